/*
 * Edit text that passes taps to its parent. A touch-down triggers the parent ViewGroup's click,
 * and performClick is handed to the parent whenever one exists, while normal edit-text touch
 * handling still runs.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

public class PassClickEditText extends AppCompatEditText {
    public PassClickEditText(Context context) {
        super(context);
    }

    public PassClickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassClickEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent still runs afterwards, so cursor placement and focus behave as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (getParent() instanceof ViewGroup) {
            return ((ViewGroup) getParent()).performClick();
        }
        return super.performClick();
    }
}
