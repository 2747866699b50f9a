/*
 * Drives one order submission from validation to result. startOrder stores the result callback and
 * runs KMPPlaceOrderValidator. A passed check either opens the confirmation dialog or submits at
 * once, and submission builds a futures or normal request param whose callback reports back. The
 * executed param is kept as the pending executive: a success or a non-logout error clears it, and
 * executePending can run it again or drop it. startOrder must come first, since the callbacks
 * invoke whatever resultBlock holds at that moment.
 */
package com.dordevo.trade.placeorder.entrust

import androidx.fragment.app.FragmentActivity
import com.dordevo.bizlog.vlogAt
import com.dordevo.stock.core.WatchList
import com.dordevo.trade.common.utils.getIStockType
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.futures.bean.NewEntrustBean
import com.dordevo.trade.order.orderlist.bean.EntrustBean
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.entrust.bean.BeanCallback
import com.dordevo.trade.placeorder.entrust.bean.Executive
import com.dordevo.trade.placeorder.entrust.bean.FuturesTradeParam
import com.dordevo.trade.placeorder.entrust.bean.NormalTransactionParam
import com.dordevo.trade.placeorder.entrust.bean.PlaceOrderVerifyBean
import com.dordevo.trade.placeorder.entrust.validator.KMPPlaceOrderValidator
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.common.domain.IBean
import com.draledor.stock.BusTradeCommit
import com.draledor.stock.db.StockBean
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

class CommitOrderUtil(val placeOrderVerifyBean: PlaceOrderVerifyBean, val coroutineScope: CoroutineScope) {
    private var executive: Executive<out IBean>? = null
    /**
     * Starts as a no-op, so callbacks that fire before startOrder report nothing. The arguments
     * are success flag, bean, failed executive, error code, error message and entrust id.
     */
    private var resultBlock: ((Boolean, PlaceOrderVerifyBean, Executive<out IBean>?, String?, String?, String?) -> Unit) =
        { _, _, _, _, _, _ -> }

    /**
     * Callback for normal (non-futures) orders, whose success result carries an EntrustBean.
     */
    private val entrustCallback = object : BeanCallback<EntrustBean> {
        // Any state notification, whatever bs holds, adds the order's stock to the watch list.
        override fun onState(bs: Int) {
            addToWatchList(placeOrderVerifyBean.stockBean)
        }

        override fun onError(
            executive: Executive<EntrustBean>?,
            code: String?,
            msg: String?
        ) {
            // Logout codes skip the result and leave the executive stored, so executePending(true)
            // can run the same request again. Every other error reports failure with the executive
            // and clears it.
            if (!TransLoginManager.isLogoutCode(code)) {
                resultBlock.invoke(false, placeOrderVerifyBean, executive, code, msg, null)
                this@CommitOrderUtil.executive = null
            }
        }

        override fun onData(bs: Int, data: EntrustBean?) {
            //委托成功
            resultBlock.invoke(true, placeOrderVerifyBean, null, null, null, data?.entrustId)
            // Only normal-order success posts BusTradeCommit and passes the entrust id; the
            // futures callback below does neither.
            EventBus.getDefault().post(BusTradeCommit())
            this@CommitOrderUtil.executive = null
        }
    }

    /**
     * Futures counterpart of entrustCallback, with the same watch-list and error handling, but its
     * success reports no entrust id and posts no event.
     */
    private val newEntrustCallback = object : BeanCallback<NewEntrustBean> {
        override fun onState(bs: Int) {
            addToWatchList(placeOrderVerifyBean.stockBean)
        }

        override fun onError(
            executive: Executive<NewEntrustBean>?,
            code: String?,
            msg: String?
        ) {
            if (!TransLoginManager.isLogoutCode(code)) {
                resultBlock.invoke(false, placeOrderVerifyBean, executive, code, msg, null)
                this@CommitOrderUtil.executive = null
            }
        }

        override fun onData(bs: Int, data: NewEntrustBean?) {
            //委托成功
            resultBlock.invoke(true, placeOrderVerifyBean, null, null, null, null)
            this@CommitOrderUtil.executive = null
        }
    }

    private fun submitOrder() {
        if (placeOrderVerifyBean.isFuturesOrder) {
            submitFuturesOrder()
        } else {
            submitNormalOrder()
        }
    }

    private fun submitFuturesOrder() {
        // Without a futures view model this returns without sending a request or invoking
        // resultBlock.
        val futuresTradeVM = placeOrderVerifyBean.futuresTradeVM ?: return
        // Market entrust types send an empty price; other types send originalEntrustPrice, or an
        // empty string when it is null. Validity type, validity time and order options come from
        // the futures view model.
        val param = FuturesTradeParam(
            stockCode = placeOrderVerifyBean.stockBean?.windCode,
            entrustPrice = if (placeOrderVerifyBean.entrustTypeEnum.isMarketEntrustType()) "" else placeOrderVerifyBean.originalEntrustPrice ?: "",
            entrustAmount = placeOrderVerifyBean.entrustQuantity.toString(),
            entrustBs = placeOrderVerifyBean.finalClickBS,
            entrustType = placeOrderVerifyBean.entrustTypeEnum.getTypeInt().toString(),
            validTimeType = futuresTradeVM.tifTypeLD.value?.toString().orEmpty(),
            validTime = futuresTradeVM.validTimeForEntrust,
            orderOptions = futuresTradeVM.orderOptions,
            dataType = placeOrderVerifyBean.stockBean?.dataType?.toString(),
            tradePromptMask = PlaceOrderRemindHelper.buildRemindFlags(placeOrderVerifyBean.isSkipDuplicateOrderCheck()),
            mainlandRestrictionParamsForOrder = placeOrderVerifyBean.mainlandRestrictionParamsForOrder,
            tradeExecutive = newEntrustCallback,
        )
        vlogAt("entrust_quantity", mapOf(
            "entrustQuantity" to placeOrderVerifyBean.entrustQuantity,
            "stockCode" to placeOrderVerifyBean.stockBean?.windCode,
        ))
        // When hasDayEntrust() is true, the request carries changeBuyEntrustId as its entrustId.
        if (placeOrderVerifyBean.hasDayEntrust()) {
            param.entrustId = placeOrderVerifyBean.changeBuyEntrustId
        }
        param.exe()
        // The executed param is kept so that executePending can rerun or discard it.
        executive = param
    }

    private fun submitNormalOrder() {
        // stockCode falls back to an empty string, and sessionType to "0" when tradePeriodType or
        // its type is null.
        val param = NormalTransactionParam(
            stockCode = placeOrderVerifyBean.stockBean?.windCode ?: "",
            exchangeType = placeOrderVerifyBean.exchangeType,
            entrustBs = placeOrderVerifyBean.finalClickBS,
            entrustAmount = placeOrderVerifyBean.entrustQuantity.toString(),
            entrustPrice = placeOrderVerifyBean.originalEntrustPrice ?: "",
            entrustType = placeOrderVerifyBean.entrustTypeEnum.getTypeInt(),
            enableCashBuyAmount = placeOrderVerifyBean.cashAvailableAmount,
            cashAvailableToOpen = placeOrderVerifyBean.cashAvailableToOpen,
            sessionType = placeOrderVerifyBean.tradePeriodType?.type?.toString() ?: "0",
            orderValidity = placeOrderVerifyBean.deadline?.type,
        source = null,
        dataType = placeOrderVerifyBean.getDataType().toString(),
            orderType = placeOrderVerifyBean.orderType,
            strategyId = placeOrderVerifyBean.strategyId,
            orderLegs = placeOrderVerifyBean.orderLegs,
            forced = placeOrderVerifyBean.isForced,
            tradePromptMask = PlaceOrderRemindHelper.buildRemindFlags(placeOrderVerifyBean.isSkipDuplicateOrderCheck()),
            mainlandRestrictionParamsForOrder = placeOrderVerifyBean.mainlandRestrictionParamsForOrder,
            tradeExecutive = entrustCallback,
        )
        vlogAt("entrust_quantity", mapOf(
            "entrustQuantity" to placeOrderVerifyBean.entrustQuantity,
            "stockCode" to placeOrderVerifyBean.stockBean?.windCode,
        ))
        if (placeOrderVerifyBean.hasDayEntrust()) {
            param.entrustId = placeOrderVerifyBean.changeBuyEntrustId
        }
        param.exe()
        executive = param
    }

    private fun checkAndSubmit(activity: FragmentActivity) {
        // With the confirmation switch on, submission waits for the dialog's confirm action;
        // otherwise the order is submitted now.
        if (PlaceOrderRemindHelper.isOrderConfirmSwitchOn()) {
            showConfirmDialog(activity, placeOrderVerifyBean)
        } else {
            if (placeOrderVerifyBean.isFuturesOrder) {
                // Without the dialog, futures orders get the view model's default orderOptions
                // before submitting. With no view model, nothing is submitted.
                val futuresTradeVM = placeOrderVerifyBean.futuresTradeVM ?: return
                futuresTradeVM.orderOptions = futuresTradeVM.defaultOrderOptions
                submitOrder()
            } else {
                submitOrder()
            }
        }
    }

    private fun validateThenSubmit(iPOModel: IPOModel, activity: FragmentActivity, placeOrderVerifyBean: PlaceOrderVerifyBean) {
        // The click is tracked only when the bean has a stock, but validation runs either way.
        placeOrderVerifyBean.stockBean?.let { stockBean ->
            EventStatisticsTrade.trackOrderClickDetailed(
                stockBean.getIStockType().getExchangeType(null),
                "买卖按钮",
                SubmitButtonUtils.getFullActionText(placeOrderVerifyBean.finalClickBS),
            )
        }
        // checkAndSubmit runs only through verifySuccess, so a failed validation submits nothing
        // and invokes no result.
        KMPPlaceOrderValidator().startValidate(
            activity = activity,
            coroutineScope = coroutineScope,
            placeOrderVerifyBean = placeOrderVerifyBean,
            ipoModel = iPOModel,
            verifySuccess = { checkAndSubmit(activity) },
        )
    }

    private fun showConfirmDialog(activity: FragmentActivity, placeOrderVerifyBean: PlaceOrderVerifyBean) {
        // The dialog's confirm action is submitOrder, which skips validation because it has
        // already passed.
        val confirmDialogUtil =
            PlaceOrderConfirmDialogUtil(placeOrderVerifyBean) { submitOrder() }
        confirmDialogUtil.showEntrustDialog(activity)
    }

    fun addToWatchList(stockBean: StockBean?) {
        stockBean?.let {
            //添加自选股
            WatchList.addStock(it.windCode, it.dataType, it.stockName, null, true)
        }
    }

    /**
     * true re-executes the stored request, such as one kept after a logout error; false drops it.
     * Nothing runs when no request is stored.
     */
    fun executePending(needExe: Boolean) {
        if (needExe) {
            executive?.exe()
        } else {
            executive = null
        }
    }

    /**
     * Entry point that stores resultBlock before validation, so every later submission callback
     * reports to it.
     */
    fun startOrder(
        ipoModel: IPOModel,
        activity: FragmentActivity,
        resultBlock: (Boolean, PlaceOrderVerifyBean, Executive<out IBean>?, String?, String?, String?) -> Unit,
    ) {
        this.resultBlock = resultBlock
        validateThenSubmit(ipoModel,activity, placeOrderVerifyBean)
    }
}
