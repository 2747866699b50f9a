/*
 * Linear layout that reports changes to its pressed state to a single listener. NorroLioManager
 * uses this to mirror the press onto the list row that contains the layout.
 */
package com.dordevo.hs_design_token.widget.datalist.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 可监听按下状态变化的布局
 */
public class ScrollItemChildView extends LinearLayout {

    private OnPressChangeListener onPressChangeListener;

    public ScrollItemChildView(Context context) {
        super(context);
    }

    public ScrollItemChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollItemChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * super propagates the state to the children first, so the listener fires after they have been
     * updated.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (onPressChangeListener != null) {
            onPressChangeListener.onPressChange(this, pressed);
        }
    }

    public void setOnPressChangeListener(OnPressChangeListener onPressChangeListener) {
        this.onPressChangeListener = onPressChangeListener;
    }

    /**
     * View.setPressed dispatches even when the state does not change. Returning early stops
     * repeated calls with the same value from firing the listener again.
     */
    @Override
    public void setPressed(boolean pressed) {
        if (isPressed() == pressed) {
            return;
        }
        super.setPressed(pressed);
    }

    public interface OnPressChangeListener {

        void onPressChange(View view, boolean isPressed);

    }

}
