/*
 * Produces the tip bubble under the entrust-quantity field of the place-order screen.
 * checkEntrustQuantityBubbleChain runs in the UI coroutine scope and first asks showLimitTip
 * whether the quantity breaks an upper limit. If a warning was shown it stops; otherwise
 * showEntrustAmountTip calculates the order amount and prefixes it with a currency name. Both
 * steps report only through QuantityBubbleTipCallback, which also supplies the current price text,
 * and the class keeps no state of its own.
 */
package com.dordevo.trade.placeorder.component.entrustquantity.new_

import android.text.TextUtils
import com.hs.kmp.biz.calculation.TradeCalculate
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountCalculator
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountParam
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.placeorder.component.entrustprice.new_.EntrustPriceVM
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.nullToEmpty
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.db.StockBean
import stock2.Market2
import java.math.BigDecimal

class EntrustQuantityVM(
    placeOrderVM: PlaceOrderVM
) : LoadDataVM(HsApplication.getInstance()) {

    /**
     * Implemented by the view. priceInputText decides whether a usable price was entered.
     * showEntrustQtyBubble receives whether the default placeholder is shown, the text, and the
     * tip style.
     */
    interface QuantityBubbleTipCallback {
        val priceInputText: CharSequence

        fun showEntrustQtyBubble(defaultValue: Boolean, text: String?, tipType: EntrustPriceVM.TipType)
    }

    /**
     * All arguments are captured by the launched coroutine, so the tip reflects the values at call
     * time. The limit warning always takes priority over the amount tip.
     */
    fun checkEntrustQuantityBubbleChain(
        count: String,
        ordersLimitBean: OrdersLimitBean?,
        entrustPrice: Double,
        stockBean: StockBean?,
        stockQuoteInfo: TradeQuoteBean?,
        stockType: Market2,
        entrustType: TradeOrderType,
        isOption: Boolean,
        isLive: Boolean,
        comboOrderLimits: ComboOrderLimits?,
        comboDirection: ComboDirection?,
        callback: QuantityBubbleTipCallback
    ) {
        ScopeConfig.launchOnUI {
            val limitTipShown = showLimitTip(count, ordersLimitBean, comboOrderLimits, callback)
            // Returning here keeps the amount tip from replacing the warning just shown.
            if (limitTipShown) return@launchOnUI
            showEntrustAmountTip(
                isLive,
                stockType,
                stockBean,
                entrustType,
                entrustPrice,
                count,
                stockQuoteInfo,
                isOption,
                comboDirection,
                callback
            )
        }
    }

    /**
     * Returns true only when TradeCalculate.entrustQuantityLimitTip produced non-empty text, which
     * is then shown as a warning. Whether the quantity is over the limit is decided entirely by
     * that call.
     */
    private fun showLimitTip(
        quantity: String,
        ordersLimitBean: OrdersLimitBean?,
        comboLimits: ComboOrderLimits?,
        callback: QuantityBubbleTipCallback
    ): Boolean {
        // Combo orders only use the group limit; the order limit applies otherwise
        val upperLimit = if (comboLimits != null) {
            // An unknown combo limit or a null maxGroupCount passes a null upper limit. It does
            // not fall back to the order limit.
            comboLimits.maxGroupCount
                ?.takeIf { !comboLimits.unknown }
                ?.toString()
        } else {
            ordersLimitBean?.qtyUpperLimit
        }
        val result = TradeCalculate.entrustQuantityLimitTip(quantity, upperLimit)
        if (!TextUtils.isEmpty(result)) {
            val tipType = EntrustPriceVM.TipType.WARNING
            callback.showEntrustQtyBubble(false, result, tipType)
            return true
        }
        return false
    }

    /**
     * Shows nothing when isReal is false or the market is futures. It shows the default
     * placeholder when there is no stock, the order type is a market type, or the price is not
     * numeric. Otherwise it shows the calculated amount with its currency.
     */
    private fun showEntrustAmountTip(
        isReal: Boolean,
        stockType: Market2,
        stockBean: StockBean?,
        entrustType: TradeOrderType,
        entrustPrice: Double,
        quantity: String,
        tradeQuoteBean: TradeQuoteBean?,
        isOption: Boolean,
        direction: ComboDirection?,
        callback: QuantityBubbleTipCallback
    ) {
        if (!isReal || stockType.isFutures()) {
            return
        }
        val stockGroup = stockBean?.dataType?.toString()
        val isUsComboStock = MarketTypeChecker.isUsOptionCompose(stockGroup)
        // An empty or non-numeric price field cannot yield an amount, so it leads to the
        // placeholder below.
        val isInputNumeric = callback.priceInputText.let { text ->
            text.isNotEmpty() && StringUtils2.isNumeric(text.toString())
        }

        if (stockBean == null || entrustType.isMarketEntrustType() || !isInputNumeric) {
            callback.showEntrustQtyBubble(
                true,
                ResourceUtils.getStringById(R.string.default_value),
                EntrustPriceVM.TipType.NORMAL
            )
            return
        }

        // BigDecimal.valueOf(...).toPlainString() passes the price without exponent notation. For
        // example, 1.0E-5 becomes "0.000010".
        var entrustAmountInfo = EntrustAmountCalculator.calculate(
            EntrustAmountParam(
                stockGroup,
                BigDecimal.valueOf(entrustPrice).toPlainString(),
                quantity,
                tradeQuoteBean?.lotSize,
                tradeQuoteBean?.multiplier,
                direction,
            )
        )
        // This placeholder is shown wherever the calculator returned null or a field is missing.
        var entrustAmount = ResourceUtils.getStringById(R.string.default_value)
        // The currency is looked up from the market type and windCode. A null result leaves the
        // prefix empty.
        val currencyType = MarketTypeChecker.currencyOf(stockGroup, stockBean.windCode)
        val currencyName = currencyType?.currencyName.nullToEmpty()

        // US option combos show amountWithFlowText and skip the lot breakdown.
        if (isUsComboStock) {
            entrustAmountInfo?.amountWithFlowText?.let {
                entrustAmount = it
            }
            callback.showEntrustQtyBubble(
                false,
                "$currencyName $entrustAmount",
                EntrustPriceVM.TipType.NORMAL
            )
            return
        }

        val amountText = entrustAmountInfo?.amountText ?: entrustAmount
        // For options, the text appends how one contract maps to lots. For example, amount "500"
        // and lotSize "100" give "<currency> 500 (<1 formatted as options>=<100 formatted as
        // lots>)".
        val entrustPriceWithCurrency = if (isOption) {
            val option = ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us_options, "1")
            val lotSize = if (entrustAmountInfo != null) {
                tradeQuoteBean?.lotSize.nullToEmpty()
            } else {
                // If the calculation returned null, the placeholder text is shown in the lot
                // position too.
                entrustAmount
            }
            val lot = ResourceUtils.getFormattedString(R.string.ts_lot_size_format_us, lotSize)
            "$currencyName $amountText ($option=$lot)"
        } else {
            "$currencyName $amountText"
        }
        callback.showEntrustQtyBubble(
            false,
            entrustPriceWithCurrency,
            EntrustPriceVM.TipType.NORMAL
        )
    }
}
