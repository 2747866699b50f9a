/*
 * Intercepts rightward swipes that start in the left half of the screen and consumes them itself.
 * On each press it records the raw start point, the screen width and the system touch slop. A move
 * that goes right by more than the slop while staying within the slop vertically is intercepted,
 * after which onTouchEvent receives the stream and marks swiping until the finger lifts. Presses
 * in the right half fall through to the default FrameLayout handling.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 右滑手势
 */
public class GestureLayout extends FrameLayout {
    private int downX,moveX;
    private boolean fromEdge;
    private int touchSlop;
    private boolean swiping;
    private int screenWidth;
    private int downY;

    public GestureLayout(@NonNull Context context) {
        super(context);
    }

    public GestureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public GestureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                //记录触摸ACTION_DOWN时横坐标
                downX = moveX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                screenWidth = getResources().getDisplayMetrics().widthPixels;
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Left-half test: on a 1080 px wide screen, a press at x 540 qualifies and x 541
                // does not.
                fromEdge = downX<=screenWidth/2;//是否在滑动范围内(不超过屏幕一半)
                if(!fromEdge){
                    return super.onInterceptTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(!fromEdge)return super.onInterceptTouchEvent(ev);
                // Needs both conditions: with a slop of 24 px, moving from x 100 to 130 with 10 px
                // of vertical drift is intercepted, while the same move with 30 px of vertical
                // drift is not.
                if((int) ev.getRawX()-downX>touchSlop && Math.abs((int) ev.getRawY()-downY)<touchSlop){
                    return true;//拦截右滑事件
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_MOVE:
                if(!fromEdge)return super.onTouchEvent(event);
                moveX = (int) event.getRawX();
                if(moveX-downX>touchSlop && Math.abs((int) event.getRawY()-downY)<touchSlop){
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(!fromEdge)return super.onTouchEvent(event);
                swiping = false;
                break;
        }
        // Returns true for every other case, including ACTION_DOWN, so this layout keeps the
        // gesture once it reaches here.
        return true;
    }
}
