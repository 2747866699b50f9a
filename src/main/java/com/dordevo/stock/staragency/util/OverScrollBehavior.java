/*
 * Stretches a view tagged "overScroll" downward when the user keeps dragging down with the app bar
 * fully expanded, then springs it back and can trigger a refresh. The view's height is its
 * laid-out height plus an offset that tracks dragDistance; onNestedPreScroll grows the offset on
 * downward drags and consumes upward scroll to shrink it first. onStopNestedScroll starts a 300 ms
 * rebound to zero, and the listener fires at its end if the drag reached 200. The view is looked
 * up in onLayoutChild, so stretching only starts after a layout pass has found it.
 */
package com.dordevo.stock.staragency.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import android.animation.AnimatorListenerAdapter;

public class OverScrollBehavior extends AppBarLayout.Behavior {
    private View overScrollView;
    private boolean scrollAccepted;
    private float   dragDistance;
    private float   offset;
    private int appBarHeight;
    private int overScrollHeight;
    /**
     * Set for the length of the rebound; while true, scrolls go straight to the default app bar
     * handling.
     */
    private boolean animating = false;
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.2f);

    private OnRefreshListener refreshListener;

    public OverScrollBehavior() {
    }

    public OverScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Derives the starting drag distance from the current over-scroll offset.
    private float calculateStretch() {
        // Turns the current offset back into a drag distance. The offset follows the drag distance
        // one to one.
        return getOffset();
    }

    private void initHeights(AppBarLayout appBarLayout) {
        // Lets the stretched view draw beyond the app bar's bounds; both heights are captured once
        // and used as the unstretched baseline.
        appBarLayout.setClipChildren(false);
        this.appBarHeight = appBarLayout.getHeight();
        this.overScrollHeight = overScrollView.getHeight();
    }

    private void animateRebound() {
        // A fling with velocityY above 100 clears scrollAccepted, so after such a gesture no
        // rebound runs.
        if (animating|| !scrollAccepted){
            return;
        }
        float initialOffset = getOffset();
        if(initialOffset <= 0){
            return;
        }
        animating=true;
        // Read before onStopNestedScroll resets dragDistance, so it reflects the gesture that just
        // ended.
        final boolean shouldRefresh = dragDistance >= 200;
        ValueAnimator animator = ValueAnimator.ofFloat(initialOffset,0)
                .setDuration(300);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(this::applyAnimatedOffset);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating=false;
                if (refreshListener != null&&shouldRefresh) {
                    refreshListener.onRefresh();
                }
            }
        });
        animator.start();
    }

    private void applyAnimatedOffset(ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        setOverScrollOffset(animatedValue);
    }

    private void setOverScrollOffset(float offset) {
        ViewGroup.LayoutParams layoutParams = overScrollView.getLayoutParams();
        // With a base height of 400 and an offset of 120 the view is laid out at 520.
        layoutParams.height = (int) (overScrollHeight + offset);
        overScrollView.setLayoutParams(layoutParams);
        this.offset = offset;
    }

    public float getOffset() {
        return offset;
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, float velocityX, float velocityY) {
        // While the view is stretched, the fling is consumed so the app bar does not fling as
        // well.
        if (getOffset() > 0) {
            return true;
        }
        if (velocityY>100){
            scrollAccepted=false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes, type);
        // Resuming from the current offset lets a new drag continue from the present stretch
        // instead of snapping back.
        dragDistance = calculateStretch();
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }


    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout abl, int layoutDirection) {
        boolean handledLayout = super.onLayoutChild(parent, abl, layoutDirection);
        if (overScrollView == null) {
            // The tagged view is searched once; if it is missing, later layouts search again until
            // it appears.
            overScrollView = parent.findViewWithTag("overScroll");
            if (overScrollView != null) {
                initHeights(abl);
            }
        }
        return handledLayout;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        if (animating || overScrollView == null){
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            return;
        }
        if (dy < 0 && child.getBottom() >= appBarHeight) {
            // Finger motion is damped to 60 percent and truncated: dy of -50 adds 30, while dy of
            // -1 adds nothing.
            dragDistance += Math.abs((int) (dy * 0.6f));
            if (dragDistance > 300) {
                dragDistance = 300;
            }
            setOverScrollOffset(dragDistance);
        } else if (dy >= 0 && dragDistance > 0) {
            // With dragDistance 20 and dy 50, consumed[1] becomes 20 and the stretch drops to 0.
            if (dy > dragDistance) {
                consumed[1] = (int)dragDistance;
                dragDistance = 0;
            } else {
                dragDistance -= dy;
                consumed[1] = dy;
            }
            setOverScrollOffset(dragDistance);
        } else {
            // Any other case, such as dragging down while the bar is partly collapsed, gets the
            // normal collapse and expand behaviour.
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        scrollAccepted = true;
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, @NonNull View target, int type) {
        // Only a gesture that left some stretch animates back; the listener is not called
        // otherwise.
        if (dragDistance > 0) {
            animateRebound();
        }
        dragDistance = 0;
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
    }
}
