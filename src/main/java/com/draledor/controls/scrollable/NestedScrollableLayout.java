/*
 * Acts as a nested-scrolling parent that accepts vertical nested scrolls only from
 * NestedScrollTarget views, and takes the distance the target leaves unconsumed. It scrolls itself
 * first and then pushes any remainder into the helper's scrollable view. The target's touch
 * callback lets dispatchTouchEvent tell whether the target saw the current event. consumedScroll
 * and flingActive tie onNestedScroll, onNestedFling and the start, accept and stop callbacks
 * together, so a fling that begins while the target is still consuming scroll is not fed into this
 * layout.
 */
package com.draledor.controls.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewCompat;

import app.log.Logger;

public class NestedScrollableLayout extends ScrollableLayout implements NestedScrollingParent2 {

    /**
     * True when the latest onNestedScroll had any vertical distance consumed by the target;
     * onNestedFling reads it.
     */
    private boolean consumedScroll;
    /**
     * Most recent accepted target, kept after its scroll stops so later events can still ask it to
     * stop.
     */
    private ScrollableHelper.NestedScrollTarget nestedTarget;
    /**
     * Set only by the target's touch callback during the current dispatch.
     */
    private boolean targetTouched;
    /**
     * Blocks non-touch (fling) nested scrolls until a touch scroll is accepted or a non-touch
     * scroll stops.
     */
    private boolean flingActive;

    public NestedScrollableLayout(Context context) {
        this(context, null);
    }

    public NestedScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Cleared before dispatch so the flag reflects only this event.
        targetTouched = false;
        boolean result = super.dispatchTouchEvent(ev);
        // the nested target did not receive this event, so stop its nested scroll
        if (!targetTouched && nestedTarget != null) {
            nestedTarget.requestStopNestedScroll();
        }
        return result;
    }

    @Override
    public boolean onNestedFling(
            @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        Logger.printStdout(
                String.format("Ping onNestedFling velocityY %s consumed %s", velocityY, consumed));
        // A fling that starts while the target was consuming scroll is marked, and returning false
        // leaves the fling to the target.
        if (consumedScroll) {
            flingActive = true;
        }
        return false;
    }

    /**
     * Nothing is consumed here, so the target always scrolls first and only its leftover reaches
     * onNestedScroll.
     */
    @Override
    public void onNestedPreScroll(
            @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {}

    @Override
    public void onNestedScroll(
            @NonNull View target,
            int dxConsumed,
            int dyConsumed,
            int dxUnconsumed,
            int dyUnconsumed,
            int type) {
        // Updated on every pass, touch or fling, so it reflects the latest one.
        consumedScroll = dyConsumed != 0;
        // Leftover distance is taken for touch scrolls always, and for fling scrolls only while no
        // fling is marked.
        if (dyUnconsumed != 0 && (!flingActive || type != ViewCompat.TYPE_NON_TOUCH)) {
            // The distance actually moved is the change in getScrollY, not dyUnconsumed. For
            // example, dyUnconsumed 30 with a self move of 10 leaves 20 for the child.
            int scrollSelfBy = getScrollY();
            this.scrollBy(0, dyUnconsumed);
            scrollSelfBy = getScrollY() - scrollSelfBy;
            if (scrollSelfBy != dyUnconsumed) {
                // pass the rest on to the scrollable child
                View child = getHelper().getScrollableView2();
                if (child != null) {
                    int oldParentScroll = child.getScrollY();
                    child.scrollBy(0, dyUnconsumed - scrollSelfBy);
                    // If the child moved, the remainder was used and the target keeps scrolling;
                    // otherwise neither could take it and the target is told to stop.
                    if (oldParentScroll != child.getScrollY()) return;
                }
                if (nestedTarget != null) {
                    nestedTarget.requestStopNestedScroll();
                }
            }
        }
    }

    @Override
    public void onNestedScrollAccepted(
            @NonNull View child, @NonNull View target, int axes, int type) {
        Logger.printStdout(String.format("Ping onNestedScrollAccepted type %s", type));
        // A new touch scroll lifts the fling block.
        if (type == ViewCompat.TYPE_TOUCH) {
            flingActive = false;
        }
    }

    @Override
    public boolean onStartNestedScroll(
            @NonNull View child, @NonNull View target, int axes, int type) {
        // While a fling is marked, new non-touch nested scrolls are refused.
        if (flingActive && type == ViewCompat.TYPE_NON_TOUCH) return false;
        // Targets that are not NestedScrollTarget get false, so this layout takes no part in their
        // scrolls.
        boolean nested = target instanceof ScrollableHelper.NestedScrollTarget;
        // The latest target is kept, and the callback is registered whenever the target changes.
        if (nested && nestedTarget != target) {
            nestedTarget = (ScrollableHelper.NestedScrollTarget) target;
            nestedTarget.setTargetTouchCallback(event -> targetTouched = true);
        }
        Logger.printStdout(String.format("Ping onStartNestedScroll type %s", type));
        return nested;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        Logger.printStdout(String.format("Ping onStopNestedScroll type %s", type));
        // Only a non-touch stop ends the fling block; a touch stop leaves it as it is.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            flingActive = false;
        }
    }
}
