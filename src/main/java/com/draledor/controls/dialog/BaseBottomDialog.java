package com.draledor.controls.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.wq.controls.R;

/**
 * A dialog that sits at the bottom of the screen, full width. Subclasses give their layout through
 * getLayoutId (or inflate their own view in onCreateView) and set up the inflated view in initView.
 */
public class BaseBottomDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!useDefaultStyle()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layoutId, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(canDismissOnTouchOutside());
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    isFullHeight() ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The layout that onCreateView inflates; 0 when the subclass inflates its own view. */
    protected int getLayoutId() {
        return 0;
    }

    /** Called with the view inflated from getLayoutId. */
    protected void initView(View view) {
    }

    /** Whether the dialog fills the screen's height instead of wrapping its content. */
    protected boolean isFullHeight() {
        return false;
    }

    /** Whether the plain dialog style is kept instead of the bottom dialog style. */
    protected boolean useDefaultStyle() {
        return false;
    }

    /** Whether a touch outside the dialog closes it. */
    protected boolean canDismissOnTouchOutside() {
        return false;
    }
}
