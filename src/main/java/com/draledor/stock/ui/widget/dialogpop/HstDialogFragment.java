package com.draledor.stock.ui.widget.dialogpop;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.base.dialog.BaseDialogFragment;

/**
 * Dialog fragment without a title whose content is inflated from one layout: subclasses give it
 * as getContainerLayoutId(), getLayoutId() or getLayoutResId() (each defaults to the next). The
 * window background is transparent, so the layout's own (rounded) background shows. A listener
 * set with setOnDialogListener / setDismissListener hears when the dialog goes away.
 */
public abstract class HstDialogFragment extends BaseDialogFragment {

    public interface OnDialogListener {
        void onDismiss();
    }

    public interface OnDismissListener extends OnDialogListener {
    }

    private OnDialogListener dialogListener;

    public void setOnDialogListener(@Nullable OnDialogListener listener) {
        dialogListener = listener;
    }

    public void setDismissListener(@Nullable OnDismissListener listener) {
        dialogListener = listener;
    }

    @LayoutRes
    protected int getLayoutResId() {
        return 0;
    }

    @LayoutRes
    protected int getLayoutId() {
        return getLayoutResId();
    }

    @LayoutRes
    protected int getContainerLayoutId() {
        return getLayoutId();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return inflater.inflate(getContainerLayoutId(), container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogListener != null) {
            dialogListener.onDismiss();
        }
    }
}
