/*
 * Releases a conditional order by calling cancelSleep on the finance API, wrapped as a
 * TradeUtil.TradeOperation. The view, dialog, show and cancel handling are delegated to
 * TradeOperationHelper with this instance, and confirmation is always required. The outcome goes
 * back only through the constructor's callback: true after a formatted success toast, false after
 * the server message is toasted.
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
 * 释放条件单操作
 */
class ConditionReleaseOperation(
    val exchangeType: String,
    val orderId: String,
    val callback: ResultCallback<Boolean>
): TradeUtil.TradeOperation {

    override fun createView(context: Context?): View? {
        return TradeOperationHelper.createOperationView(
            this,
            context
        )
    }

    /**
     * Always true, so this operation never skips the confirmation step.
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
        TradeApiFactory.financeApi().cancelSleep(exchangeType, orderId).request(object :ResultObserver<Any>(){
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                // A logout code ends handling after the base onFailed, with no toast and no false
                // result passed to the callback.
                if (TransLoginManager.isLogoutCode(code)) {
                    return
                }
                ToastUtil.showShortText(msg)
                callback.onResult(false)
            }
            override fun onResult(data: Any) {
                // The success text is built by inserting the release label string into the shared
                // success format string.
                ToastUtil.showShortText(ResourceUtils.getFormattedString(R.string.ts_succed_format, ResourceUtils.getString(R.string.ts_cond_order_release)))
                callback.onResult(true)
            }
        })
    }

    override fun getTipsForDialog(): CharSequence {
        return ResourceUtils.getString(R.string.ts_release_hibernation)
    }
}
