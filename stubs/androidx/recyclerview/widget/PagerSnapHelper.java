// Stand-in for androidx PagerSnapHelper: takes a RecyclerView's fling listener, as the real helper does.
package androidx.recyclerview.widget;

public class PagerSnapHelper {
    /** Refuses a list that already has a fling listener. */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        // A repeat attach throws here, while SnapHelper ignores it.
        if (recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        }
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // Rows here do not scroll, so there is no page to snap to: the fling is not consumed.
                return false;
            }
        });
    }
}
