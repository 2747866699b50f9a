/*
 * Pager subclass that changes only the horizontal-scroll query, and its constructors just call
 * HsViewPager. Parent views asking whether it can scroll sideways get no for either direction.
 */
package com.draledor.stock.weibo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.draledor.controls.viewPager.HsViewPager;

/**
 * canScrollHorizontally 始终返回 false，不报告可横向滚动
 */
public class WeiboViewPager extends HsViewPager{

    public WeiboViewPager(Context context) {
        super(context);
    }

    public WeiboViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
