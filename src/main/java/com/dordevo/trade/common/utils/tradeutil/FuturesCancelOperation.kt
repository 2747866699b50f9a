/*
 * Cancels a futures order as a TradeUtil.TradeOperation by sending entrustId, stockCode and
 * dataType to the futures API's futuresOrderCancel. Unlike the conditional-order operations,
 * confirmation and tips come from TradeOperationHelper rather than being fixed here, and
 * createView can return null depending on a stored preference. The dialog methods delegate to
 * TradeOperationHelper with this instance. execute reports the outcome through the constructor's
 * succeedCallback on the Android main thread.
 */
package com.dordevo.trade.common.utils.tradeutil

import android.content.Context
import android.view.View
import android.widget.TextView
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.futures.bean.NewEntrustBean
import com.dordevo.trade.placeorder.entrust.showToast
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.request
import com.draledor.stock.tool.UserPrefStore
import io.reactivex.android.schedulers.AndroidSchedulers
import callback.ResultCallback
import api2.TradeApiFactory

/**
 * 期货撤单操作
 */
internal class FuturesCancelOperation(
    /** 原订单id  */
    private val entrustId: String?,
    /** 合约代码  */
    private val stockCode: String?,
    /** 交易类型  */
    private val dataType: String?,
    /** 撤单结果回调  */
    private val succeedCallback: ResultCallback<Boolean>?
) : TradeUtil.TradeOperation {
    override fun createView(context: Context?): View? {
        // Reads the boolean preference stored under key 83, which defaults to true when unset; a
        // false value means no confirmation view is built.
        val isNeedPo = UserPrefStore.getInstance().getBooleanOrDefault(
            83,
            true
        )
        if (!isNeedPo) {
            return null
        } else {
            val alphaView = XMLParseInstrumentation.inflate(
                context,
                R.layout.trans_revoke_grid_cond_dialog,
                null
            )
            val tip = alphaView.findViewById<TextView>(R.id.contentTV)
            tip.text = R.string.ts_revoke_alert.toResStr()
            return alphaView
        }
    }

    override fun isConfirmRequired(): Boolean {
        return TradeOperationHelper.needsConfirm(this)
    }

    override fun createDialog(
        context: Context?,
        runnable: Runnable?,
        succeedCallback: ResultCallback<Boolean>?
    ): DialogWidget {
        // Here the succeedCallback parameter shadows the constructor property, so the helper
        // receives the caller's callback, while execute reports only through the property.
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
        // Without an order id or contract code no request is sent and the callback is never
        // invoked.
        if (entrustId == null || stockCode == null) {
            return
        }
        TradeApiFactory.futuresApi()
            .futuresOrderCancel(entrustId, stockCode, dataType)
            .request(
                AndroidSchedulers.mainThread(),
                onFailedCallback = { code: String, msg: String ->
                    msg.showToast()
                    if (!TransLoginManager.isLogoutCode(code)) {
                        // The failure message above is toasted for every failure, including logout
                        // codes, but a logout code suppresses the false result.
                        succeedCallback?.onResult(false);
                    }
                },
                onResult = { _: NewEntrustBean ->
                    R.string.ts_revoke_success_bond.toResStr().showToast()
                    succeedCallback?.onResult(true);
                })
    }

    override fun getTipsForDialog(): CharSequence? {
        return TradeOperationHelper.getOperationTips(this)
    }
}
