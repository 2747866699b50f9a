/*
 * Extends a custom-keyboard edit field so that text cleared while the keyboard is open is put back
 * when the keyboard hides. It also reports keyboard show and hide to an optional listener.
 * showKeyboard stores the current text, and onHide restores it if the field ended up empty, clears
 * focus and notifies the listener. Layout is passed on to super only after onSizeChanged has run.
 */
package com.draledor.stock.ui.market.optionchain.calc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dordevo.keyboard.widget.KeyboardEditText;

public class KeyEditText extends KeyboardEditText {

    public KeyEditText(Context context) {
        super(context);
    }

    public KeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Text captured each time showKeyboard runs; onHide writes it back only if the field was left
     * empty.
     */
    private String savedText="";
    private KeyboardVisibilityListener visibilityListener;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private boolean layoutPending;

    // Only lay out again after the size has changed.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A layout pass with no size change since the last forwarded one is dropped without
        // calling super.
        if (layoutPending) {
            layoutPending = false;
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutPending = true;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onHide() {
        super.onHide();

        if(getText()!=null && TextUtils.isEmpty(getText().toString())){
            setText(savedText);
        }

        // Focus is cleared on every hide, before the listener hears of it.
        clearFocus();

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    @Override
    public void onShow() {
        super.onShow();

        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    public boolean showKeyboard() {
        // Captured before the keyboard opens, so edits made while it is shown cannot overwrite it.
        if(getText()!=null){
            savedText=getText().toString();
        }
        return super.showKeyboard();
    }

    public void setKeyboardCallback(KeyboardVisibilityListener visibilityListener){
        this.visibilityListener=visibilityListener;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

}
