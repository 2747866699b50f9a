/*
 * Adjusts nested flings for an AppBarLayout. Each nested pre-scroll records whether it moved down
 * (dy > 0), and the next fling's vertical velocity is sign-flipped to match that direction before
 * it goes to AppBarLayout.Behavior. For a negative-velocity fling from a RecyclerView, the
 * consumed flag is replaced by whether the first attached child sits past adapter position 3.
 */
package com.dordevo.valuation.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * Set only in onNestedPreScroll, after the superclass call; false before the first pre-scroll
     * and after any pre-scroll with dy <= 0.
     */
    private boolean lastScrollDown;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {

        float newVelocityY = velocityY;

        // Flip the fling direction when it disagrees with the last pre-scroll direction
        if ((velocityY > 0 && !lastScrollDown) || velocityY < 0 && lastScrollDown) {
            newVelocityY = velocityY * (-1);
        }

        if (target instanceof RecyclerView && newVelocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // This replaces the caller's flag: a first attached child at adapter item 5 gives
            // true, and one at items 0 to 3 gives false.
            consumed = childAdapterPosition > 3;
        }

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, newVelocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        lastScrollDown = dy > 0;
    }
}
