/*
 * Subclasses supply the layout and window background, and the base calls them in lifecycle order.
 * onCreate hands over the arguments, or an empty Bundle when none were set, so parseArguments
 * never gets null. onCreateView inflates the layout, and onStart styles the dialog window once it
 * exists.
 */
package com.draledor.stock.ui.share.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.base.dialog.BaseDialogFragment;

/**
 * Base of the full-screen share dialogs: the arguments are handed to parseArguments when the
 * fragment is created, the view is inflated from getLayoutRes, and the window fills the screen
 * over getWindowBackgroundDrawable.
 */
public abstract class ShareBaseDialogFragment extends BaseDialogFragment {

    protected abstract int getLayoutRes();

    protected abstract ColorDrawable getWindowBackgroundDrawable();

    protected void parseArguments(Bundle arguments) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // false because the fragment adds the returned view itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog or its window there is nothing to style, so the method returns early.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window == null) return;
        window.setBackgroundDrawable(getWindowBackgroundDrawable());
        // Both dimensions match the parent, so the window covers the screen and the background
        // drawable fills it.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
