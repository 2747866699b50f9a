/*
 * A skinnable linear layout that reports each change of its pressed state to one optional
 * listener, passing itself and the new state.
 */
package com.draledor.controls.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.widget.SkinCompatLinearLayout;

public class ScrollItemChildView extends SkinCompatLinearLayout {


    public interface OnPressChangeListener {
        void onPressChange(View child, boolean isPress);
    }

    public ScrollItemChildView(Context context) {
        super(context);
    }

    public ScrollItemChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollItemChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnPressChangeListener pressListener;

    /**
     * Reached through setPressed, so the listener hears only actual changes of state.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (pressListener != null) {
            pressListener.onPressChange(this, pressed);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        // Repeated calls with the same state return early, so one press does not notify the
        // listener twice.
        if (isPressed() == pressed) {
            return;
        }

        super.setPressed(pressed);
    }

    public void setOnPressChangeListener(OnPressChangeListener listener) {
        this.pressListener = listener;
    }
}
