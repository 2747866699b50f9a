/*
 * Keeps horizontal drags inside this list instead of letting enclosing views take them. On each
 * down and move event it tells its direct parent whether to intercept, based on which way the
 * finger moved since the last event. It then tells the nearest ViewPager ancestor, if any, not to
 * intercept before normal dispatch.
 */
package com.dordevo.platformcomm.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class HorizontalRecyclerView extends RecyclerView
{
    /**
     * Raw screen coordinates from the previous down or move event, used to measure the step to the
     * next move.
     */
    private int lastRawX = 0, lastRawY = 0;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            // A step counts as horizontal when its x change is at least its y change, ties
            // included: going from (100, 200) to (130, 210) gives 30 against 10, so the parent
            // stays blocked, and only a mostly vertical step lets it intercept.
            case MotionEvent.ACTION_MOVE:
                int deltaX = Math.abs(rawX - lastRawX);
                int deltaY = Math.abs(rawY - lastRawY);
                if (deltaX >= deltaY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                lastRawX = rawX;
                lastRawY = rawY;
                break;
            default:
                break;
        }
        // Runs for every event whatever the direction, so the nearest ViewPager is asked not to
        // intercept even after a vertical step has released the direct parent.
        ViewParent parent = this;
        while ((parent = parent.getParent())!=null){
            if (parent instanceof ViewPager){
                parent.requestDisallowInterceptTouchEvent(true);
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
