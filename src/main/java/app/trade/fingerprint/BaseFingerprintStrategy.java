/*
 * Shows and drives the fingerprint dialogs for a trade flow and turns sensor events into calls on
 * two listeners. Sensor outcomes arrive through onError, onFailed, onSuccess and onHelp, which
 * swap the fingerprint, failure and error dialogs on the fragment manager and forward the event to
 * dialogCallback. Button clicks go to the private handlers, which either report password, retry or
 * cancel through callback or defer to the subclass hooks onFingerprintRetry and
 * onFingerprintCancel. The cancelled flag is shared: a cancel click sets it, which suppresses
 * later error dialogs until showFingerprintDialog clears it. release drops every reference, after
 * which the show methods return early on the null fragment manager.
 */
package app.trade.fingerprint;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.draledor.stock.ui.widget.dialogpop.fingerprint.FingerprintDialog;
import com.draledor.stock.ui.widget.dialogpop.fingerprint.FingerprintErrDialog;
import com.draledor.stock.ui.widget.dialogpop.fingerprint.FingerprintFailedDialog;
import com.draledor.stock.ui.widget.dialogpop.fingerprint.InputPasswordFingerprintDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;

@Instrumented
public abstract class BaseFingerprintStrategy implements FingerprintStrategy {
    protected FragmentManager fragmentManager;
    /**
     * Receives sensor outcome events (error, failure, success, help, cancel); separate from
     * callback, which receives the user's password, retry and cancel choices.
     */
    protected app.fingerprint.FingerprintCallback dialogCallback = null;
    protected FingerprintCallback callback = null;
    protected CancellationSignal cancellationSignal = null;

    protected boolean cancelled;
    protected Context context;

    /**
     * The three dialogs are created lazily on first need and reused, so repeated events show the
     * same instance instead of stacking new ones.
     */
    protected FingerprintDialog fingerprintDialog = null;
    protected FingerprintErrDialog errDialog = null;
    protected FingerprintFailedDialog failedDialog = null;
    protected boolean verifying = false;
    protected boolean inputShowing = false;

    public BaseFingerprintStrategy(Context context, FragmentManager fm) {
        this.fragmentManager = fm;
        this.context = context;
    }

    protected abstract void onFingerprintCancel();

    protected abstract void onFingerprintRetry();

    @Override
    public void onError() {
        dismissAll();
        // resetVerifying always returns false, so in this guard it only clears verifying; the
        // early return comes from a missing fragment manager or a prior cancel click.
        if (fragmentManager == null || cancelled || resetVerifying()) {
            return;
        }
        if (errDialog == null) {
            errDialog = FingerprintErrDialog.getInstance(false, this::onErrCancelClick);
        }

        if (!errDialog.isVisible()) {
            errDialog.show(fragmentManager, errDialog.getClass().getSimpleName());
        }

        if (dialogCallback != null) {
            dialogCallback.onError();
        }
    }

    @Override
    public void onFailed() {
        // Only the scanning dialog is closed here, so a failure dialog already on screen stays up
        // and is shaken below on a repeated failure.
        dismissDialog(fingerprintDialog);
        if (fragmentManager == null || resetVerifying()) {
            return;
        }

        if (failedDialog == null) {
            failedDialog = FingerprintFailedDialog.getInstance(this::onFailedCancelClick);
        }

        if (!failedDialog.isVisible()) {
            failedDialog.show(fragmentManager, failedDialog.getClass().getSimpleName());
        } else {
            failedDialog.shake();
        }

        if (dialogCallback != null) {
            dialogCallback.onFailed();
        }
    }

    @Override
    public void onSuccess() {
        dismissAll();
        if (dialogCallback != null) {
            dialogCallback.onSuccess();
        }
    }

    protected void showPasswordInput() {
        // Set before showing so isVerifying reports true while the password dialog is open; each
        // of its three exits clears it again.
        inputShowing = true;
        InputPasswordFingerprintDialog.showDialog(fragmentManager, ResourceUtils.getStringById(R.string.cm_input_trans_pwd), new InputPasswordFingerprintDialog.InputListener() {
            @Override
            public void onPasswordEntered(String pass, BaseDialog dialog) {
                dialog.dismiss();
                inputShowing = false;
                if (callback != null) {
                    // false is passed as isFromDialog for a password typed into this dialog.
                    callback.onPasswordEntered(pass, false);
                }
                EventTracker2.logTriple("Trade_FaceTouchFaid", "指纹解锁失败后操作", "输入交易密码");
            }

            @Override
            public void onBiometricUnlock() {
                inputShowing = false;
                if (callback != null) {
                    callback.onRetryRequested();
                }
                EventTracker2.logTriple("Trade_FaceTouchFaid", "指纹解锁失败后操作", "生物识别解锁");
            }
        }).setCancelClickListener(v -> onFailedCloseClick(v));
    }

    /**
     * Unlike dismissAll, this skips dialogs that are not visible.
     */
    protected void dismissDialog(BaseDialog dialog) {
        if (dialog != null && dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setDialogCallback(app.fingerprint.FingerprintCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isVerifying() {
        // Reports inputShowing, that is whether the password dialog is open, not the verifying
        // flag.
        return inputShowing;
    }

    @Override
    public void showFingerprintDialog() {
        if (fragmentManager == null || resetVerifying()) {
            return;
        }

        if (fingerprintDialog == null) {
            fingerprintDialog = FingerprintDialog.getInstance(this::onCancelClick);
        }

        if (!fingerprintDialog.isVisible()) {
            fingerprintDialog.show(fragmentManager, fingerprintDialog.getClass().getSimpleName());
        }

        // Clearing cancelled here re-enables the error dialog in onError for the new attempt.
        cancelled = false;
    }

    @Override
    public void showNoFingerprintDialog() {
        DialogWidget widget = new DialogWidget(context);
        widget.addTitledView(ResourceUtils.getStringById(R.string.cm_open_failed), ResourceUtils.getStringById(R.string.cm_fingerprint_empty), false);
        // The single button leads to the password dialog via onPasswordClick.
        widget.setRightButton(ResourceUtils.getStringById(R.string.txt_i_know), v -> onPasswordClick(widget, v));
        widget.show();
    }


    // 弹窗打断流程
    @Override
    public void showErrorFlowDialog() {
        dismissAll();
        // The subclass must supply exactly three strings: message, left button, right button. Any
        // other length, or null, logs a stack trace and shows nothing.
        String[] buttons = getDialogButtons();
        if (buttons == null || buttons.length != 3) {
            Logger.error("BaseFingerprint", Log.getStackTraceString(new Exception("流程打断弹窗异常,请检查字符串参数!")));
            return;
        }

        DialogWidget widget = new DialogWidget(context);
        widget.addNoTitleView(buttons[0], true);
        // The left button forwards onError to dialogCallback; the right button calls the subclass
        // hook onFingerprintRetry.
        widget.setLeftButton(buttons[1], v -> onDialogRetryClick(widget, v));
        widget.setRightButton(buttons[2], v -> onRetryClick(widget, v));
        widget.show();
    }

    protected abstract String[] getDialogButtons();

    @Override
    public void dismissAll() {
        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
        }

        if (failedDialog != null) {
            failedDialog.dismiss();
        }

        if (errDialog != null) {
            errDialog.dismiss();
        }
    }

    /**
     * Always returns false, so callers that chain it with || continue after it runs.
     */
    public boolean resetVerifying() {
        verifying = false;
        return verifying;
    }

    @Override
    public void onHelp(String help) {
        // A null context means release has run, so help text is then neither toasted nor
        // forwarded.
        if (context != null) {
            ToastUtil.showShortText(help);
            if (dialogCallback != null) {
                dialogCallback.onHelp(help);
            }
        }
    }

    @Override
    public void onCancel() {

    }

    @SensorsDataInstrumented
    private void onRetryClick(DialogWidget dialog, View view) {
        // Every click handler is bracketed by the monitoring enter and end calls and reports the
        // click to Sensors tracking before the end call.
        MethodInfo.onClickEventEnter(view, BaseFingerprintStrategy.class);
        dialog.dismiss();
        onFingerprintRetry();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPasswordClick(DialogWidget widget, View view) {
        MethodInfo.onClickEventEnter(view, BaseFingerprintStrategy.class);
        widget.dismiss();
        showPasswordInput();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onErrCancelClick(View v) {
        MethodInfo.onClickEventEnter(v, BaseFingerprintStrategy.class);
        dismissAll();
        if (dialogCallback != null) {
            // cancelled is only set when a dialogCallback is present to receive the cancel.
            cancelled = true;
            dialogCallback.onCancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onFailedCancelClick(View v) {
        MethodInfo.onClickEventEnter(v, BaseFingerprintStrategy.class);
        if (failedDialog != null) {
            failedDialog.dismiss();
        }
        if (dialogCallback != null) {
            cancelled = true;
            dialogCallback.onCancel();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onDialogRetryClick(DialogWidget dialog, View view) {
        MethodInfo.onClickEventEnter(view, BaseFingerprintStrategy.class);
        dialog.dismiss();
        if (dialogCallback != null) {
            dialogCallback.onError();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onFailedCloseClick(View view) {
        MethodInfo.onClickEventEnter(view, BaseFingerprintStrategy.class);
        if (callback != null) {
            callback.onCancelled();
        }
        inputShowing = false;
        EventTracker2.logTriple("Trade_FaceTouchFaid", "指纹解锁失败后操作", "关闭交易密码输入框");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        MethodInfo.onClickEventEnter(v, BaseFingerprintStrategy.class);
        // The subclass decides what a cancel on the scanning dialog does.
        onFingerprintCancel();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }


    @Override
    public void release() {
        // Listeners are nulled before dismissAll so that no callback fires while the dialogs
        // close.
        callback = null;
        context = null;
        fragmentManager = null;
        cancellationSignal = null;
        dialogCallback = null;
        // dismissAll must run before the dialog fields are nulled, or the open dialogs would be
        // left on screen.
        dismissAll();
        fingerprintDialog = null;
        errDialog = null;
        failedDialog = null;
        verifying = false;
    }
}
