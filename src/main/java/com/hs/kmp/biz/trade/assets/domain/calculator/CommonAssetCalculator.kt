/*
 * Base for asset calculators that derive per-position figures and account totals from string
 * amounts, with HSMathUtils doing the arithmetic. calcPosition fills in each position's market
 * value, today P/L, income balance and cost P/L ratio. calcAsset reads those position fields to
 * build totals into a copy of the asset, so positions should pass through calcPosition first.
 * Subclasses supply the market-value totals, the net-asset formula, per-stock today P/L and
 * currency conversion. Sums convert each amount to the currency returned by marketTargetCurrency,
 * which is invoked again on every conversion.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.baselib.utils.formatIntegerSeparated
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityAsset
import com.hs.kmp.biz.trade.assets.domain.model.stock.SecurityPosition
import kotlin.math.abs

/**
 * @Description: 资产计算基类
 */
abstract class CommonAssetCalculator(
    protected val exchangeCalculator: ExchangeCalculator,
    private val marketTargetCurrency: (() -> String?)? = null,
) {
    /**
     * Used by calcUnifiedValue and calcStockWeightRatio; calcPosition logs under its own literal
     * tag.
     */
    private val logTag = "CommonAssetCalculator"

    /**
     * 计算资产
     */
    fun calcAsset(
        securityPositions: List<SecurityPosition>,
        asset: SecurityAsset,
    ): SecurityAsset {

        // 1. 计算总市值
        val calcTotalMV = calcTotalMV(
            securityPositions = securityPositions
        )

        // 2. 计算总资产
        val totalAsset = calcTotalAsset(
            totalMV = calcTotalMV.first,
            cash = asset.cash,
            ipoWayMoney = asset.ipoWayMoney //打新金额
        )
        // 3. 计算今日盈亏
        val todayProfitLoss = sumTodayProfitLoss(
            positions = securityPositions,
        )
        // 4. 计算今日盈亏比例
        val todayPLRate = calcTodayPLRatio(
            todayPL = todayProfitLoss,
            dayCustNetAsset = asset.dayCustNetAsset
        )
        // 5. 计算资产的总浮动盈亏
        val positionPL = sumPositionProfitLoss(
            positions = securityPositions,
        )
        // The calcTotalMV triple maps in order to totalMV, longMV and shortMV. netAsset takes the
        // subclass's total-asset result, and ipoWayMoney is only passed through for the subclass
        // to use or ignore.
        return asset.copy(
            todayProfitLoss = todayProfitLoss,
            todayProfitLossRatio = todayPLRate,
            totalMV = calcTotalMV.first,
            longMV = calcTotalMV.second,
            shortMV = calcTotalMV.third,
            positionProfitLoss = positionPL,
            netAsset = totalAsset,
        )
    }

    /**
     * 计算持仓
     *
     */
    fun calcPosition(
        positions: List<SecurityPosition>,
    ): List<SecurityPosition> {
        // Each position is computed on its own. The income balance feeds the cost ratio, which is
        // stored as positionPLRatio, while positionPL is left as it was.
        return positions.map { position ->
            // 1. 计算市值
            val marketValue = calcStockMarketValue(position.positionQuantity, position.lastPrice, position.getLotSize())
            HSKLog.d(
                "SecurityAssetCalculator",
                "股票：${position.stockName}  最新价：${position.lastPrice}  市值：$marketValue"
            )
            // 2. 计算当日浮动盈亏
            val todayPL = calcStockToadyPL(position, marketValue)
            // 3. 计算收益结余
            val incomeBalance = calcStockIncomeBalance(position)
            // 4. 计算成本浮动盈亏
            val costProfit = calcStockCostProfit(position, incomeBalance)

            position.copy(
                marketValue = marketValue,
                todayPL = todayPL,
                incomeBalance = incomeBalance,
                positionPLRatio = costProfit
            )
        }
    }

    /**
     * 汇总市场的总市值/资产净值
     * 资产汇率转换
     *
     * @param destCurrency 账户资产模式统一币种
     * @param netAssetMap 币种-账户总市值/资产净值
     * @return 返回币种转换后的金额
     */
    fun calcUnifiedValue(
        destCurrency: String,
        netAssetMap: Map<String, String?>,
    ): String? {
        // Starts at "0", so an empty map returns "0".
        var unifiedTotalValue = "0"
        // This is the only call in this class that sets forceExchangeRate to true.
        netAssetMap.forEach {
            // 注意:这里amount是市场账户的总市值(净值)
            val convertedTotalValue = exchangeRate(
                amount = it.value,
                from = it.key,
                to = destCurrency,
                forceExchangeRate = true,
            )
            HSKLog.d(
                logTag,
                "计算统一市场总市值/资产净值：市场=${it.key} 总市值/资产净值=${it.value}"
            )
            // forEach is inline, so this return exits calcUnifiedValue itself. One market whose
            // conversion comes back blank makes the whole result null, so a partial sum is never
            // returned.
            if (convertedTotalValue.isBlank()) return null
            unifiedTotalValue = HSMathUtils.add(
                unifiedTotalValue,
                convertedTotalValue
            )
        }
        HSKLog.d(
            logTag,
            "计算统一市场总市值/资产净值：统一资总市值/资产净值${unifiedTotalValue}}"
        )
        return unifiedTotalValue
    }

    /**
     * 资产级别总市值
     */
    protected abstract fun calcTotalMV(
        securityPositions: List<SecurityPosition>,
    ): Triple<String?, String?, String?>

    /**
     * 计算总资产
     */
    protected abstract fun calcTotalAsset(
        totalMV: String?,
        cash: String?,
        ipoWayMoney: String?,
    ): String?

    /**
     * 资产级别的当日盈亏
     */
    private fun sumTodayProfitLoss(
        positions: List<SecurityPosition>,
    ): String {
        // A null todayPL counts as zero, and an empty list sums to "0" before rounding.
        var todayProfitLoss = "0"
        positions.forEach {
            //1.为空时按0计算
            val profit = it.todayPL ?: "0"
            //2.转换为目标币种
            val sumVal = exchangeRate(
                amount = profit,
                from = it.currencyCode,
                to = marketTargetCurrency?.invoke(),
            )
            todayProfitLoss = HSMathUtils.add(
                todayProfitLoss,
                sumVal
            )
        }
        return todayProfitLoss.roundToTwoDecimals()
    }

    /**
     * 资产级别的总浮动盈亏
     */
    private fun sumPositionProfitLoss(
        positions: List<SecurityPosition>,
    ): String {
        // Same pattern as sumTodayProfitLoss, applied to each position's positionPL, which
        // calcPosition does not recompute.
        var profitLoss = "0"
        positions.forEach {
            //1.为空时按0计算
            val profit = it.positionPL ?: "0"
            //2.转换为目标币种
            val sumVal = exchangeRate(
                amount = profit,
                from = it.currencyCode,
                to = marketTargetCurrency?.invoke(),
            )
            profitLoss = HSMathUtils.add(
                profitLoss,
                sumVal
            )
        }
        return profitLoss.roundToTwoDecimals()
    }


    /**
     * 计算个股当日盈亏
     */
    protected abstract fun calcStockToadyPL(
        position: SecurityPosition,
        marketValue: String?,
    ): String?

    /**
     * 计算当日收益比例
     */
    private fun calcTodayPLRatio(
        todayPL: String?,
        dayCustNetAsset: String?,
    ): String? {
        // A zero P/L returns a rounded zero before the net-asset check, so the ratio is zero even
        // when dayCustNetAsset is missing.
        if (todayPL?.toDoubleOrNull() == 0.0) {
            return "0".roundToTwoDecimals()
        }
        if (todayPL.isNullOrBlank() || dayCustNetAsset.isNullOrBlank()) {
            return null
        }
        // Returns a plain fraction at four decimals, not a percentage. For example, 150 / 10000
        // gives 0.015.
        return HSMathUtils.divide(todayPL, dayCustNetAsset, scale = 4)
    }

    /**
     * 计算个股市值
     */
    private fun calcStockMarketValue(
        positionQuantity: String?,
        lastPrice: String?,
        lotSize: String,
    ): String? {
        if (positionQuantity.isNullOrBlank() || lastPrice.isNullOrBlank()) {
            return null
        }
        // Market value is lastPrice × quantity × lot size, for example 12.5 × 200 × 1 = 2500, then
        // rounded to two decimals.
        return HSMathUtils.multiply(
            lastPrice, //这里要用最新价
            positionQuantity,
            lotSize,
        ).roundToTwoDecimals()
    }

    /**
     * 计算收益结余
     *  incomeBalance = (lastPrice - costPrice) * (positionQuantity * lotSize)
     * 持仓数量为0时使用持仓自带的收益结余
     */
    private fun calcStockIncomeBalance(
        position: SecurityPosition,
    ): String? {
        // 持仓数量
        val positionQuantity = position.positionQuantity
        // 持仓数量为0时直接使用持仓的收益结余
        if (StringParsers.toDouble(positionQuantity) == 0.0) {
            // A zero quantity marks a closed position, so the stored incomeBalance is kept and
            // only rounded.
            return position.incomeBalance.roundToTwoDecimals()
        }

        // 最新价
        val lastPrice = position.lastPrice
        // 成本
        val costPrice = position.costPrice
        // (lastPrice − costPrice) × quantity × lotSize, for example (11 − 10) × 300 × 1 = 300. Any
        // missing input gives null.
        val incomeBalance = if (lastPrice.isNullOrBlank() ||
            costPrice.isNullOrBlank() ||
            positionQuantity.isNullOrBlank()
        ) {
            null
        } else {
            // incomeBalance = (当前价 - 持仓成本价) * (持仓数量 * 每手数量)
            HSMathUtils.multiply(
                HSMathUtils.subtract(lastPrice, costPrice),
                HSMathUtils.multiply(positionQuantity, position.getLotSize())
            )
        }
        return incomeBalance.roundToTwoDecimals()
    }

    /**
     * 计算成本浮动盈亏
     */
    private fun calcStockCostProfit(
        position: SecurityPosition,
        stockPositionPL: String?,
    ): String? {
        // Divides the income balance from calcStockIncomeBalance by the cost basis, for example
        // 300 / (10 × 300 × 1) = 0.1. abs keeps a negative quantity from flipping the sign of the
        // divisor.
        val positionQuantity = position.positionQuantity
        // 持仓数量为0时不计算
        if (StringParsers.toDouble(positionQuantity) == 0.0) {
            return null
        }
        // 缺少盈亏、成本价或持仓数量，或成本价不大于0时直接返回
        if (stockPositionPL.isNullOrBlank() ||
            position.costPrice.isNullOrBlank() ||
            positionQuantity.isNullOrBlank() ||
            StringParsers.toDouble(position.costPrice) <= 0.0
        ) {
            // A cost price of zero or below would give a zero or negative divisor, so no ratio is
            // produced.
            return null
        }
        // 总浮动盈亏/(成本价*持仓数量*每手数量)
        return HSMathUtils.divide(
            stockPositionPL,
            HSMathUtils.multiply(
                position.costPrice, HSMathUtils.multiply(
                    abs(StringParsers.toDouble(positionQuantity)).toString(),
                    position.getLotSize()
                )
            )
        )
    }

    /**
     * 计算市值占比
     *
     * @return :百分比小数；返回"12.56" -> 对应的百分比 12.56%
     */
    fun calcMarketValueRatio(
        totalMV: String?,
        netAsset: String?,
    ): String? {
        if (totalMV.isNullOrBlank() || netAsset.isNullOrBlank()) {
            return null
        }
        // A zero total or zero net asset returns "0" before the division.
        if (StringParsers.toDouble(totalMV) == 0.0 || StringParsers.toDouble(netAsset) == 0.0) {
            return "0"
        }
        // Multiplies the fraction by 100, for example 2500 / 10000 × 100 = 25, then formats the
        // result with integer separators.
        return HSMathUtils.multiply(
            HSMathUtils.divide(totalMV, netAsset),
            "100", // 转换为百分比
        ).formatIntegerSeparated()
    }

    /**
     * 计算个股组合
     * @param marketValue 个股市值
     * @param netAsset 资产净值
     * @param srcCurrency 个股市值的币种
     * @return 个股组合占比
     */
    fun calcStockWeightRatio(
        marketValue: String?,
        netAsset: String?,
        srcCurrency: String?,
    ): String? {
        if (marketValue.isNullOrBlank() || netAsset.isNullOrBlank()) {
            HSKLog.d(
                logTag,
                "个股持仓占比：资产或市值是null"
            )
            return null
        }
        if (StringParsers.toDouble(netAsset) == 0.0 || StringParsers.toDouble(
                marketValue
            ) == 0.0
        ) {
            HSKLog.d(
                logTag,
                "个股持仓占比：资产或市值是0"
            )
            // Both zero checks run on the raw inputs, before any currency conversion.
            return "0"
        }
        // 先将个股市值转换为目标币种，再除以资产净值
        val unifiedTotalMarketValue = exchangeRate(
            amount = marketValue,
            from = srcCurrency,
            to = marketTargetCurrency?.invoke(),
        )
        // Unlike calcMarketValueRatio, this returns a fraction without the ×100. Only the market
        // value is converted, so netAsset is used as given and is expected to be in the target
        // currency already.
        return HSMathUtils.divide(
            unifiedTotalMarketValue,
            netAsset,
        )
    }

    /**
     * 汇率转换
     * @param from 货币A
     * @param to 货币B
     * @param amount 金额
     */
    abstract fun exchangeRate(
        amount: String?,
        from: String?,
        to: String?,
        forceExchangeRate: Boolean = false,
    ): String
}
