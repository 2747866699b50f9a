/*
 * A LinearLayout with skin support that lets an outside listener decide whether to take touch
 * events away from its children. onInterceptTouchEvent first asks the listener set through
 * setCustomTouchListener and intercepts when it returns true. Otherwise it falls back to the
 * normal LinearLayout logic.
 */
package com.draledor.stock.ui.userstocks.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import skin.support.widget.SkinCompatLinearLayout;

public class InterceptLinearLayout extends SkinCompatLinearLayout {

    public interface CustomTouchListener {
        boolean onIntercept(MotionEvent e);
    }

    private CustomTouchListener mCustomTouchListener;

    public InterceptLinearLayout(Context context) {
        super(context);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener set, this behaves exactly like the parent class. A true result cancels
        // the touch for the child and sends the rest of the gesture to this layout's own
        // onTouchEvent.
        if(mCustomTouchListener != null && mCustomTouchListener.onIntercept(ev)){
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setCustomTouchListener(CustomTouchListener customTouchListener) {
        this.mCustomTouchListener = customTouchListener;
    }
}
