/*
 * ViewPager with two switches. pagingEnable turns off touch paging and also makes
 * setCurrentItem(int) jump without animation. scrollHorizontally, once set, overrides what
 * canScrollHorizontally reports for every direction.
 */
package com.draledor.controls.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @desc 通用的ViewPager
 */
public class HsViewPager extends ViewPagerFix {
    private boolean pagingEnable = true;
    /**
     * Null means no override, so the superclass answer is used.
     */
    private Boolean scrollHorizontally = null;

    public void setPagingEnable(boolean pagingEnable) {
        this.pagingEnable = pagingEnable;
    }

    /**
     * 设置是否允许横向滚动
     */
    public void setScrollHorizontally(boolean scrollHorizontally) {
        this.scrollHorizontally = scrollHorizontally;
    }
    public HsViewPager(Context context) {
        super(context);
    }

    public HsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return null != scrollHorizontally ? scrollHorizontally : super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false from both touch methods while paging is disabled keeps swipes from
        // moving pages.
        return !pagingEnable ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !pagingEnable ? false : super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item) {
        // Smooth scrolling follows pagingEnable, so a pager with paging off changes pages
        // instantly.
        setCurrentItem(item, pagingEnable);
    }
}
