/*
 * Bundles everything a placed order needs before submission: stock, quote, price, quantity, buying
 * power, an optional day-trade entrust being changed, and option-combo legs. Construction resolves
 * the submitted direction into finalClickBS once and then records a click statistic with it. The
 * other members derive values from the constructor fields on demand. Entrust amounts are
 * recomputed through EntrustAmountCalculator on every read rather than cached.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmount
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountCalculator
import com.hs.kmp.trade.execution.component.entrustquantity.EntrustAmountParam
import com.hs.kmp.trade.execution.component.ordervalidity.OrderValidityType
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.option.bean.OptionBean
import com.dordevo.trade.common.enums.TradeOrderType
import com.dordevo.trade.common.ext.formatOrDefault
import com.dordevo.trade.common.ext.normalizeValue
import com.dordevo.trade.common.ext.two.toInt
import com.dordevo.trade.common.ext.two.usePlaceHolder
import com.dordevo.trade.common.utils.getIStockType
import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.order.orderlist.bean.EntrustLegParams
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.component.futurevaliddate.isFuturesStock
import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils
import com.dordevo.trade.placeorder.main.vm.ShortInfoVM
import com.draledor.common.tools.parseAmount
import com.draledor.stock.db.StockBean

data class PlaceOrderVerifyBean(
    val stockBean: StockBean?,
    val relativeStockCode: String?,
    val clickBS: Int,
    val originalEntrustPrice: String?,
    val priceSpread: Double,
    val entrustQuantity: String,
    val stockInfo: TradeQuoteBean?,
    val isNightMarketPeriod: Boolean,
    val entrustTypeEnum: TradeOrderType,  //委托方式
    val buyingPowerBean: MaxAvailableAssetBean?,
    val dayEntrustBean: EntrustOrderNewBean?,
    val shortInfoVM: ShortInfoVM,
    var forced: Boolean = false,
    var skipDuplicateOrderCheck: Boolean = false,
    val isSupportCurrencyTrade: Boolean,
    val deadline: OrderValidityType?,
    val tradePeriodType: TradePeriodType?,
    val tradePeriodTypeDesc: String?,
    val futuresTradeVM: FuturesTradeVM?,
    val isCombinedOption: Boolean = false,  // 是否是组合期权
    val orderType: Int = 1,
    val strategyId: String? = null,
    val orderLegs: List<EntrustLegParams>? = null,  // 组合期权腿信息
    val combinedLegs: List<OptionBean>? = null,  // 组合期权腿信息
    val isCombinedOptionOpenPosition: Boolean? = true,
    private var isUseCouponInVerifyDialog: Boolean = false,
    // 大陆标的买入金额限制参数
    val mainlandRestrictionParamsForOrder: Map<String, String> = emptyMap()
) {

    /**
     * Direction actually submitted, fixed in init; calculateEntrustAmount uses it for the combo
     * direction, so it cannot change after construction.
     */
    val finalClickBS: Int

    init {
        val isFuturesStock = stockBean.isFuturesStock()
        // Branch order matters: futures and US option combos keep the clicked direction even when
        // a day entrust exists, and a day entrust's entrustBs overrides the click before any
        // short-sale logic runs.
        finalClickBS = when {
            isFuturesStock || MarketTypeChecker.isUsOptionCompose(stockBean?.dataType.toString()) -> clickBS

            //现货交易，带入日内交易现货单的方向
            dayEntrustBean != null -> dayEntrustBean.entrustBs.toInt()

            // 根据点击的买入卖出以及是否支持做空来决定下单方向
            else -> {
                // When short selling is unsupported, the clicked direction passes through
                // unchanged regardless of position status.
                val canCreateLending = shortInfoVM.isShortSaleSupported()
                if (!canCreateLending) {
                    clickBS
                } else {
                    // With short selling supported, positionStatus 1 keeps clickBS. Status 2 maps
                    // a buy-type click to 3 and any other click to 4. Any other status maps a
                    // buy-type click to 1 and any other click to 4.
                    if (isLongPosition()) {
                        clickBS
                    } else {
                        if (isShortPosition()) {
                            if (SubmitButtonUtils.isBuyType(clickBS)) {
                                3
                            } else 4
                        } else {
                            if (SubmitButtonUtils.isBuyType(clickBS)) {
                                1
                            } else 4
                        }
                    }
                }
            }
        }

        // Runs once per construction with the resolved direction and whether this is a fresh order
        // rather than a day-entrust change; price and quantity that do not parse become null.
        TransBuyStatistics.orderPageOrderClick(
            finalClickBS, !hasDayEntrust(),
            originalEntrustPrice.normalizeValue()?.toDoubleOrNull(),
            entrustQuantity.toDoubleOrNull()
        )
    }

    fun isShortInfoEnabled(): Boolean = shortInfoVM.isHkShortSaleEnabled()

    fun isOptionStock(): Boolean {
        return stockBean?.isOption() == true
    }

    fun isShortPosition(): Boolean {
        return buyingPowerBean?.positionStatus.toInt() == 2
    }

    fun isCurrencyTradeSupported(): Boolean {
        return isSupportCurrencyTrade
    }

    fun isUseCouponInVerifyDialog(): Boolean {
        return isUseCouponInVerifyDialog
    }

    /**
     * The coupon flag is the only private mutable state and changes only through this setter;
     * forced and skipDuplicateOrderCheck are public vars read back through isForced and
     * isSkipDuplicateOrderCheck.
     */
    fun setUseCouponInVerifyDialog(isUseCouponInVerifyDialog: Boolean) {
        this.isUseCouponInVerifyDialog = isUseCouponInVerifyDialog
    }

    fun getDataType(): Int {
        return stockBean?.dataType ?: 0
    }

    /**
     * Built fresh on each call from the normalized price, quantity, lot size and multiplier; a
     * combo direction is passed only for US option combo data types, otherwise null.
     */
    internal fun calculateEntrustAmount(): EntrustAmount? {
        return EntrustAmountCalculator.calculate(
            EntrustAmountParam(
                stockBean?.dataType?.toString(),
                originalEntrustPrice.normalizeValue(),
                entrustQuantity,
                stockInfo?.lotSize,
                stockInfo?.multiplier,
                if (isDataTypeSupported) ComboDirection.from(finalClickBS) else null
            )
        )
    }

    fun getEntrustAmountText(): String? {
        return calculateEntrustAmount()?.amountWithFlowText
    }

    /**
     * Falls back to an empty string when no buying-power data was supplied; cashAvailableToOpen
     * and changeBuyEntrustId follow the same rule.
     */
    val cashAvailableAmount: String
        get() {
            return buyingPowerBean?.cashAvailableAmount ?: ""
        }

    val cashAvailableToOpen: String
        get() {
            return buyingPowerBean?.cashAvailableToOpen ?: ""
        }

    val changeBuyEntrustId: String
        get() {
            return dayEntrustBean?.entrustId ?: ""
        }

    val exchangeType: String
        get() {
            // Empty when there is no stock or its stock type is unavailable; otherwise the
            // exchange type is looked up with the stock's market type.
            return stockBean?.getIStockType()?.getExchangeType(stockBean.marketType) ?: ""
        }

    /**
     * True when either the stock itself is a futures stock or a futures view model was provided.
     */
    val isFuturesOrder: Boolean
        get() = stockBean.isFuturesStock() || futuresTradeVM != null

    val priceFormatStr: String
        get() = originalEntrustPrice.formatOrDefault().usePlaceHolder()

    val priceUnitStr: String
        get() = priceSpread.toString()

    private val isDataTypeSupported: Boolean
        get() = MarketTypeChecker.isUsOptionCompose(stockBean?.dataType.toString())

    fun isLongPosition(): Boolean {
        return buyingPowerBean?.positionStatus.toInt() == 1
    }

    val isForced: Boolean
        get() = forced

    fun isSkipDuplicateOrderCheck(): Boolean {
        return skipDuplicateOrderCheck
    }

    fun hasDayEntrust() : Boolean {
        return dayEntrustBean != null
    }

    /**
     * Each read triggers a new calculateEntrustAmount call, so reading this and
     * getEntrustAmountText runs the calculator twice.
     */
    val entrustAmount: Double
        // 只取 calculateEntrustAmount()?.rawAmount 转double
        get() = calculateEntrustAmount()?.rawAmount.parseAmount()

    val lastPrice: Double
        get() = stockInfo?.lastPrice.parseAmount()
}
