/*
 * Fling callback given both MotionEvents and per-axis velocities, returning a boolean.
 */
package com.draledor.stock.weibo.widget.viewer.scimgv;

import android.view.MotionEvent;

public interface OnSingleFlingListener {

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
