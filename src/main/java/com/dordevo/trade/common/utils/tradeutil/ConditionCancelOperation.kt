/*
 * Cancels a conditional order as a TradeUtil.TradeOperation. The view, dialog, show and cancel
 * handling are delegated to TradeOperationHelper with this operation passed in, while execute
 * sends the cancel request through the portfolio API. The caller learns the outcome only through
 * the constructor's callback: true after a success toast, false after a failure toast.
 * getTipsForDialog supplies the revoke alert string as the dialog tip.
 */
package com.dordevo.trade.common.utils.tradeutil

import android.content.Context
import android.view.View
import callback.ResultObserver
import com.dordevo.trade.R
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import callback.ResultCallback
import api2.TradeApiFactory

/**
 * 撤销条件单操作
 */
class ConditionCancelOperation(
    val exchangeType:String,
    val orderId:String,
    val callback: ResultCallback<Boolean>): TradeUtil.TradeOperation {

    override fun createView(context: Context?): View? {
        return TradeOperationHelper.createOperationView(
            this,
            context
        )
    }

    /**
     * Returns true unconditionally, unlike FuturesCancelOperation, which asks
     * TradeOperationHelper.needsConfirm.
     */
    override fun isConfirmRequired(): Boolean {
        return true
    }

    override fun createDialog(
        context: Context?,
        runnable: Runnable?,
        succeedCallback: ResultCallback<Boolean>?
    ): DialogWidget {
        return TradeOperationHelper.createOperationDialog(
            this,
            context,
            runnable,
            succeedCallback
        )
    }

    override fun show(context: Context?, runnable: Runnable?, succeedCallback: ResultCallback<Boolean>?) {
        TradeOperationHelper.showOperationDialog(
            this,
            context,
            runnable,
            succeedCallback
        )
    }

    override fun onCancel() {
        TradeOperationHelper.noopCancel(this)
    }

    override fun execute() {
        TradeApiFactory.portfolioApi().cancelCondOrder(exchangeType,orderId).request(object :ResultObserver<Any>(){
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // For a logout code the observer stops after the base onFailed, so no toast is
                // shown, callback.onResult(false) is not called, and the caller receives no result
                // at all.
                if (TransLoginManager.isLogoutCode(code)) {
                    return
                }
                ToastUtil.showShortText(msg)
                callback.onResult(false)
            }
            override fun onResult(data: Any) {
                ToastUtil.showShortToast(R.string.ts_revoke_success)
                callback.onResult(true)
            }
        })
    }

    override fun getTipsForDialog(): CharSequence {
        return ResourceUtils.getString(R.string.ts_revoke_alert)
    }
}
