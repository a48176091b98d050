// Stand-in for androidx ViewPager: a FrameLayout with one container per adapter page, only the current one visible.
package androidx.viewpager.widget;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    /** Told of each page change. */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private FragmentPagerAdapter adapter;
    private int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every page is kept alive here, so there is nothing to limit. */
    public void setOffscreenPageLimit(int limit) {
    }

    /**
     * Adds each page's fragment to its own container, in one commitNow on the adapter's manager.
     * Fragments left under the same tags (an earlier adapter's, or ones the framework restored on
     * recreation, whose old containers are gone) are removed first.
     */
    public void setAdapter(FragmentPagerAdapter newAdapter) {
        removeAllViews();
        adapter = newAdapter;
        current = 0;
        if (newAdapter == null) return;
        FragmentManager manager = newAdapter.getFragmentManager().getFrameworkManager();
        FragmentTransaction transaction = manager.beginTransaction();
        int count = newAdapter.getCount();
        for (int p = 0; ; p++) {
            String tag = "android:switcher:" + getId() + ":" + p;
            android.app.Fragment old = manager.findFragmentByTag(tag);
            if (old == null && p >= count) break;
            if (old != null) transaction.remove(old);
            if (p < count) {
                FrameLayout page = new FrameLayout(getContext());
                page.setId(generateViewId());
                page.setVisibility(p == current ? VISIBLE : GONE);
                addView(page, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Every page's fragment is made now. FragmentPagerAdapter under ViewPager makes
                // only the current page and its neighbours.
                transaction.add(page.getId(), newAdapter.getItem(p), tag);
            }
        }
        transaction.commitNow();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page (clamped to the adapter's range) and tells the listeners when it changes. */
    public void setCurrentItem(int item) {
        if (getChildCount() == 0) return;
        item = Math.max(0, Math.min(item, getChildCount() - 1));
        if (item == current) return;
        getChildAt(current).setVisibility(GONE);
        getChildAt(item).setVisibility(VISIBLE);
        current = item;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) listener.onPageSelected(item);
    }

    public int getCurrentItem() {
        return current;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }
}
