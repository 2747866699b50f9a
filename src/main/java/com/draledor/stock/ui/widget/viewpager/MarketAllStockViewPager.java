/*
 * Pager built on CustomViewPager whose swiping can be switched off and whose height wraps its
 * tallest attached child. The single pagingEnabled flag gates touch handling and whether
 * setCurrentItem animates.
 */
package com.draledor.stock.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MarketAllStockViewPager extends CustomViewPager {

    private boolean pagingEnabled = true;

    public MarketAllStockViewPager(Context context) {
        super(context);
    }

    public MarketAllStockViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the flag; the parent setter is not called, so the gating lives entirely in this
     * class.
     */
    @Override
    public void setPagingEnable(boolean pagingEnable) {
        pagingEnabled = pagingEnable;
    }

    @Override
    public void setCurrentItem(int item) {
        // Animates the page change only while paging is enabled; otherwise the page jumps.
        setCurrentItem(item, pagingEnabled);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With paging off the pager neither takes touches from its children nor handles swipes
        // itself.
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Each child is measured with the pager's width and an unspecified height; the largest
        // result becomes the exact height, and with no children it is 0.
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height) height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
