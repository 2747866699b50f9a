/*
 * Turns the order-entry screen's state into the launch parameters for an order preview, or null
 * when the order is not complete enough to preview. Values taken from the StockBean win over the
 * loose dataType and stockCode arguments, which only fill in when the bean or its field is null.
 * The result carries a direction context that the preview later uses to pick the buy/sell type.
 * For US combined options it also collects the leg list from the buying-power data.
 */
package com.dordevo.trade.placeorder.preview

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.combodirection.ComboDirection
import com.hs.kmp.trade.execution.component.ordertype.OrderType
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.common.utils.getIStockType
import com.dordevo.trade.placeorder.component.buyingpower.bean.MaxAvailableAssetBean
import com.dordevo.trade.placeorder.entrust.ComboLegParamsBuilder
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.db.StockBean
import stock2.Market2

object OrderPreviewParamAdapter {

    fun createLaunchParams(
        stockBean: StockBean?,
        stockType: Market2,
        dataType: String?,
        stockCode: String?,
        entrustType: OrderType?,
        entrustPrice: String?,
        entrustQuantity: String?,
        tradePeriodType: TradePeriodType?,
        buyingPowerBean: MaxAvailableAssetBean?,
        dayEntrustBean: EntrustOrderNewBean?,
        isSupportShort: Boolean,
        comboDirection: ComboDirection?
    ): OrderPreviewLaunchParams? {
        // The bean's data type and windCode come first; the loose arguments are fallbacks, so a
        // null bean still works when dataType and stockCode are given.
        val dataTypeText = stockBean?.dataType?.toString() ?: dataType
        val windCode = stockBean?.windCode ?: stockCode
        // A preview needs a data type, a code, an order type and a quantity; a blank price is
        // allowed because market orders send none.
        if (dataTypeText.isNullOrBlank() || windCode.isNullOrBlank() || entrustType == null || entrustQuantity.isNullOrBlank()) {
            return null
        }
        // Margin status comes from the bean's stock type when that resolves, otherwise from the
        // passed market.
        val isMarginTrade = stockBean?.getIStockType()?.isMarginOpen() ?: stockType.isMarginOpen()
        // A positionStatus of "1" becomes 1, while a missing or non-numeric value becomes null and
        // later yields no pre-close quantity.
        val positionStatus = buyingPowerBean?.positionStatus?.toIntOrNull()
        val isCombinedOption = MarketTypeChecker.isUsOptionCompose(dataTypeText)
        // a combined option order needs an explicit combo direction
        if (isCombinedOption && comboDirection == null) {
            return null
        }
        // The exchange type comes from the bean's stock type and its marketType when a bean is
        // present, otherwise from the market with a null market type.
        return OrderPreviewLaunchParams(
            exchangeType = (stockBean?.let { stockBean.getIStockType()?.getExchangeType(stockBean.marketType) }
                ?: stockType.getExchangeType(null))!!,
            stockCode = windCode,
            dataType = dataTypeText,
            stockId = windCode,
            entrustType = entrustType,
            entrustPrice = entrustPrice,
            entrustAmount = entrustQuantity,
            sessionType = tradePeriodType?.type?.toString(),
            accountType = OrderPreviewLaunchParams.accountTypeOf(isMarginTrade),
            isMarginAccount = isMarginTrade,
            preCloseQuantity = closeAvailableFor(positionStatus, buyingPowerBean),
            directionContext = OrderPreviewDirectionContext(
                isFutures = stockType.isFutures(),
                isCombinedOption = isCombinedOption,
                modifyEntrustBs = dayEntrustBean?.let { dayEntrustBean.entrustBs.parseIntValue() },
                isSupportShort = isSupportShort,
                positionStatus = positionStatus,
                comboEntrustBs = comboDirection?.entrustBs
            ),
            orderType = isCombinedOption.takeIf { it }?.let { 3 },
            orderLegs = if (isCombinedOption) buildLegs(windCode = windCode, buyingPowerBean = buyingPowerBean) else null
        )
    }

    /**
     * Returns null when the legs are missing or any leg lacks a stock code or direction.
     */
    private fun buildLegs(
        windCode: String,
        buyingPowerBean: MaxAvailableAssetBean?
    ): List<OrderPreviewLegSnapshot>? {
        val legs = ComboLegParamsBuilder.buildComboLegParams(
            windCode,
            buyingPowerBean
        ) ?: return null
        // The return inside the map lambda leaves buildLegs itself, so one leg without a code or
        // direction discards the whole list.
        return legs.map {
            val stockCode = it.stockCode
            val entrustBs = it.entrustBs
            if (stockCode.isNullOrBlank() || entrustBs.isNullOrBlank()) {
                return null
            }
            OrderPreviewLegSnapshot(stockCode = stockCode, entrustBs = entrustBs)
        }
    }

    /**
     * Picks the closable quantity that matches the held position: 1 takes longCloseAvailable, 2
     * takes shortCloseAvailable, and any other value, including null, gives null.
     */
    private fun closeAvailableFor(
        positionStatus: Int?,
        buyingPowerBean: MaxAvailableAssetBean?
    ): String? {
        return when (positionStatus) {
            1 -> buyingPowerBean?.longCloseAvailable
            2 -> buyingPowerBean?.shortCloseAvailable
            else -> null
        }
    }
}
