/*
 * Pager that lets market list and chart views keep horizontal drags instead of turning the page.
 */
package com.draledor.stock.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.draledor.controls.viewPager.HsViewPager;
import com.draledor.stock.ui.market.widget.BaseGraphicsLayout;
import com.draledor.stock.ui.widget.recyclerview.MarketRecyclerView;

public class CustomViewPager extends HsViewPager {
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For MarketRecyclerView and BaseGraphicsLayout this reports scrollable for any dx, so under
     * the ViewPager contract the drag is left to them; other views get the parent's check.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof MarketRecyclerView
                || v instanceof BaseGraphicsLayout) {
            return true;
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
