/*
 * Base for centred dialogs. onCreateView removes the window title, makes the window background
 * transparent, inflates the layout from getLayoutId() and passes the root to initView. onStart
 * sets the window width to 80% of one screen dimension, then hands the params to initLayoutParams
 * so a subclass can change width, height or position before they are applied. Subclasses supply
 * getLayoutId and usually override initView and initLayoutParams. An optional dismiss listener
 * runs after the fragment's own dismiss handling.
 */
package com.draledor.stock.ui.widget.dialogpop;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.base.dialog.BaseDialogFragment;

import java.util.Objects;

@Instrumented
public abstract class BaseDialog extends BaseDialogFragment {

    // The layout always comes from getLayoutId(); layoutId is not used
    protected View createView(LayoutInflater inflater, int layoutId, @Nullable ViewGroup container) {
        int resourceId = getLayoutId();
        if (!Objects.nonNull(inflater)) {
            return inflater.inflate(resourceId, container, false);
        }
        // With a non-null inflater the inflation goes through the instrumentation wrapper, using
        // the same arguments. attachToRoot is false, so the view is returned rather than added to
        // container.
        return XMLParseInstrumentation.inflate(inflater, resourceId, container, false);
    }

    private DialogInterface.OnDismissListener dismissListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = createView(inflater, getLayoutId(), container);
        initView(view);
        return view;
    }

    protected void initView(View view) {

    }

    private boolean dismissed = false;

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first, so the fragment finishes its dismiss handling before the caller's
        // listener runs. The listener is optional.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // In landscape the width is taken from heightPixels rather than widthPixels. For example,
        // on a 2340x1080 landscape screen it is 1080 * 0.8 = 864 px, the same as portrait on a
        // 1080 px wide screen. The cast truncates any fraction.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (int) ((heightPixels) * 0.8);
        } else {
            params.width = (int) ((widthPixels) * 0.8);
        }
        // The hook runs after the default width is set, so an override can replace it.
        // setAttributes must follow so that those changes take effect.
        initLayoutParams(params, widthPixels, heightPixels);
        window.setAttributes(params);
    }

    /**
     * Default does nothing. Overrides receive the raw screen size in pixels for their own
     * calculations.
     */
    protected void initLayoutParams(WindowManager.LayoutParams params, int screenWidth, int screenHeight) {
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null removes it.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    protected abstract int getLayoutId();
}
