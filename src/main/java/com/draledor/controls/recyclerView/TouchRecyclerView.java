/*
 * A RecyclerView that passes every touch event to a callback. Before the callback is set, it keeps
 * a copy of the latest event and replays it once the callback arrives. Its onInterceptTouchEvent
 * always returns true, so the list handles every gesture instead of its item views. While handling
 * one, it asks its parent not to intercept, notifies an optional InterceptListener, and turns
 * single taps into performClick. requestStopNestedScroll halts any scroll in progress.
 */
package com.draledor.controls.recyclerView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.draledor.controls.scrollable.ScrollableHelper;

import callback.ResultCallback;

public class TouchRecyclerView extends RecyclerView implements ScrollableHelper.NestedScrollTarget {

    /**
     * 设置回调之前收到的触摸事件，设置回调时补发
     */
    private MotionEvent pendingEvent;
    private ResultCallback<MotionEvent> touchCallback;
    private GestureDetector gestureDetector;

    public TouchRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public TouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            // 单击事件调用performClick，这样外部可以单独设置点击监听
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // This turns a tap on the list into its click, so a plain click listener works on
                // the list. The returned value is ignored where the detector is fed.
                return TouchRecyclerView.this.performClick();
            }
        });
    }

    public interface InterceptListener {
        void onIntercept();
    }

    public InterceptListener interceptListener;

    public void setOnInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    /**
     * The callback sees each event before RecyclerView handles it.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchCallback != null) {
            touchCallback.onResult(event);
        } else {
            if (pendingEvent != null) {
                pendingEvent.recycle();
            }
            // MotionEvent.obtain makes a copy because the framework recycles the dispatched event.
            // The previous copy is recycled first, so only the most recent event is kept.
            pendingEvent = MotionEvent.obtain(event);
        }
        return super.dispatchTouchEvent(event);
    }

    // 禁止父控件拦截触摸事件
    public boolean onTouchEvent(MotionEvent event) {
        // Runs for every event that reaches the list, so the parent cannot take over a gesture in
        // progress.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (this.interceptListener != null) {
            this.interceptListener.onIntercept();
        }
        // Fed every event so it can spot single taps, and it is fed before RecyclerView's own
        // scrolling handles the event.
        this.gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true for every event sends all gestures to this view's onTouchEvent rather
        // than to its children.
        return true;
    }

    public void requestStopNestedScroll() {
        stopScroll();
    }

    public void setTargetTouchCallback(ResultCallback<MotionEvent> callback) {
        if (pendingEvent != null) {
            // The replayed copy is recycled right after the callback returns, so a callback that
            // needs the event later has to copy it.
            callback.onResult(pendingEvent);
            pendingEvent.recycle();
            pendingEvent = null;
        }
        touchCallback = callback;
    }

}
