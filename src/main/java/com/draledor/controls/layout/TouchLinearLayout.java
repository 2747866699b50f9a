/*
 * A LinearLayout with the three standard constructors that hands every touch straight to the
 * default dispatch. Its listener setter stores nothing, and the nested interface declares no
 * methods.
 */
package com.draledor.controls.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLinearLayout extends LinearLayout {


    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCustomTouchListener(CustomTouchListener listener) {
        
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public interface CustomTouchListener {
        
    }

}
