// Stand-in for androidx RecyclerView: a LinearLayout showing one adapter-made row per item, placed as its LinearLayoutManager says.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
    public static final int NO_POSITION = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public abstract static class Adapter<VH extends ViewHolder> {
        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        /** The row's own margins, before the decorations' offsets are added. */
        private Rect margins;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }
    }

    public static class State {
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    /** The shown rows, by adapter position. */
    final List<ViewHolder> rows = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();
    private Adapter adapter;
    private LinearLayoutManager layoutManager;
    private OnFlingListener flingListener;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBaselineAligned(false);
    }

    public void setLayoutManager(LinearLayoutManager manager) {
        layoutManager = manager;
        if (manager != null) {
            manager.recyclerView = this;
            setOrientation(manager.orientation);
        }
        fill();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        fill();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    /** Every row is made at once here, so the size hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        for (ViewHolder row : rows) applyOffsets(row);
        invalidate();
    }

    public int getItemDecorationCount() {
        return decorations.size();
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public OnFlingListener getOnFlingListener() {
        return flingListener;
    }

    /** Replaces the rows: one holder per item, created and bound through the adapter. */
    @SuppressWarnings("unchecked")
    private void fill() {
        removeAllViews();
        rows.clear();
        if (adapter == null || layoutManager == null) return;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // viewType is always 0 here, unlike RecyclerView, which passes
            // getItemViewType(position).
            ViewHolder row = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(row, position);
            rows.add(row);
            addView(row.itemView, layoutManager.reverse ? 0 : getChildCount());
            applyOffsets(row);
        }
    }

    /** The decorations' item offsets go on top of the row's own margins. */
    private void applyOffsets(ViewHolder row) {
        MarginLayoutParams params = (MarginLayoutParams) row.itemView.getLayoutParams();
        if (row.margins == null) {
            row.margins = new Rect(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        }
        Rect sum = new Rect(row.margins);
        Rect offsets = new Rect();
        for (ItemDecoration decoration : decorations) {
            offsets.setEmpty();
            decoration.getItemOffsets(offsets, row.itemView, this, state);
            sum.left += offsets.left;
            sum.top += offsets.top;
            sum.right += offsets.right;
            sum.bottom += offsets.bottom;
        }
        // Offsets are written into the row's own margins, so getLayoutParams shows them.
        // RecyclerView keeps decoration insets apart from margins.
        params.setMargins(sum.left, sum.top, sum.right, sum.bottom);
        row.itemView.setLayoutParams(params);
    }

    /**
     * Each row is measured against the whole list, as a scrolling list does, so rows past the end
     * lie outside the bounds (clipped) instead of being squeezed into what is left.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        super.measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) decoration.onDrawOver(canvas, this, state);
    }
}
