/*
 * Watches touches before its children get them and tells a listener when a gesture that began over
 * the lv_pla_top view turns into a horizontal drag. ACTION_DOWN records the start point or marks
 * the gesture as ignored. ACTION_MOVE decides once whether the drag is horizontal, and up or
 * cancel report false again. Every event still goes to super, so this layout never consumes
 * touches itself.
 */
package com.dordevo.pla.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dordevo.pla.R;
import com.dordevo.quotes.persistent.SpKeys;
import com.draledor.stock.global.AppGlobals;

import events.EventBusHelper;
import events.GestureHintEvent;

public class OptionChainPanConstraintLayout extends ConstraintLayout {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Becomes true once a gesture is decided or ignored, so the listener gets at most one true per
     * gesture.
     */
    private boolean scrolling;
    private InterceptScrollListener interceptListener;

    public OptionChainPanConstraintLayout(@NonNull Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(AppGlobals.getContext()).getScaledTouchSlop();
    }

    public OptionChainPanConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(AppGlobals.getContext()).getScaledTouchSlop();
    }

    public OptionChainPanConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(AppGlobals.getContext()).getScaledTouchSlop();
    }

    /**
     * Returns false when the view is missing, otherwise true when the touch y is at or above that
     * view's bottom edge.
     */
    private boolean isWithinListTop(float y) {
        if (findViewById(R.ViewIds.lv_pla_top) == null) {
            return false;
        }
        return findViewById(R.ViewIds.lv_pla_top).getBottom() >= y;
    }

    public interface InterceptScrollListener {
        void onInterceptChanged(boolean intercept);
    }

    public void setInterceptScrollListener(InterceptScrollListener interceptScrollListener) {
        this.interceptListener = interceptScrollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean withinListTop = isWithinListTop(y);
                if (withinListTop) {
                    // The hint event fires only when the stored flag is false; the flag defaults
                    // to true when unset.
                    if (!SpKeys.instance.getBoolean("qt_key_switch_gesture", true)) {
                        EventBusHelper.post(new GestureHintEvent());
                    }
                    this.downX = x;
                    this.downY = y;
                    this.scrolling = false;
                } else {
                    // A gesture starting below the list counts as already decided, so later moves
                    // never report an intercept.
                    this.scrolling = true;
                }
                setInterceptScroll(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(x - downX);
                float deltaY = Math.abs(y - downY);
                if (!scrolling) {
                    // The move must pass the slop and be mostly horizontal. With slop 16, dx 20
                    // and dy 5 reports true, while dx 20 and dy 25 stays undecided and is checked
                    // again on the next move.
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        scrolling = true;
                        setInterceptScroll(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                setInterceptScroll(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setInterceptScroll(false);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void setInterceptScroll(boolean value) {

        if (interceptListener != null) {
            interceptListener.onInterceptChanged(value);
        }
    }
}
