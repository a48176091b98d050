package zalledex.penserlabs.com.home;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per adapter item near the bottom of the list, plus a filled dot that slides toward
 * the next position while swiping.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Uses the system display density, so all sizes below are in pixels scaled from dp.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    private final int mIndicatorHeight = (int) (1 * DP);

    private final float mIndicatorStrokeWidth = 7 *  DP;

    private final float mIndicatorItemLength = 6 * DP;

    private final float mIndicatorItemPadding = 6 * DP;

    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    private final Paint mPaint;

    private int colorActive= 0xFFFFFFFF;

    private int colorInactive=0xDEC9C9C9;

    public CirclePagerIndicatorDecoration() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(2.5f);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(colorActive);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // With a 1 dp height this is negative on most screens (for example -1 at density 1), so
        // items get no added bottom space and may overlap slightly.
        outRect.bottom = mIndicatorHeight-2;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int itemCount = parent.getAdapter().getItemCount();

        // horizontal start derived from the total width of all indicators
        final float totalLength = mIndicatorItemLength * itemCount;
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * mIndicatorItemPadding;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        // Start x is the row width divided by 1.5, not centred. With 3 items at density 2: 36 + 24
        // = 60 px, so the first dot sits at x = 40.
        final float indicatorStartX = (indicatorTotalWidth / 1.5f);

        // vertical position near the bottom of the view
        final float indicatorPosY = parent.getHeight() / 1.1f;

        // Draw all the inactive dots
        drawInactiveIndicators(c, indicatorStartX, indicatorPosY, itemCount);

        // Draw one active dot. Set the active position according to RecyclerView's current scroll position.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Takes the first completely visible item; NO_POSITION while paging between banners means
        // no active dot is drawn at that moment.
        final int activePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }
        final View activeChild = layoutManager.findViewByPosition(activePosition);
        // Get left and right edge horizontal coordinates of the active view. These coordinates include padding, margin, etc.
        final int left = activeChild.getLeft();
        final int width = activeChild.getWidth();
        final int right = activeChild.getRight();

        // Make the active dot to slide to the next dot smoothly while you swiping.
        float progress = mInterpolator.getInterpolation(left * -1 / (float) width);

        drawHighlights(c, indicatorStartX, indicatorPosY, activePosition, progress);
    }

    private void drawInactiveIndicators(Canvas c, float indicatorStartX, float indicatorPosY, int itemCount) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(colorActive);
        mPaint.setStrokeWidth(2.5f);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength + mIndicatorItemPadding;

        float start = indicatorStartX;
        for (int i = 0; i < itemCount; i++) {
            // draw a circle for every item
            c.drawCircle(start, indicatorPosY, mIndicatorItemLength - 5f, mPaint);
            start += itemWidth;
        }
    }

    private void drawHighlights(Canvas c, float indicatorStartX, float indicatorPosY, int highlightPosition, float progress) {
        mPaint.setColor(colorActive);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(2);

        // width of item indicator including padding
        final float itemWidth = mIndicatorItemLength  + mIndicatorItemPadding;

        float highlightStart = indicatorStartX + itemWidth * highlightPosition;

        // The active dot's radius is the item length minus this fixed pixel amount, so it shrinks
        // during a swipe; at density 2 it goes from 7 px to about 5.3 px.
        float offset = 6.6666665f;
        if (progress == 0f) {
            // no swipe, draw a normal indicator
            c.drawCircle(highlightStart, indicatorPosY, mIndicatorItemLength - 5f, mPaint);
        } else {
            float highlightEnd = highlightStart + mIndicatorItemLength  * progress;
            // Moving by progress times (length + padding) puts the dot exactly on the next
            // position when progress reaches 1.
            highlightEnd = highlightEnd + mIndicatorItemPadding * progress;
            c.drawCircle(highlightEnd,  indicatorPosY, mIndicatorItemLength + (-1 * offset), mPaint);

        }
    }
}
