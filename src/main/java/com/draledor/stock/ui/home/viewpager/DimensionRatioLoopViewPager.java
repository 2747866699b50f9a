/*
 * Sizes a LoopViewPager's height to its tallest child; after setDynamicEnable(false) it measures
 * like its parent.
 */
package com.draledor.stock.ui.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DimensionRatioLoopViewPager extends LoopViewPager {
    public DimensionRatioLoopViewPager(Context context) {
        super(context);
    }

    public DimensionRatioLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean dynamicEnabled = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!dynamicEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight());
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, mode);
        int maxHeight = 0;
        int heightSpec;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // A height spec of 0 is UNSPECIFIED, so each child reports its natural height for the
            // inner width, e.g. a 1080 width spec with 24px side padding measures at 1032.
            childAt.measure(widthSpec, 0);
            int height = childAt.getMeasuredHeight();
            if (height > maxHeight) {
                maxHeight = height;
            }
        }

        // The tallest child plus vertical padding becomes an exact height, e.g. 600 + 8 + 8 = 616;
        // with no children or all zero heights the incoming spec is kept, and the original width
        // spec is passed on unchanged.
        if (maxHeight != 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    /**
     * 自动适应高度开关
     */
    public void setDynamicEnable(boolean enable) {
        dynamicEnabled = enable;
    }
}
