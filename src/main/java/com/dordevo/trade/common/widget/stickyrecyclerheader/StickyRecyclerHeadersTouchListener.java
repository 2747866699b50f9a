/*
 * Lets a RecyclerView claim touches that land on sticky headers. The gesture detector gets first
 * say, and a down event inside a header rectangle from the decoration makes the list intercept,
 * after which the rest of that gesture reaches onTouchEvent.
 */
package com.dordevo.trade.common.widget.stickyrecyclerheader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private StickyRecyclerHeadersDecoration decoration;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            //首先判断手势
            return true;
        }
        //按下时判断是否落在悬浮头部上
        if (event.getAction() != MotionEvent.ACTION_DOWN || decoration == null) {
            return false;
        }
        int position = decoration.findHeaderPositionAt((int) event.getX(), (int) event.getY());
        return position != -1;
    }

    @Override
    public void onTouchEvent(@NotNull RecyclerView recyclerView, @NotNull MotionEvent event) {
        // Once the list has intercepted, each event of the gesture arrives here, so the detector
        // sees the full stream.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

}
