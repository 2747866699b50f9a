package com.draledor.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Overrides {@link #show()} to avoid displaying dialogs on a dead Activity
 * and {@link #dismiss()} to safely dismiss even if the window has been destroyed.
 */
public class BaseDialog extends Dialog {

    private final Context context;

    public BaseDialog(@NonNull Context context) {
        this(context, 0);
    }

    @Override
    public void dismiss() {
        // Dismissing after the owning window is gone throws IllegalArgumentException. It is only
        // logged here, so dismiss never throws it.
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Showing is skipped when the Activity is finishing or destroyed, because its window can
        // no longer host a dialog. Any other context shows without this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

}
