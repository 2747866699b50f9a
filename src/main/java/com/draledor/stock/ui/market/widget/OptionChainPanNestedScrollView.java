/*
 * A NestedScrollView that can be told to stop taking touch gestures away from its children, and
 * that reports whether the current gesture should count as blocked for an outer panel.
 * setInterceptScroll turns interception off. dispatchTouchEvent records, per gesture, whether the
 * gesture began while that switch was on, or was later cancelled or joined by a second pointer.
 * isPanelGestureBlocked combines both flags for callers.
 */
package com.draledor.stock.ui.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class OptionChainPanNestedScrollView extends NestedScrollView {

    private boolean gestureBlocked;
    private boolean interceptScroll = false;

    public OptionChainPanNestedScrollView(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture resets the flag to the current switch, so a block from an earlier
        // gesture does not carry over.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureBlocked = interceptScroll;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            gestureBlocked = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isPanelGestureBlocked() {
        return gestureBlocked || interceptScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the switch is on, interception always returns false, so the scroll view never
        // takes a gesture away from a child.
        if (interceptScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
        // Turning the switch on blocks the gesture in progress at once; turning it off leaves
        // gestureBlocked as it is until the next ACTION_DOWN.
        if (interceptScroll) {
            gestureBlocked = true;
        }

    }

    public OptionChainPanNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionChainPanNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
