/*
 * Makes a non-scrolling view pager take the height of its current page instead of a fixed height.
 * Selecting a page stores its index and calls resetHeight. resetHeight measures that child with an
 * unbounded height and posts layout params with the result. onMeasure measures the same child
 * again and forces the pager to exactly that height. setCanScroll maps onto the parent's inverted
 * no-scroll flag.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.draledor.controls.viewPager.NoScrollViewPager;

import handler.HandlerUtil;

public class SelfAdaptingHeightViewPager extends NoScrollViewPager {

    public SelfAdaptingHeightViewPager(Context context) {
        super(context);
        setupListeners();
    }

    public SelfAdaptingHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    /**
     * Last measured height of the current page; it stays 0 until a matching child exists, so an
     * empty pager measures 0 tall.
     */
    private int pageHeight = 0;
    private int currentPage;

    private void setupListeners() {
        setNestedScrollingEnabled(false);

        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips measuring when currentPage is beyond the child count, for example before pages are
        // added; the previous pageHeight is then reused.
        if (getChildCount() > currentPage) {
            View child = getChildAt(currentPage);
            // An UNSPECIFIED height lets the child report its full content height rather than
            // being capped by the pager.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = child.getMeasuredHeight();
        }

        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Re-measures the page at the given position and sets the pager's height to it
     *
     * @param position ViewPager position
     */
    public void resetHeight(int position) {
        currentPage = position;
        if (getChildCount() > currentPage) {
            View child = getChildAt(currentPage);
            // The width is fixed to the pager's last measured width, so before the first measure
            // the child is measured 0 wide.
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pageHeight = child.getMeasuredHeight();
            ViewGroup.LayoutParams pagerParams = getLayoutParams();
            if (pagerParams == null) {
                pagerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {

                pagerParams.height = pageHeight;
            }
            final ViewGroup.LayoutParams params = pagerParams;

            // The new params are applied through a posted runnable rather than inside the
            // page-change callback that calls this method.
            HandlerUtil.post(new Runnable() {
                @Override
                public void run() {
                    setLayoutParams(params);
                }
            });
        }
    }

    public void setCanScroll(boolean canScroll) {
        // The parent flag has the opposite meaning, so the argument is negated.
        super.setNoScroll(!canScroll);
    }
}
