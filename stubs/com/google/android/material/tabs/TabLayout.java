// Stand-in for Material TabLayout: a row of tab TextViews, one per ViewPager page, with an underline under the selected one.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Material's TabLayout is a HorizontalScrollView whose tabs can scroll; this is a LinearLayout
 * whose tabs split the width equally and cannot scroll.
 */
public class TabLayout extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Unlike Material's Tab, with its text, icon and public select(), this one holds only a
     * position.
     */
    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    /** A page change selects its tab, unless it is already selected. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            if (tabLayout.selected != position) tabLayout.select(position);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private ColorStateList textColors;
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes one tab per page of the pager's adapter, titled by getPageTitle, and selects the current page's. */
    public void setupWithViewPager(ViewPager viewPager) {
        // Material's setupWithViewPager also links tabs and pager, so a swipe selects the tab and
        // a tab click turns the page; here neither link is made, and clicks only select the tab.
        removeAllViews();
        tabs.clear();
        selected = -1;
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        float dp = getResources().getDisplayMetrics().density;
        for (int p = 0; p < count; p++) {
            final int position = p;
            TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(p));
            view.setGravity(Gravity.CENTER);
            view.setMinHeight((int) (48 * dp));
            if (textColors != null) view.setTextColor(textColors);
            view.setOnClickListener(v -> select(position));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(new Tab(p));
        }
        if (count > 0) select(viewPager.getCurrentItem());
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    /** The selected tab takes the selected colour. */
    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {selectedColor, normalColor});
        for (int n = 0; n < getChildCount(); n++) ((TextView) getChildAt(n)).setTextColor(textColors);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(int position) {
        List<OnTabSelectedListener> all = new ArrayList<>(listeners);
        if (position == selected) {
            for (OnTabSelectedListener listener : all) listener.onTabReselected(tabs.get(position));
            return;
        }
        int old = selected;
        selected = position;
        for (int n = 0; n < getChildCount(); n++) getChildAt(n).setSelected(n == position);
        invalidate();
        if (old >= 0) for (OnTabSelectedListener listener : all) listener.onTabUnselected(tabs.get(old));
        for (OnTabSelectedListener listener : all) listener.onTabSelected(tabs.get(position));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected < 0) return;
        View tab = getChildAt(selected);
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
    }
}
