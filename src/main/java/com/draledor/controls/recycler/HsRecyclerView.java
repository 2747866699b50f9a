package com.draledor.controls.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView, used in layouts and bindings in place of the plain one.
 */
public class HsRecyclerView extends RecyclerView {

    private boolean itemHorizontalScrollOptimize;
    private float downX;
    private float downY;

    public HsRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With this on, a drag that moves more sideways than up or down is left to the row (its
     * horizontal scroller) instead of being taken by the list.
     */
    public void setItemHorizontalScrollOptimize(boolean enable) {
        itemHorizontalScrollOptimize = enable;
    }

    private boolean touching;

    /** Whether a finger is on the list: from the press until it is lifted or the touch is cancelled. */
    public boolean isTouching() {
        return touching;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (itemHorizontalScrollOptimize) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = e.getX();
                downY = e.getY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE
                    && Math.abs(e.getX() - downX) > Math.abs(e.getY() - downY)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
