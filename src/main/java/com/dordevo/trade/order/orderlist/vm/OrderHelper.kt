/*
 * Helper functions for an order list that act on EntrustOrderNewBean items: they build quote
 * request parameters, open quote-detail or change-buy screens, revoke orders and quickly modify an
 * order. Option combos are handled specially: they always use bizType 20005 and the US exchange
 * code. Revoke and quick modify run through TradeUtil and QuickModifyOrderUtil, whose result
 * callbacks refresh the caller's list. A revoke also posts an OrderStub on EventBus.
 */
package com.dordevo.trade.order.orderlist.vm

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import callback.ResultCallback
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.gray.GrayScaleManager
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.trade.TradeQueryBizTypes
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.utils.tradeutil.TradeUtil
import com.dordevo.trade.order.OrderStub
import com.dordevo.trade.placeorder.entrust.quickmodify.QuickModifyOrderUtil
import com.dordevo.trade.placeorder.main.ui.TransChangeBuyActivity
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.VibratorTool
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import org.greenrobot.eventbus.EventBus
import router.ProviderHub
import app.tracking.account.AccountOrderTracker

object OrderHelper {
    /**
     * Returns "--" for null, empty or whitespace-only text and the text unchanged otherwise; for
     * example, "  " gives "--".
     */
    fun String?.formatEmpty(): String {
        return if (!this.isNullOrBlank()) this else "--"
    }

    /** Call form of formatEmpty (the adapters call OrderHelper.formatEmpty(text)). */
    @JvmName("formatEmptyOf")
    fun formatEmpty(value: String?): String = value.formatEmpty()


    fun getNormalAndOptionComboTypes(): List<Int>? {
        return if (GrayScaleManager.checkGrayScale("107")) {
            TradeQueryBizTypes.NORMAL_AND_OPTION_COMBINE
        } else null
    }

    /**
     * The combined list is used only as a gray-scale gate and its contents are ignored. When check
     * "107" fails, the result is null whatever exchangeType is.
     */
    fun getBizTypesByExchange(exchangeType: String?): List<Int>? {
        return getNormalAndOptionComboTypes()?.let {
            TradeQueryBizTypes.getTypesByExchange(exchangeType)
        }
    }

    /**
     * Maps each order, in input order, to one SecurityCodeParam; an empty input gives an empty
     * list.
     */
    suspend fun getReqQuotationList(stockList: List<EntrustOrderNewBean>): List<SecurityCodeParam> {
        return stockList.map { stock ->
            toSecurityCodeParam(stock)
        }
    }

    private suspend fun toSecurityCodeParam(stock: EntrustOrderNewBean): SecurityCodeParam {
        val stockCode = stock.stockCode ?: ""
        // An option combo ignores the order's own data type and exchange. Otherwise a missing
        // exchangeType becomes an empty string.
        val bizType: Int = if (stock.isOptionCombine) 20005 else stock.dataType.parseIntValue()
        val exchangeType =
            if (stock.isOptionCombine) ExchangeType.US.code else (stock.exchangeType ?: "")

        // The availability lookup gets the raw, possibly null stockCode, not the empty-string
        // fallback used for the parameter.
        val isQuotesAvailable = ProviderHub.isQuotesAvailable(stock.stockCode)

        return SecurityCodeParam(stockCode, bizType.toString(), exchangeType, isQuotesAvailable)
    }


    fun gotoQuotation(
        context: Context,
        item: EntrustOrderNewBean,
        stockTypeCNName: String?,
        growFrom: String?
    ) {
        // An option combo opens at once, with a display name built from its code and bizType
        // 20005. Other orders open inside a coroutine launched through ScopeConfig, so opening and
        // tracking may happen after this function returns.
        if (item.isOptionCombine) {
            val stockBaseInfo = StockBaseInfo(
                OptionComboDisplayUtil.buildDisplayNameForNative(item.stockCode),
                item.stockCode,
                20005
            )
            ProviderHub.openQuotesDetail(context, stockBaseInfo)
            AccountOrderTracker.trackPositionClick(stockTypeCNName, growFrom)
        } else {
            ScopeConfig.launch {
                val stockBaseInfo = StockBaseInfo(
                    item.stockName,
                    item.stockCode,
                    item.dataType.parseIntValue(),
                )
                ProviderHub.openQuotesDetail(context, stockBaseInfo)
                AccountOrderTracker.trackPositionClick(stockTypeCNName, growFrom)
            }
        }
    }

    fun changeBuy(
        context: Context,
        item: EntrustOrderNewBean,
        stockTypeCNName: String?,
        growFrom: String?,
        from: Int
    ) {
        TransChangeBuyActivity.start(
            context,
            item.dataType.parseIntValue(),
            item,
            from,
        )
        // Tracking fires right after start is called, whether or not the screen actually opens.
        AccountOrderTracker.trackModifyClick(stockTypeCNName, growFrom)
    }

    /**
     * When needRefresh is null, neither the refresh nor the OrderStub post happens, so a revoke
     * without a refresh callback broadcasts nothing.
     */
    private fun onFuturesRevoked(needUpdate: (() -> Unit)?) {
        if (needUpdate != null) {
            needUpdate.invoke()
            EventBus.getDefault().post(OrderStub())
        }
    }

    private fun onStockRevoked(needUpdate: (() -> Unit)?) {
        if (needUpdate != null) {
            needUpdate.invoke()
            EventBus.getDefault().post(OrderStub())
        }
    }

    /**
     *
     * needRefresh 有发生更改的时候请及时调用刷新列表，避免用户无意义多点
     * */
    fun revoke(
        context: Context?,
        item: EntrustOrderNewBean,
        isFutures: Boolean,
        clickCallback: ResultCallback<Boolean>? = null,
        needRefresh: (() -> Unit)? = null,
    ) {
        // Futures use startOperationWithResult, which also receives clickCallback. Stocks use
        // startConditionRevoke, which never gets clickCallback. Both result lambdas ignore their
        // argument.
        if (isFutures) {
            TradeUtil.create(context) { _ -> onFuturesRevoked(needRefresh) }
                .startOperationWithResult(
                    true,
                    item.entrustId,
                    item.stockCode,
                    item.dataType.parseIntValue().toString(),
                    clickCallback
                )
        } else {
            TradeUtil.create(context) { _ -> onStockRevoked(needRefresh) }
                .startConditionRevoke(
                    true,
                    item.exchangeType,
                    item.entrustId,
                    item.entrustPrice,
                    item.entrustAmount,
                    item.fromSourceId.parseIntValue(),
                    item.fromSourceType.parseIntValue(),
                    true
                )
        }
    }


    fun quickModifyOrder(
        lifecycleOwner: LifecycleOwner,
        view: View,
        item: EntrustOrderNewBean,
        addOrMinus: Boolean,
        doubleClick: Boolean,
        callback: (() -> Unit)?
    ) {
        // The view is disabled to block repeated taps. It is re-enabled only in
        // onQuickModifyResult, so it stays disabled until quickModify reports back.
        view.isEnabled = false
        QuickModifyOrderUtil.quickModify(
            view.context,
            lifecycleOwner, item, addOrMinus, doubleClick
        ) {
            this.onQuickModifyResult(view, callback, it)
        }
        // Vibration happens only for a double click. It starts right after the modify request is
        // issued and is bound to the owner's lifecycle.
        if (doubleClick) {
            VibratorTool.vibrate2(view.context, lifecycleOwner.lifecycle)
        }
    }

    private fun onQuickModifyResult(
        clickView: View,
        needUpdate: (() -> Unit)?,
        it: Boolean
    ) {
        clickView.isEnabled = true
        // On failure the view is re-enabled, but there is no toast and no refresh.
        if (it) {
            ToastUtil.showShortToast(R.string.ts_change_success)
            needUpdate?.invoke()
        }
    }
}
