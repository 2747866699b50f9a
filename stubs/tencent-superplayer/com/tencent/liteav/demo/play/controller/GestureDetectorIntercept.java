/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): lets a page take
 * the player's touch gestures (true: the page took it).
 */
package com.tencent.liteav.demo.play.controller;

import android.view.MotionEvent;

public interface GestureDetectorIntercept {
    boolean interceptOnSingleTapConfirmed(MotionEvent e);

    boolean interceptOnDoubleTap(MotionEvent e);

    boolean interceptOnDown(MotionEvent e);

    boolean interceptOnScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
