package com.dordevo.hs_design_token.widget.wheel.pickerview.view;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dordevo.hs_design_token.utils.DTViewExtKt;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import ui.picker.WheelPickerConfig;

/**
 * The pickers' base (written from the picker builders and DTWheelDatePicker): inflates the config's layout of wheels;
 * show() adds it to the config's container (the decor view), or without one shows it in a dialog, cancelled by an
 * outside tap when the config allows. The config's fields are read as DTWheelDatePicker fills them through the
 * builders: labelColor/hintColor the centre/outer text colours, currentLabel/cancelLabel their typographies,
 * maxHeight the row height, wheelTextWhite the background, isFocusable cyclic wheels.
 */
public abstract class BasePickerView {
    protected final WheelPickerConfig mPickerOptions;
    protected final ViewGroup contentView;
    private Dialog dialog;

    protected BasePickerView(WheelPickerConfig config) {
        mPickerOptions = config;
        contentView = (ViewGroup) LayoutInflater.from(config.context).inflate(config.layoutRes, config.container, false);
        contentView.setBackgroundColor(config.wheelTextWhite);
    }

    protected WheelView wheel(int id, int gravity) {
        WheelView wheel = contentView.findViewById(id);
        wheel.setCyclic(mPickerOptions.isFocusable);
        wheel.setGravity(gravity);
        wheel.setTextColorCenter(mPickerOptions.labelColor);
        wheel.setTextColorOut(mPickerOptions.hintColor);
        DTViewExtKt.setTypography(wheel.getCenterPaint(), mPickerOptions.context, mPickerOptions.currentLabel);
        DTViewExtKt.setTypography(wheel.getOuterPaint(), mPickerOptions.context, mPickerOptions.cancelLabel);
        wheel.setItemHeight(mPickerOptions.maxHeight);
        return wheel;
    }

    /** The picker's own view, the wheels' row. */
    public ViewGroup getContentView() {
        return contentView;
    }

    /** Whether the back key dismisses the shown picker. */
    public void setKeyBackCancelable(boolean cancelable) {
        contentView.setFocusableInTouchMode(cancelable);
        contentView.setOnKeyListener(!cancelable ? null : (View v, int keyCode, KeyEvent event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        });
    }

    public void show() {
        if (mPickerOptions.container != null) {
            if (contentView.getParent() == null) {
                mPickerOptions.container.addView(contentView);
            }
            contentView.requestFocus();
            return;
        }
        if (dialog == null) {
            dialog = new Dialog(mPickerOptions.context);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mPickerOptions.isTouchEnabled);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : contentView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
