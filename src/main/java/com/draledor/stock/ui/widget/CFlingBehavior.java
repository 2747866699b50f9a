/*
 * An AppBarLayout behavior that adjusts nested flings. It records the direction of the last
 * pre-scroll. On a fling, it flips the sign of the velocity when that sign disagrees with the
 * recorded direction. For a negative velocity from a RecyclerView, it reports the fling as
 * consumed only when the first visible item's adapter position is above 3.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class CFlingBehavior extends AppBarLayout.Behavior {

  /**
   * True when the last pre-scroll had a positive dy, updated on each pre-scroll.
   */
  private boolean lastScrollDown;

  public CFlingBehavior() {}

  public CFlingBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child,
      View target, float velocityX, float velocityY, boolean consumed) {
    boolean flag = consumed;
    if ((velocityY > 0 && !lastScrollDown) || (velocityY < 0 && lastScrollDown)) {
      // Example: a velocity of 1200 after a pre-scroll with dy = -5 becomes -1200.
      velocityY = velocityY * -1;
    }
    if (target instanceof RecyclerView && velocityY < 0) {
      final RecyclerView recyclerView = (RecyclerView) target;
      final View firstChild = recyclerView.getChildAt(0);
      final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
      // Replaces the incoming consumed value: a first visible position of 5 gives true, a position
      // of 2 gives false.
      flag = childAdapterPosition > 3;
    }
    return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, flag);
  }

  @Override
  public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
      View target, int dx, int dy, int[] consumed) {
    super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    // Recorded after super, so the next fling sees the direction of the final drag step before it.
    lastScrollDown = dy > 0;
  }
}
