/*
 * Crypto variant of the asset calculator. Today P/L is based on the previous close and the opening
 * amount. Total market value sums converted position values with no long/short split. Net asset is
 * market value plus cash, and conversion goes through ExchangeCalculator.convert. The class keeps
 * its own reference to the same target-currency lambda it passes to the base.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition

/**
 * @Description: 数字资产计算
 */
class CryptoAssetCalculator(
    exchangeCalculator: ExchangeCalculator,
    private val marketTargetCurrency: (() -> String?)?,
) : CommonAssetCalculator(exchangeCalculator, marketTargetCurrency) {

    /**
     * 计算个股当日盈亏
     */
    override fun calcStockToadyPL(
        position: SecurityPosition,
        marketValue: String?,
    ): String? {
        // Today P/L is marketValue − preClose × beginAmount − (buy − sell), for example 1200 − 10
        // × 100 − (300 − 150) = 50. Any missing input gives null.
        val costPrice = position.preClosePrice // 上一个交易日收盘价
        if (position.beginAmount.isNullOrBlank() ||
            position.realBuyBalance.isNullOrBlank() ||
            position.realSellBalance.isNullOrBlank() ||
            costPrice.isNullOrBlank() ||
            marketValue.isNullOrBlank()
        ) {
            return null
        }
        /*
         * 当日盈亏 = 市值 - 昨收价*期初数量 - (买入金额 - 卖出金额)
         */
        return HSMathUtils.subtract(
            marketValue,
            HSMathUtils.multiply(costPrice, position.beginAmount),
            HSMathUtils.subtract(
                position.realBuyBalance,
                position.realSellBalance
            )
        ).roundToTwoDecimals()
    }

    /**
     * 加密资产的总市值
     */
    override fun calcTotalMV(
        securityPositions: List<SecurityPosition>,
    ): Triple<String?, String?, String?> {
        // No positions gives "0", while positions that all lack marketValue give null, so an empty
        // account stays distinct from one with no market data.
        var totalCacheMarketValue: String? = "0"
        if (securityPositions.isNotEmpty()) {
            // 有持仓时只累加有市值的持仓，均无市值则为null
            totalCacheMarketValue = null
            securityPositions.forEach {
                it.marketValue?.let { positionMV ->
                    val sumVal = exchangeRate(
                        positionMV,
                        it.currencyCode,
                        marketTargetCurrency?.invoke(),
                        false,
                    )
                    // Each value is converted before it is added, and a null running total
                    // restarts from "0".
                    totalCacheMarketValue = HSMathUtils.add(
                        totalCacheMarketValue ?: "0",
                        sumVal
                    )
                }
            }
        }
        // The long and short parts are null, so calcAsset stores null longMV and shortMV.
        return Triple(
            totalCacheMarketValue.roundToTwoDecimals(),
            null,
            null
        )
    }

    /*
        资产 = 资产总市值 + 现金
     */
    override fun calcTotalAsset(
        totalMV: String?,
        cash: String?,
        ipoWayMoney: String?,
    ): String? {
        // ipoWayMoney is ignored, and a missing total or cash gives a null net asset.
        if (totalMV.isNullOrBlank() || cash.isNullOrBlank()) {
            return null
        }
        return HSMathUtils.add(
            totalMV, cash,
        ).roundToTwoDecimals()
    }

    /**
     * 一个币种 -> 其他币种汇率转换
     */
    override fun exchangeRate(
        amount: String?,
        from: String?,
        to: String?,
        forceExchangeRate: Boolean,
    ): String {
        // forceExchangeRate is ignored. A null conversion becomes an empty string, which
        // calcUnifiedValue treats as a failed market.
        return exchangeCalculator.convert(amount, from, to).orEmpty()
    }
}
