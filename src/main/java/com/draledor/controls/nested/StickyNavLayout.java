/*
 * Vertical container that scrolls itself to hide a sticky top view before its content list
 * scrolls, as the nested-scrolling parent of that list. onNestedPreScroll takes upward drags until
 * the list's overflow or the total top height is used up, and takes downward drags once the child
 * reaches its own top. onNestedPreFling runs an OverScroller that computeScroll steps frame by
 * frame. The scroll range is always clamped by scrollTo to 0..getTopTotalHeight. Measuring adds
 * the top height so the content still fills the view once the header is gone. onFinishInflate must
 * find the top view before onMeasure or onSizeChanged read it, and setContentView needs an
 * attached parent.
 */
package com.draledor.controls.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.draledor.controls.ViewHelper;
import com.draledor.controls.sliding.SlidingView;
import com.wq.controls.R;

import java.util.Arrays;

import app.log.Logger;

public class StickyNavLayout extends LinearLayout implements NestedScrollingParent, SlidingView.ScrollChecker {

    protected static final String TAG = "StickyNavLayout";

    private View stickyTopView;
    /**
     * The list found in the content view; its height minus the visible height limits how far this
     * layout scrolls.
     */
    protected View scrollableView;


    /**
     * Cached measured height of the sticky top view, refreshed in onSizeChanged and
     * changTopViewHeight.
     */
    protected int mTopViewHeight;
    private View contentView;

    private OverScroller scroller;
    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;

    /**
     * Extra height included in both the scroll range and the enlarged measure; setContentView
     * resets it to 0 when it finds a list.
     */
    protected int exceptViewHeight;

    /**
     * Extra height included only in the scroll range, not in onMeasure.
     */
    protected int exceptRootViewHeight;

    private View stickyContentView;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * 惯性滑动使用的方法；  静止后中心调用注意的一个位置为；computeScroll
     */
    private void flingScroll(int velocityY) {
        int bottom = getTopTotalHeight();
        if (velocityY > 0 && scrollableView != null) {
            int parentHeight = ((View) getParent()).getHeight() - getTopTotalHeight();
            bottom = scrollableView.getHeight() - parentHeight;
        }
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, bottom);
        // Schedules a redraw so computeScroll starts moving the scroll position along the fling.
        invalidate();
    }

    /**
     * How far the list overflows the visible area; it is negative when the list is shorter than
     * that area.
     */
    private int getScrollOffset() {
        return (scrollableView == null ? 0 : scrollableView.getHeight()) - getScrollableHeight();
    }

    /**
     * The parent height left after the top area scrolls out; 0 before this view is attached.
     */
    private int getScrollableHeight() {
        if (getParent() == null) {
            return 0;
        }
        return ((View) getParent()).getHeight() - getTopTotalHeight();
    }

    /**
     * Re-reads the top height after it changes, then reapplies setContentView to re-clamp the
     * scroll position to the new range.
     */
    public void changTopViewHeight() {
        mTopViewHeight = stickyTopView.getMeasuredHeight();
        setContentView(contentView);
        Logger.error(TAG, "changTopViewHeight---->>>mTopViewHeight---->>>" + mTopViewHeight);
    }

    public void checkAndAdjustScrollY() {
        int maxScrollY = getScrollOffset();
        if (maxScrollY < getScrollY()) {
            // Scrolls back by the excess, e.g. a max of 200 with scrollY 250 gives scrollBy(0,
            // -50); a negative max ends at 0 because scrollTo clamps.
            int scrollY = maxScrollY - getScrollY();
            scrollBy(0, scrollY);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // scrollTo clamps each fling step, so the fling cannot pass the total top height.
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public int getNestedScrollAxes() {
        Logger.info(TAG, "getNestedScrollAxes");
        return 0;
    }

    /**
     * The largest allowed scrollY: the top view plus both extra heights.
     */
    protected int getTopTotalHeight(){
        return mTopViewHeight+exceptViewHeight+ exceptRootViewHeight;
    }

    @Override
    public boolean needScroll() {
        // True as soon as any part of the top area is scrolled away.
        return getScrollY()>0;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stickyTopView = findViewById(R.ViewIds.sticky_top_view);
        stickyContentView = findViewById(R.ViewIds.sticky_content_view);
    }

    protected boolean isNeedMeasure = true;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Subclasses that clear isNeedMeasure keep the first-pass result here.
        if(!isNeedMeasure)return;
        // Keeps the parent's mode, e.g. 1000 measured, 300 top and 50 extra give 1350.
        int rootHeightSpec = View.MeasureSpec.makeMeasureSpec((getMeasuredHeight() + stickyTopView.getMeasuredHeight() + exceptViewHeight), View.MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, rootHeightSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        Logger.info(TAG, "onNestedFling");
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        Logger.info(TAG, "onNestedPreFling " + velocityY);
        // Once the top area is fully hidden the child handles the fling; otherwise this layout
        // flings itself and returning true consumes the whole fling.
        if (getScrollY() >= getTopTotalHeight()) {
            return false;
        }
        flingScroll((int) velocityY);
        return true;
    }

    /**
     * 在子视图滑动之前调用
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // With no list, maxScrollY stays 0, so the clamp below cuts any upward dy to 0.
        boolean hiddenTop = true;
        int maxScrollY = 0;

        // 子视图是否还能向上滚动
        boolean returnValue = ViewCompat.canScrollVertically(target, -1);

        Logger.info(TAG, "onNestedPreScroll dy " + dy);

        if (this.scrollableView != null) {
            int parentHeight = ((View) getParent()).getHeight() - getTopTotalHeight();
            int offset = scrollableView.getHeight() - parentHeight;
            // Upward scrolling is only allowed while the list overflows and this layout has not
            // yet scrolled past that overflow.
            if (offset > 0 && offset > getScrollY()) hiddenTop = true;
            else hiddenTop = false;
            // Room left, e.g. offset 200 and scrollY 50 leave 150.
            maxScrollY = offset - getScrollY();
            Logger.info(TAG, "onNestedPreScroll mTopViewHeight " + mTopViewHeight + " getParent() " + ((View) getParent()).getHeight() + " wrapView " + scrollableView.getHeight());
            Logger.info(TAG, "onNestedPreScroll offset " + offset + " getScrollY " + getScrollY());
        }

        //向上滑动
        if (hiddenTop && dy > 0 && getScrollY() <= getTopTotalHeight()) {
            if (dy > maxScrollY) {
                dy = maxScrollY;
            }
            int scrollYBefore = getScrollY();
            scrollBy(0, dy);
            // Measured from the real change, because scrollTo may clamp, e.g. scrollY 280, dy 40
            // and total top 300 consume 20.
            consumed[1] = getScrollY() - scrollYBefore;
            Logger.info(TAG, "onNestedPreScroll \u5411\u4e0a\u6ed1\u52a8 ");
        }

        // 向下滑动
        if (dy < 0 && getScrollY() >= 0 && !returnValue) {
            scrollBy(0, dy);
            consumed[1] = dy;
            Logger.info(TAG, "onNestedPreScroll \u5411\u4e0b\u6ed1\u52a8 ");
        }
        Logger.info(TAG, "onNestedPreScroll consumed " + Arrays.toString(consumed));
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Logger.info(TAG, "onNestedScroll");
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Logger.info(TAG, "onNestedScrollAccepted");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTopViewHeight = stickyTopView.getMeasuredHeight();
    }

    protected boolean nestedScrollEnable = true;

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Logger.info(TAG, "onStartNestedScroll child " + child + " target " + target);
        // Accepts or rejects by the flag alone, whatever the axes are.
        return nestedScrollEnable;

    }

    @Override
    public void onStopNestedScroll(View target) {
        Logger.info(TAG, "onStopNestedScroll");
    }

    /**
     * 在剩余可滚动范围内向上滚动，返回实际消耗的距离
     */
    public int scrollBy(int distance) {
        // Room is the overflow minus scrollY, e.g. 200 - 150 = 50, so a distance of 80 scrolls and
        // returns 50; a non-positive distance or no overflow returns 0.
        int maxScrollY = getScrollOffset();
        int conSumed = 0;
        if (distance > 0 && maxScrollY > 0 && maxScrollY >= getScrollY()) {
            maxScrollY = maxScrollY - getScrollY();
            if (distance <= maxScrollY) {
                scrollBy(0, distance);
                conSumed = distance;
            } else {
                scrollBy(0, maxScrollY);
                conSumed = maxScrollY;
            }
        }
        return conSumed;
    }

    /**
     * 重写scrollTo 防止越界
     */
    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path, including fling and scrollBy, comes through here and is held in
        // 0..getTopTotalHeight; unchanged values skip super.
        if (y < 0) {
            y = 0;
        }
        if (y > getTopTotalHeight()) {
            y = getTopTotalHeight();
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    /**
     * 设置内容视图，并根据其中的可滚动视图调整当前滚动位置
     */
    public void setContentView(View mContentView) {
        // The view is stored even when null, and a null view stops the work here.
        this.contentView = mContentView;
        if (this.contentView == null) return;
        Logger.info(TAG, "setContentView: " + mContentView);
        scrollableView = mContentView.findViewById(R.ViewIds.sticky_recycler_view);
        if (scrollableView != null) {
            // Both extra heights are zeroed before the visible height is computed, so the range
            // here counts only the top view.
            exceptViewHeight = 0;
            exceptRootViewHeight = 0;
            int parentHeight = ((View) getParent()).getHeight() - getTopTotalHeight();
            int offset = scrollableView.getHeight() - parentHeight;

            // 该列表不足以滑出
            if (offset<=0) {
                // The list fits without scrolling, so the header is shown again.
                scrollToTop();
            } else if (getScrollY() > offset) {
                // Pulls the scroll back when it lies beyond the new list's overflow.
                scrollTo(0, offset);
            }
            Logger.info(TAG, "============\u91cd\u7f6eexceptViewHeight=============" + offset);
        }
    }

    public void setExceptRootViewHeight(int exceptRootViewHeight) {
        // Calls no requestLayout, since this value affects only the scroll range.
        this.exceptRootViewHeight = exceptRootViewHeight;
    }

    public void setExceptViewHeight(final View view) {
        if (view == null) return;

        // A laid-out view gives its height at once; otherwise the same read and relayout are left
        // to the Runnable passed to ViewHelper.addOneShotLayoutListener.
        if (view.getHeight() > 0) {
            exceptViewHeight = view.getHeight();
            Logger.info(TAG, "\u76f4\u63a5exceptViewHeight\uff1a"+exceptViewHeight+" "+view);
            StickyNavLayout.this.requestLayout();
        } else {
            ViewHelper.addOneShotLayoutListener(view, new Runnable() {
                @Override
                public void run() {
                    exceptViewHeight = view.getHeight();
                    StickyNavLayout.this.requestLayout();
                    Logger.info(TAG, "\u5ef6\u8fdfexceptViewHeight\uff1a"+exceptViewHeight+" "+String.valueOf(view));
                }
            });
        }
    }

    public void setNestedScrollEnable(boolean nestedScrollEnable) {
        this.nestedScrollEnable = nestedScrollEnable;
    }

    public void setmContentViewWithScrollableView() {
        // The new unattached view reports height 0 until laid out, so getScrollOffset becomes
        // minus the visible height.
        scrollableView = new NestedScrollView(getContext());
        scrollableView.setLayoutParams(new LayoutParams(0, 0));
    }
}
