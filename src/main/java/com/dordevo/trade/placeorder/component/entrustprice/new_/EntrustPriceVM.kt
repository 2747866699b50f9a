/*
 * Validates an entered order price and reports at most one tip bubble through a BubbleTipCallback.
 * checkEntrustPriceBubbleChain runs the checks in a fixed order on the UI scope: auction-stage
 * price range, order price limits (combo or single), integer multiple of the unit price, blank
 * price for type 41, and finally comparison with the last price. Each earlier check shows its tip
 * and returns true to stop the chain. Only the final step calls the callback unconditionally,
 * possibly with a null tip. No state is kept between calls.
 */
package com.dordevo.trade.placeorder.component.entrustprice.new_

import android.text.TextUtils

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.calculation.TradeCalculate
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.trade.ComboLegQuoteUiModel
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimitCalculator
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.dordevo.global.application.HsApplication
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.placeorder.component.entrustprice.PosPriceLimitBean
import com.dordevo.trade.placeorder.main.vm.PlaceOrderVM
import com.dordevo.trade.placeorder.util.IntegerMultipleTool
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.FutureDataTypeUtil

class EntrustPriceVM(
    placeOrderVM: PlaceOrderVM,
) : LoadDataVM(HsApplication.getInstance()) {

    interface BubbleTipCallback {
        /**
         * tip may be null, because checkHighLowLastPrice passes null when the price is neither
         * above nor below the last price; tipType defaults to NORMAL.
         */
        fun showEntrustPriceBubble(tip: String?, tipType: TipType = TipType.NORMAL)
    }

    enum class TipType {
        /**
         * WARNING is used for range, limit and multiple violations; NORMAL is used for the
         * blank-price and high/low tips.
         */
        NORMAL, WARNING
    }

    /**
     * 一条龙检验
     */
    fun checkEntrustPriceBubbleChain(
        entrustPrice: String,
        lastPrice: String?,
        entrustPriceType: Int,
        unitPrice: Double,
        dataType: Int,
        entrustType: TradeOrderType,
        diskBeforeBidding: Boolean,
        posPriceLimitBean: PosPriceLimitBean?,
        ordersLimitBean: OrdersLimitBean?,
        comboOrderLimits: ComboOrderLimits?,
        comboLegQuotes: List<ComboLegQuoteUiModel>,
        comboOptionMultiplier: String?,
        callback: BubbleTipCallback
    ) {
        // An unparseable price becomes 0.0 for the numeric checks (for example "abc" becomes 0.0,
        // which makes checkPosPriceRange return false at once). The blank-price check gets the raw
        // string instead, since a blank price would also be 0.0.
        ScopeConfig.launchOnUI {
            // 1. POS one
            if (checkPosPriceRange(
                    entrustPrice.toDoubleOrNull() ?: 0.0,
                    entrustType,
                    diskBeforeBidding,
                    posPriceLimitBean,
                    callback
                )
            ) return@launchOnUI

            // 2. orders limit
            if (checkOrderLimits(
                    entrustPrice.toDoubleOrNull() ?: 0.0,
                    lastPrice,
                    ordersLimitBean,
                    comboOrderLimits,
                    comboLegQuotes,
                    comboOptionMultiplier,
                    callback
                )
            ) return@launchOnUI

            // 3. integer multiple
            if (checkIntegerMultiple(
                    entrustPrice.toDoubleOrNull() ?: 0.0,
                    unitPrice,
                    dataType,
                    callback
                )
            ) return@launchOnUI

            // 4. 暂不可用
            if (checkTemporarilyUnavailable(entrustPriceType, entrustPrice, callback)) return@launchOnUI

            // 5. 高贵低贱
            checkHighLowLastPrice(entrustPrice.toDoubleOrNull() ?: 0.0, lastPrice, callback)
        }
    }

    /**
     * price limits
     */
    private fun checkOrderLimits(
        entrustPrice: Double,
        lastPrice: String?,
        ordersLimitBean: OrdersLimitBean?,
        comboOrderLimits: ComboOrderLimits?,
        comboLegQuoteUiModels: List<ComboLegQuoteUiModel>,
        comboOptionMultiplier: String?,
        callback: BubbleTipCallback
    ): Boolean {
        // When combo limits are present, ordersLimitBean is ignored and the combo result is
        // returned directly, even when it is false.
        if (comboOrderLimits != null) {
            return checkComboPriceRange(
                entrustPrice,
                comboOrderLimits,
                comboLegQuoteUiModels,
                comboOptionMultiplier,
                callback,
            )
        }

        // calculate tip
        val tip = TradeCalculate.entrustPriceLimitTip(
            StringUtils2.toStringOrEmpty(entrustPrice),
            lastPrice,
            ordersLimitBean?.priceLowerLimit,
            ordersLimitBean?.priceUpperLimit
        )

        // show tip
        if (!TextUtils.isEmpty(tip)) {
            // Any non-empty tip from TradeCalculate counts as a violation and stops the chain.
            callback.showEntrustPriceBubble(tip, TipType.WARNING)
            return true
        }

        return false
    }

    private fun checkComboPriceRange(
        entrustPrice: Double,
        comboOrderLimits: ComboOrderLimits,
        comboLegQuoteUiModels: List<ComboLegQuoteUiModel>,
        comboOptionMultiplier: String?,
        callback: BubbleTipCallback,
    ): Boolean {
        // When the combo limits are marked unknown, no combo range check is made.
        if (comboOrderLimits.unknown) return false
        // Quotes without a security code are dropped; if two legs share a code, toMap keeps the
        // later lastPrice.
        val priceMap = comboLegQuoteUiModels.mapNotNull { quote ->
            quote.securityCode?.let { it to quote.lastPrice }
        }.toMap()
        // Codes of the underlying legs are handed to the calculator as a separate set, apart from
        // the price map.
        val premiumRefCodes = comboLegQuoteUiModels
            .filter { it.isUnderlying }
            .mapNotNull { it.securityCode }
            .toSet()

        // If no range can be calculated, no tip is shown and the chain continues to the
        // integer-multiple check.
        val priceRange = ComboOrderLimitCalculator.calculatePriceRange(
            comboOrderLimits.legs,
            priceMap,
            premiumRefCodes,
            comboOptionMultiplier,
        ) ?: return false

        // A missing or non-numeric bound also skips the tip rather than failing.
        val lowerLimit = priceRange.lowerLimit?.toDoubleOrNull() ?: return false
        val upperLimit = priceRange.upperLimit?.toDoubleOrNull() ?: return false
        // Both bounds are inclusive: with limits 1.00..2.00, a price of 2.00 passes and 2.01 shows
        // the tip.
        if (entrustPrice in lowerLimit..upperLimit) return false

        // The message shows the bound strings as the calculator returned them, not the parsed
        // doubles.
        callback.showEntrustPriceBubble(
            MR.strings.trade_app_18_17.toLocal(
                mapOf(
                    "min" to priceRange.lowerLimit,
                    "max" to priceRange.upperLimit,
                )
            ),
            TipType.WARNING,
        )
        return true
    }

    /**
     * 最高最低价限制
     */
    private fun checkHighLowLastPrice(
        entrustPrice: Double,
        lastPrice: String?,
        callback: BubbleTipCallback
    ) {
        // startStr is a nullable Boolean: true selects the above-last-price text, false selects
        // the below text, and null yields no tip.
        val (highLow, startStr) =
            TradeCalculate.entrustHighAndLowLimited(
                StringUtils2.toStringOrEmpty(entrustPrice),
                lastPrice
            )
        // Tip
        val tip: String? = when (startStr) {
            true -> ResourceUtils.getFormattedString(R.string.ts_high_last_price, highLow)
            false -> ResourceUtils.getFormattedString(R.string.ts_low_last_price, highLow)
            else -> null
        }

        // 输出（pass NORMAL always）
        callback.showEntrustPriceBubble(tip, TipType.NORMAL)
    }

    /**
     * POS限制
     */
    private fun checkPosPriceRange(
        entrustPrice: Double,
        entrustType: TradeOrderType,
        diskBeforeBidding: Boolean,
        posPriceLimitBean: PosPriceLimitBean?,
        callback: BubbleTipCallback,
    ): Boolean {
        // sanity
        if (entrustPrice == 0.0 || posPriceLimitBean == null || !entrustType.isHK_AUCTION_LIMIT()) {
            // The check applies only to a non-zero price with limit data and an order type for
            // which isHK_AUCTION_LIMIT() is true.
            return false
        }

        // ask disk
        if (!diskBeforeBidding || !posPriceLimitBean.isBiddingStage()) {
            // A tip is possible only when diskBeforeBidding is set and the bean reports the
            // bidding stage.
            return false
        }

        // out of range?
        val outRange: Boolean = posPriceLimitBean.outRange(entrustPrice)
        if (!outRange) return false

        // resolve stage
        val stageIndex = posPriceLimitBean.tradingStage()

        // tip str
        val hkTip: String? = if (posPriceLimitBean.isPos) {
            // Stage 1 shows the same message for POS and non-POS; stage 2 uses a different string
            // for each. Any other stage gives a null tip, so an out-of-range price still returns
            // false.
            when (stageIndex) {
                1 -> ResourceUtils.getStringById(R.string.order_price_has_deviated_from_price_range)
                2 -> ResourceUtils.getStringById(R.string.order_price_has_deviated_from_price_range_1)
                else -> null
            }
        } else {
            when (stageIndex) {
                1 -> ResourceUtils.getStringById(R.string.order_price_has_deviated_from_price_range)
                2 -> ResourceUtils.getStringById(R.string.order_price_has_deviated_from_price_range_1_after)
                else -> null
            }
        }

        // An empty resolved string is treated like null and lets the chain continue.
        if (!TextUtils.isEmpty(hkTip)) {
            callback.showEntrustPriceBubble(hkTip, TipType.WARNING)
            return true
        }

        return false
    }

    /**
     * 中间价暂不可用
     */
    private fun checkTemporarilyUnavailable(
        entrustPriceType: Int,
        price: String,
        callback: BubbleTipCallback
    ): Boolean {
        // isBlank treats a whitespace-only price as empty; this tip uses the default NORMAL type.
        if (entrustPriceType == 41 && price.isBlank()) {
            callback.showEntrustPriceBubble(ResourceToolExt.toResStr(R.string.ts_temporarily_unavailable_mid_price))
            return true
        }
        return false
    }

    /**
     *  整数倍tip
     */
    private fun checkIntegerMultiple(
        price: Double,
        unitPrice: Double,
        currentDataType: Int,
        callback: BubbleTipCallback
    ): Boolean {
        when {
            // Only HK-market, futures or US-option data types are checked; the data type is passed
            // as a string to the US-option test. All other markets always pass.
            StockCodeUtils.isHkMarket(currentDataType) ||
                    FutureDataTypeUtil.isFutureDataType(currentDataType) ||
                    MarketTypeChecker.isUsOption(currentDataType.toString()) -> {
                // For example, with unitPrice 0.05, 1.25 is a whole multiple and 1.23 is not, so
                // 1.23 gets the tip text built from the unit price and data type.
                if (!IntegerMultipleTool.isMultiple(price, unitPrice)) {
                    val tradeErrorTip: String = IntegerMultipleTool.getTip(unitPrice, currentDataType)
                    callback.showEntrustPriceBubble(tradeErrorTip, TipType.WARNING)
                    return true
                }
            }
        }
        return false
    }
}
