/*
 * Computes stock position figures for the asset view on top of CommonAssetCalculator, whose
 * exchangeCalculator handles currency conversion. Today's profit and loss follows a precedence: a
 * suppress flag yields zero, a replace flag takes the server's incomeBalance, otherwise it is
 * rebuilt from today's and yesterday's market values and trade amounts. Market values are summed
 * per side, and total assets add market value, cash and IPO funds. All amounts stay decimal
 * strings combined by HSMathUtils and end in roundToTwoDecimals.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition

/**
 * 证券资产计算器
 */
class StockAssetCalculator(
    exchangeCalculator: ExchangeCalculator
) : CommonAssetCalculator(exchangeCalculator) {
    private val tag: String = "SecurityAssetCalculator"

    /**
     * 计算今日盈亏
     */
    override fun calcStockToadyPL(position: SecurityPosition, marketValue: String?): String? {
        //接口不计算今日盈亏，不需要重新计算
        if (!position.showTodayPL) {
            HSKLog.d(tag, "市场${position.exchangeType}-接口返回不计算今日盈亏")
            return roundToTwoDecimals("0")
        }

        //替换客户端今日盈亏
        if (position.replaceTodayProfit == true) {
            // Comparing with true makes a null replaceTodayProfit fall through to the local
            // calculation.
            return roundToTwoDecimals(position.incomeBalance)
        }

        //计算今日盈亏----------
        if (marketValue.isNullOrBlank()
            || position.adjustMarketValue.isNullOrBlank()
            || position.totalSellAmount.isNullOrBlank()
            || position.shortTotalSellAmount.isNullOrBlank()
            || position.totalBuyAmount.isNullOrBlank()
            || position.shortTotalBuyAmount.isNullOrBlank()
            || position.yesterdayMarketValue.isNullOrBlank()
            || position.yesterdayAdjustMarketValue.isNullOrBlank()
            || position.yesterdayTotalSellAmount.isNullOrBlank()
            || position.yesterdayShortTotalSellAmount.isNullOrBlank()
            || position.yesterdayTotalBuyAmount.isNullOrBlank()
            || position.yesterdayShortTotalBuyAmount.isNullOrBlank()
        ) {
            HSKLog.d(tag, "市场${position.exchangeType}-计算今日盈亏时，有数据为空")
            // Null here means the figure is unknown, unlike the explicit zero returned when the
            // interface suppresses it.
            return null
        }

        // (今日市值 - 昨日市值) + ((今日卖出 - 昨日卖出) - (今日买入 - 昨日买入))
        return roundToTwoDecimals(
            HSMathUtils.add(

                HSMathUtils.subtract(
                    HSMathUtils.add(marketValue, position.adjustMarketValue),
                    HSMathUtils.add(position.yesterdayMarketValue, position.yesterdayAdjustMarketValue)
                ),

                HSMathUtils.subtract(
                    HSMathUtils.subtract(
                        HSMathUtils.add(position.totalSellAmount, position.shortTotalSellAmount),
                        HSMathUtils.add(position.yesterdayTotalSellAmount, position.yesterdayShortTotalSellAmount)
                    ),
                    HSMathUtils.subtract(
                        HSMathUtils.add(position.totalBuyAmount, position.shortTotalBuyAmount),
                        HSMathUtils.add(position.yesterdayTotalBuyAmount, position.yesterdayShortTotalBuyAmount)
                    )
                )
            )
        )

    }

    /**
     * Returns the total, long and short market values in that order.
     */
    override fun calcTotalMV(securityPositions: List<SecurityPosition>): Triple<String?, String?, String?> {
        if (securityPositions.isEmpty()) {
            // An empty list gives zeros, but a non-empty list where every marketValue is null
            // leaves all three sums null.
            return Triple("0.00", "0.00", "0.00")
        }

        var allMarketValue: String? = null
        var longMarketValue: String? = null
        var shortMarketValue: String? = null

        securityPositions.forEach { position ->
            position.marketValue?.let { mv ->
                if (allMarketValue == null) {
                    // All three sums start together at the first valued position, so a side with
                    // no positions still reports 0.00 once any value exists.
                    allMarketValue = "0.00"
                }
                if (longMarketValue == null) {
                    longMarketValue = "0.00"
                }
                if (shortMarketValue == null) {
                    shortMarketValue = "0.00"
                }

                // Every valued position adds to the total, even one that is neither long nor
                // short, so the total can exceed long plus short. Example: long 100, short 30 and
                // an unclassified 5 give 135, 100 and 30.
                allMarketValue = HSMathUtils.add(allMarketValue, mv)

                if (position.isLongPosition()) {
                    longMarketValue = HSMathUtils.add(longMarketValue, mv)
                } else if (position.isShortPosition()) {
                    shortMarketValue = HSMathUtils.add(shortMarketValue, mv)
                }
            }
        }

        return Triple(
            roundToTwoDecimals(allMarketValue),
            roundToTwoDecimals(longMarketValue),
            roundToTwoDecimals(shortMarketValue)
        )
    }

    override fun calcTotalAsset(totalMV: String?, cash: String?, ipoWayMoney: String?): String? {
        // 验证所有非空参数
        if (totalMV.isNullOrBlank() || cash.isNullOrBlank() || ipoWayMoney.isNullOrBlank()) {
            // Any blank input gives null rather than a partial sum.
            return null
        }

        val total = HSMathUtils.add(totalMV, cash, ipoWayMoney)

        return roundToTwoDecimals(total)
    }

    /**
     * 证券汇率使用原始值
     */
    override fun exchangeRate(
        amount: String?,
        from: String?,
        to: String?,
        forceExchangeRate: Boolean
    ): String {
        var newAmount = amount
        // Without forceExchangeRate the amount is returned in its original currency.
        if (forceExchangeRate) {
            newAmount = exchangeCalculator.convert(amount, from, to)
        }
        // A null amount, or a null result from convert, becomes an empty string.
        return newAmount ?: ""
    }
}
