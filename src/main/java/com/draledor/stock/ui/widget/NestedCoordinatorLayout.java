/*
 * CoordinatorLayout that also acts as a nested scrolling child. Scrolls and flings from its
 * descendants are handled first by its own behaviors and then passed on to its own nested
 * scrolling parent. All child-side state lives in a NestedScrollingChildHelper, and every
 * child-side method delegates to it. Each parent callback calls the CoordinatorLayout version
 * first, then the matching dispatch, start or stop call, and combines both results.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import java.lang.reflect.Array;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {
    private NestedScrollingChildHelper nestedScrollHelper;

    public NestedCoordinatorLayout(Context context) {
        super(context);
        // The helper must be assigned before setNestedScrollingEnabled, because that override
        // delegates to it.
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Allocates a zeroed int[2][2]: row 0 collects what the behaviors consume and row 1 what
        // the outer parent consumes. Only the remainder left by the behaviors is dispatched
        // upward, and the caller receives the sum. Example: dy 30, behaviors take 10 and the
        // parent takes 15, so consumed[1] becomes 25.
        int[][] consumeds = (int[][])Array.newInstance(Integer.TYPE, new int[]{2, 2});
        super.onNestedPreScroll(target, dx, dy, consumeds[0]);
        this.dispatchNestedPreScroll(dx - consumeds[0][0], dy - consumeds[0][1], consumeds[1], (int[])null);
        consumed[0] = consumeds[0][0] + consumeds[1][0];
        consumed[1] = consumeds[0][1] + consumeds[1][1];
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Same split as the four-argument overload; type is passed only to the CoordinatorLayout
        // call.
        int[][] consumeds = (int[][])Array.newInstance(Integer.TYPE, new int[]{2, 2});
        super.onNestedPreScroll(target, dx, dy, consumeds[0], type);
        this.dispatchNestedPreScroll(dx - consumeds[0][0], dy - consumeds[0][1], consumeds[1], (int[])null);
        consumed[0] = consumeds[0][0] + consumeds[1][0];
        consumed[1] = consumeds[0][1] + consumeds[1][1];
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The parent receives the same consumed and unconsumed deltas the behaviors got; a null
        // offset array means no window offset is reported back.
        this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, (int[])null);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        this.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, (int[])null);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // super runs first and the dispatch always runs after it; the fling counts as consumed if
        // either side took it.
        boolean superConsumed = super.onNestedFling(target, velocityX, velocityY, consumed);
        return this.dispatchNestedFling(velocityX, velocityY, consumed) || superConsumed;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        boolean superConsumed = super.onNestedPreFling(target, velocityX, velocityY);
        return this.dispatchNestedPreFling(velocityX, velocityY) || superConsumed;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean superResult = super.onStartNestedScroll(child, target, nestedScrollAxes);
        // The view's own upward nested scroll is always started, and the nested scroll is accepted
        // when either the behaviors or an outer parent take it on these axes.
        return this.startNestedScroll(nestedScrollAxes) || superResult;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        boolean superResult = super.onStartNestedScroll(child, target, axes, type);
        return this.startNestedScroll(axes) || superResult;
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        // Ends the upward nested scroll after the behaviors have been told the scroll stopped.
        this.stopNestedScroll();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        this.stopNestedScroll();
    }

    /**
     * The helper calls below return false or do nothing while nested scrolling is disabled or no
     * nested scrolling parent has been found.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        // The enabled state is read from and written to the helper.
        return this.nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }
}
