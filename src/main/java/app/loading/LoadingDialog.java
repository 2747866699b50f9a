/*
 * Shows and hides one shared loading dialog through static methods, so a single reference tracks
 * it across callers. Every show variant ends in showWithOptions, which dismisses the current
 * dialog before creating, configuring and showing the new one. dismissForActivity closes the
 * dialog only when its owner is the given activity, while dismiss closes it unconditionally.
 */
package app.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.draledor.controls.dialog.ProgressDialog;
import com.wq.controls.R;

public class LoadingDialog {
    /**
     * Holds only the latest dialog; showing again dismisses the earlier one before replacing the
     * reference.
     */
    private static Dialog dialog;

    public static void show(Context ctx) {
        showWithMessage(ctx, null);
    }

    public static void showWithMessage(Context ctx, String msg) {
        showWithOptions(ctx, msg, false);
    }

    public static void showWithCancelable(Context ctx, boolean cancelable) {
        showWithOptions(ctx, null, cancelable);
    }

    public static void showWithOptions(Context ctx, String msg, boolean cancelable) {
        dismiss();
        Dialog newDialog = ProgressDialog.createLoadingDialog(ctx, msg);
        // The cast requires ctx to be an Activity; any other Context throws ClassCastException
        // here, after the earlier dialog has already been dismissed.
        newDialog.setOwnerActivity((Activity) ctx);
        newDialog.setCancelable(cancelable);
        newDialog.show();
        // Stored only after show succeeds, so a failure above leaves the field null from the
        // earlier dismiss.
        dialog = newDialog;
    }

    public static void setCancelable(boolean cancelable) {
        if (null != dialog) {
            dialog.setCancelable(cancelable);
        }
    }

    public static void dismissForActivity(Context ctx) {
        if (null != dialog) {
            // Reference comparison with the owner, so a call from a different activity leaves the
            // current dialog open.
            if (dialog.getOwnerActivity() == ctx)
                dismiss();
        }
    }

    public static void dismiss() {
        if (null != dialog)
            dialog.dismiss();
        dialog = null;
    }

    public static void showDataProcessing(Context context) {
        showWithMessage(context, context.getString(R.string.data_processing));
    }
}
