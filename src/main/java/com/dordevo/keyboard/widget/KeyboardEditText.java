/*
 * Input field that keeps the system soft keyboard from appearing and opens a custom keyboard
 * through KeyboardHelper instead, but only when keyboardType is positive. applySoftInputMode, run
 * from the attribute-reading constructors or setType, records savedInputMode and may change the
 * Activity window's soft-input mode. onFocusChanged reads that saved mode to decide whether focus
 * alone opens the keyboard. Touch-up on a focused, enabled field also opens it. Losing focus,
 * detaching, or a back key that tryHide handles all close it.
 */
package com.dordevo.keyboard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.CallSuper;

import com.dordevo.keyboard.HsKeyPressedListener;
import com.dordevo.keyboard.KeyboardHelper;
import com.dordevo.keyboard.KeyboardHider;
import com.dordevo.keyboard.R;

import skin.support.widget.SkinCompatEditText;

public class KeyboardEditText extends SkinCompatEditText implements KeyboardHider {
    public interface ScrollCallback {

    }
    private boolean customScroll = false;
    /**
     * A type counts as "visible" when its bits 0xf0 equal 0x10; for example, 0x11 & 0xf0 = 0x10
     * matches, while 0x21 & 0xf0 = 0x20 does not.
     */
    public static final int KEYBOARD_STATE_VISIBLE = 0x00000010;
    public static final int KEYBOARD_MASK_VISIBLE = 0x000000f0;

    private HsKeyPressedListener hsKeyPressedListener;
    private int keyboardType;
    private int savedInputMode;
    private int scrollDiff;
    private boolean focusHandled;

    public KeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public KeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * This constructor skips readAttributes, so keyboardType stays 0 and no custom keyboard is
     * used until setType is called.
     */
    public KeyboardEditText(Context context) {
        super(context);
    }




    /**
     * A "visible" type only records ADJUST_NOTHING with STATE_VISIBLE and leaves the window alone.
     * Otherwise an Activity context has its window's current mode saved and replaced with
     * ALWAYS_HIDDEN, which keeps the system keyboard away. A non-Activity context with a
     * non-visible type leaves savedInputMode unchanged.
     */
    private void applySoftInputMode(Context context) {
        if (hasKeyboardType()) {
            setShowSoftInputOnFocus(false);

                if((keyboardType & KEYBOARD_MASK_VISIBLE) == KEYBOARD_STATE_VISIBLE){
                    savedInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
                }else if (context instanceof Activity) {
                    WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
                    savedInputMode = attributes.softInputMode;
                    attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                    ;
                    ((Activity) context).getWindow().setAttributes(attributes);
                }

        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.KeyboardEditText);
        // The default of -1 makes hasKeyboardType false when the attribute is missing.
        keyboardType = styledAttrs.getInt(R.styleable.KeyboardEditText_hsKeyboardType, -1);
        styledAttrs.recycle();

        applySoftInputMode(context);
    }

    private boolean hasKeyboardType() {
        // Zero and negative values both mean the custom keyboard is off.
        return keyboardType > 0;
    }

    public HsKeyPressedListener getHsKeyPressedListener() {
        return hsKeyPressedListener;
    }

    public int getKeyboardType() {
        return keyboardType;
    }


    public int getScrollDiff() {
        return scrollDiff;
    }

    @Override
    public void hideKeyboard() {
        KeyboardHelper.tryHide(this);
    }



    public boolean isCustomScroll() {
        return customScroll;
    }

    boolean isTextEditable() {
        return onCheckIsTextEditor() && isEnabled();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideKeyboard();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!hasKeyboardType()) {
            return;
        }
        if (gainFocus) {
            // Only the state bits of the saved mode matter: ALWAYS_VISIBLE opens the keyboard on
            // every focus gain, VISIBLE opens it on the first gain only, and any other state waits
            // for a touch.
            switch (savedInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) {
                case WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE:
                    showKeyboard();
                    break;
                case WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE:
                    // 仅在首次获得焦点时弹出键盘
                    if (!focusHandled) {
                        showKeyboard();
                    }
                    break;
                default:
                    break;
            }
            // Set after the switch, so the VISIBLE case sees false only on the first focus gain.
            focusHandled = true;
        } else {
            hideKeyboard();
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key is consumed only when tryHide returns true; otherwise it gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && KeyboardHelper.tryHide(this)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default handling runs first, so a tap that moves focus here has already made the
        // field focused when isFocused is checked.
        boolean result = super.onTouchEvent(event);

        if (hasKeyboardType()) {
            // Only the finger-up of a gesture triggers this, and only on an enabled, editable
            // field that holds focus.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (isFocused() && isTextEditable()) {
                    showKeyboard();
                }

            }
        }

        return result;
    }
    public void setCustomScroll(boolean customScroll) {
        this.customScroll = customScroll;
    }

    public void setHsKeyPressedListener(HsKeyPressedListener hsKeyPressedListener) {
        this.hsKeyPressedListener = hsKeyPressedListener;
    }

    public void setScrollDiff(int scrollDiff) {
        this.scrollDiff = scrollDiff;
    }



    /**
     * Changing the type re-runs applySoftInputMode, so the window mode and savedInputMode follow
     * the new type.
     */
    public void setType(Context context, int keyboardType) {
        this.keyboardType = keyboardType;
        applySoftInputMode(context);
    }

    @CallSuper
    public boolean showKeyboard() {
        if (hasKeyboardType()) {
            KeyboardHelper.show(this, keyboardType);
            return true;
        }

        return false;
    }

    public void setCustomScrollCallback(ScrollCallback scrollCallback) {
        return;

    }

    public void starScroll(int offset) {
           return;

    }

    public void onShow() {

    }

    public void onHide() {

    }
}
