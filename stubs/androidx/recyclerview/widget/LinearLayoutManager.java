// Stand-in for androidx LinearLayoutManager: the orientation of a RecyclerView's rows, and look-ups among its shown rows.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    final boolean reverse;
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        this.orientation = orientation;
        this.reverse = reverseLayout;
    }

    /**
     * The first laid-out row whose slot (margins included)
     * lies inside the list's padded bounds along the orientation, or NO_POSITION.
     */
    public int findFirstCompletelyVisibleItemPosition() {
        if (recyclerView == null) return RecyclerView.NO_POSITION;
        RecyclerView list = recyclerView;
        for (int position = 0; position < list.rows.size(); position++) {
            View row = list.rows.get(position).itemView;
            if (!row.isLaidOut() || row.getVisibility() != View.VISIBLE) continue;
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
            boolean inside = orientation == HORIZONTAL
                    ? row.getLeft() - params.leftMargin >= list.getPaddingLeft()
                            && row.getRight() + params.rightMargin <= list.getWidth() - list.getPaddingRight()
                    : row.getTop() - params.topMargin >= list.getPaddingTop()
                            && row.getBottom() + params.bottomMargin <= list.getHeight() - list.getPaddingBottom();
            if (inside) return position;
        }
        return RecyclerView.NO_POSITION;
    }

    /** The shown row at that adapter position, or null. */
    public View findViewByPosition(int position) {
        // Every row exists, so rows scrolled out of view are returned too. LinearLayoutManager
        // gives null for rows not laid out.
        if (recyclerView == null || position < 0 || position >= recyclerView.rows.size()) return null;
        return recyclerView.rows.get(position).itemView;
    }
}
