/*
 * ViewPager whose height follows the selected page. A page-change listener records the new index
 * and requests layout. onMeasure then measures that child with unbounded height and pins the pager
 * to exactly that height. setCurrentItem is deferred with post, so the page changes on a later
 * message-loop turn.
 */
package com.dordevo.trade.fund.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class SelfAdaptingHeightViewPager extends ViewPager {
    /**
     * Last measured page height, reused when no child exists at selectedPage; it starts at 0, so
     * the pager is 0 px tall until a page is measured.
     */
    private int measuredHeight = 0;
    private int selectedPage;

    public SelfAdaptingHeightViewPager(Context context) {
        super(context);
        addPageListener();
    }

    public SelfAdaptingHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPageListener();
    }

    private void addPageListener() {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                notifyHeightChanged(SelfAdaptingHeightViewPager.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setCurrentItemDirect(int item) {
        super.setCurrentItem(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the height of the currently selected page
        if (getChildCount() > selectedPage) {
            View view = getChildAt(selectedPage);
            // UNSPECIFIED lets the page report its full content height; for example, a page
            // needing 480 px makes the pager exactly 480 px tall.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            measuredHeight = view.getMeasuredHeight();
        }
        int nHeight = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, nHeight);
    }

    @Override
    public void setCurrentItem(int item) {
        // getCurrentItem stays unchanged until the posted call runs.
        post(() -> setCurrentItemDirect(item));
    }

    private void resetHeight(int position) {
        selectedPage = position;
        requestLayout();
    }

    static void notifyHeightChanged(SelfAdaptingHeightViewPager vp, int position) {
        vp.resetHeight(position);
    }
}
