/*
 * Handles trade fingerprint outcomes on top of BaseFingerprintStrategy by showing the matching
 * dialogs and falling back to password entry. Errors show a reused error dialog, failures show or
 * shake a reused failure dialog, and the fingerprint cancel paths set cancelled, report onCancel
 * to dialogCallback and open password input. A changed fingerprint shows a notice, then a password
 * dialog whose result goes to callback.onPasswordEntered. The constructor subscribes to visibility
 * notifications that toggle verifying and dismiss dialogs, and release cancels the EventFlow
 * registrations made under this instance.
 */
package app.trade.fingerprint;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.event.EventFlow;
import com.dordevo.common.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bus.trade.VisibleNotificationKt;
import com.draledor.stock.bus.trade.VisibleNotification;
import com.draledor.stock.ui.widget.dialogpop.BaseDialog;
import com.draledor.stock.ui.widget.dialogpop.InputPasswordDialog;
import com.draledor.stock.ui.widget.dialogpop.fingerprint.FingerprintErrDialog;
import com.draledor.stock.ui.widget.dialogpop.fingerprint.FingerprintFailedDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import user.settings.UserSettings;

import kotlin.Unit;

/**
 * @Description 交易指纹管理器
 */
@Instrumented
public class TradeFingerprintController extends BaseFingerprintStrategy {

    private void observeVisibleNotification(LifecycleOwner lifecycleOwner) {
        // Without an owner no subscription is made, so visibility changes are not observed.
        if (lifecycleOwner == null) {
            return;
        }

        VisibleNotificationKt.flowVisibleNotification(lifecycleOwner, this::onVisibleNotification);
    }

    /**
     * verifying is set to the inverse of isVisible(); when it is false every dialog is also dismissed.
     * Returns null to satisfy the Kotlin Unit-returning callback type.
     */
    private Unit onVisibleNotification(VisibleNotification notification) {
        boolean visible = notification.isVisible();
        this.verifying = !visible;
        if (!visible) {
            dismissAll();
        }

        return null;
    }

    public TradeFingerprintController(Context context, FragmentManager fragmentManager, LifecycleOwner lifecycleOwner) {
        super(context, fragmentManager);
        observeVisibleNotification(lifecycleOwner);
    }

    @Override
    protected String[] getDialogButtons() {
        // Three labels in this order: error message, cancel, trade password.
        return new String[]{
                ResourceUtils.getStringById(R.string.cm_trade_call_fingerprint_err_msg),
                ResourceUtils.getStringById(R.string.cm_cancel_unlock),
                ResourceUtils.getStringById(R.string.cm_trade_pwd)
        };
    }

    @Override
    protected void onFingerprintRetry() {
        UserSettings userSetting = UserSettings.getInstance();
        // Resets the stored trade login mode to 0 and drops the saved token before asking for the
        // password.
        userSetting.setInt("KEY_MODE_TRADE_LOGIN", 0);
        userSetting.removeKey("FINGERPRINT_TOKEN");
        showPasswordInput();
    }

    @Override
    protected void onFingerprintCancel() {
        // Only the fingerprint dialog is closed here, not the error or failure dialogs.
        if (fingerprintDialog != null) {
            fingerprintDialog.dismiss();
        }
        if (dialogCallback != null) {
            // cancelled is set before onCancel, so a later onError returns early; the password
            // prompt opens only when a dialogCallback exists.
            cancelled = true;
            dialogCallback.onCancel();
            showPasswordInput();
        }
    }

    @Override
    public boolean isAvailable() {
        // Always reports false.
        return false;
    }

    @Override
    public void onError() {
        // Every dialog is closed first, even when the checks below then return early.
        dismissAll();
        // Stops when there is no fragment manager, the user already cancelled, or resetVerifying
        // returns true; dialogCallback.onError is then skipped too.
        if (fragmentManager == null || cancelled || resetVerifying()) {
            return;
        }
        if (errDialog == null) {
            // Created once and reused; its cancel click goes to onFingerprintErrCancelClick.
            errDialog = FingerprintErrDialog.getInstance(true, this::onFingerprintErrCancelClick);
        }
        // The isVisible guard avoids showing the same dialog fragment twice.
        if (!errDialog.isVisible()) {
            errDialog.show(fragmentManager, errDialog.getClass().getSimpleName());
        }
        if (dialogCallback != null) {
            dialogCallback.onError();
        }
    }

    @Override
    public void onChange() {
        if (context == null) {
            return;
        }
        // Needs a context; the notice's only button dismisses it and opens the password dialog.
        DialogWidget dialogButton = new DialogWidget(context);
        dialogButton.addTitledView(ResourceUtils.getStringById(R.string.cm_fingerprint_change_title), ResourceUtils.getStringById(R.string.cm_fingerprint_change_content), false);
        dialogButton.setRightButton(ResourceUtils.getStringById(R.string.txt_i_know), view -> onChangeConfirmClick(dialogButton, view));
        dialogButton.show();
    }

    @Override
    public void onFailed() {
        // Only the fingerprint dialog closes, so a failure dialog already showing stays up and
        // shakes below; unlike onError, cancelled is not checked.
        dismissDialog(fingerprintDialog);

        if (fragmentManager == null || resetVerifying()) {
            return;
        }
        if (failedDialog == null) {
            failedDialog = FingerprintFailedDialog.getInstance(this::onFingerprintFailedCancelClick);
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

    @SensorsDataInstrumented
    private void onChangeConfirmClick(DialogWidget dialogButton, View view) {
        MethodInfo.onClickEventEnter(view, TradeFingerprintController.class);
        dialogButton.dismiss();
        // The notice is dismissed first; closing the password dialog reports onCancelled to
        // callback, and entering a password reports it with true.
        InputPasswordDialog inputDialog = InputPasswordDialog.showDialog(fragmentManager, ResourceUtils.getStringById(R.string.cm_input_trans_pwd), (password, dialog) -> onTradePasswordEntered(password, dialog));
        inputDialog.setCloseListener(this::onPasswordCancelClick);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onFingerprintErrCancelClick(View view) {
        MethodInfo.onClickEventEnter(view, TradeFingerprintController.class);
        dismissAll();
        if (dialogCallback != null) {
            cancelled = true;
            dialogCallback.onCancel();
            showPasswordInput();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onFingerprintFailedCancelClick(View view) {
        MethodInfo.onClickEventEnter(view, TradeFingerprintController.class);
        if (failedDialog != null) {
            failedDialog.dismiss();
        }
        if (dialogCallback != null) {
            cancelled = true;
            dialogCallback.onCancel();
            showPasswordInput();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onPasswordCancelClick(View view) {
        MethodInfo.onClickEventEnter(view, TradeFingerprintController.class);
        // Uses callback, not dialogCallback, and does not set cancelled.
        if (callback != null) {
            callback.onCancelled();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void onTradePasswordEntered(String password, BaseDialog dialog) {
        // The dialog closes before the password is passed on.
        dialog.dismiss();
        if (callback != null) {
            callback.onPasswordEntered(password, true);
        }
    }

    @Override
    public void release() {
        super.release();
        // After the base release, cancels whatever was registered under this instance with
        // EventFlow.
        EventFlow.INSTANCE.cancel(this);
    }
}
