package com.dordevo.hs_design_token.widget.wheel.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevo.hs_design_token.R;
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView;

import ui.picker.WheelPickerConfig;

/**
 * The pickers' base (written from the picker builders): inflates the config's layout; show() adds it to the
 * config's container (the decor view), or without one shows it in a dialog, cancelled by an outside tap when the
 * config allows. The layout's cancel button dismisses, its submit button calls onSubmit and dismisses.
 */
public abstract class BasePickerView {
    protected final WheelPickerConfig mPickerOptions;
    protected final ViewGroup contentView;
    private Dialog dialog;

    protected BasePickerView(WheelPickerConfig config) {
        mPickerOptions = config;
        contentView = (ViewGroup) LayoutInflater.from(config.context).inflate(config.layoutRes, config.container, false);
        contentView.setBackgroundColor(config.hintColor);
        TextView submit = contentView.findViewById(R.id.btnSubmit);
        TextView cancel = contentView.findViewById(R.id.btnCancel);
        submit.setText(config.currentLabel);
        cancel.setText(config.cancelLabel);
        submit.setOnClickListener(v -> {
            onSubmit(v);
            dismiss();
        });
        cancel.setOnClickListener(v -> dismiss());
    }

    protected abstract void onSubmit(View submit);

    protected WheelView wheel(int id) {
        WheelView wheel = contentView.findViewById(id);
        wheel.setCyclic(mPickerOptions.isFocusable);
        return wheel;
    }

    /** The picker's own view (the wheels and the buttons). */
    public View getContentView() {
        return contentView;
    }

    public void show() {
        if (mPickerOptions.container != null) {
            if (contentView.getParent() == null) {
                mPickerOptions.container.addView(contentView);
            }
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
