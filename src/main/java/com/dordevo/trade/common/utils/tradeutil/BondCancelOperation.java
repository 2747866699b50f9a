/*
 * Cancels one bond order through the finance API after TradeUtil has shown its confirmation and
 * checked the unlock state. TradeUtil calls show, which goes through TradeOperationHelper. Because
 * createView yields null, the dialog is built from the revoke alert text returned by
 * getTipsForDialog. Its OK button runs TradeUtil's runner, which calls execute. The request
 * outcome is toasted and reported to the callback given at construction.
 */
package com.dordevo.trade.common.utils.tradeutil;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dordevo.trade.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;

import callback.ResultObserver;

import callback.ResultCallback;

import api2.TradeApiFactory;

public class BondCancelOperation implements TradeUtil.TradeOperation {

    /**
     * Receives true after a successful cancel and false after a failure. It may be null, in which
     * case only the toast is shown.
     */
    private final ResultCallback<Boolean> callback;
    private final Context context;
    private final String bondOrderId;

    public BondCancelOperation(Context context, String bondOrderId, ResultCallback<Boolean> callback) {
        this.callback = callback;
        this.context = context;
        this.bondOrderId = bondOrderId;
    }

    @Override
    public void show(Context context, Runnable runnable, ResultCallback resultCallback) {
        TradeOperationHelper.showOperationDialog(this, context, runnable, resultCallback);
    }

    @Override
    public DialogWidget createDialog(Context context, Runnable runnable, ResultCallback resultCallback) {
        return TradeOperationHelper.createOperationDialog(this, context, runnable, resultCallback);
    }

    @Override
    public void onCancel() {
        TradeOperationHelper.noopCancel(this);
    }

    @Override
    public View createView(Context context) {
        return TradeOperationHelper.createOperationView(this, context);
    }

    @Override
    public void execute() {
        sendCancel();
    }

    /**
     * On failure, the server message is toasted after the base observer handling. On success, the
     * fixed bond revoke text is toasted. Either way the result is then reported.
     */
    private void sendCancel() {
        TradeApiFactory.financeApi().cancelBondOrder(bondOrderId)
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onFailed(String reason, String errMsg) {
                        super.onFailed(reason, errMsg);
                        ToastUtil.showShortText(errMsg);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }

                    @Override
                    public void onResult(@NonNull Object baseBean) {
                        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_revoke_success_bond));
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }
                });
    }

    /**
     * Always false through the helper, so TradeUtil shows no loading dialog before execute.
     */
    @Override
    public boolean isConfirmRequired() {
        return TradeOperationHelper.needsConfirm(this);
    }

    @Override
    public CharSequence getTipsForDialog() {
        return ResourceUtils.getStringById(R.string.ts_revoke_alert);
    }
}
