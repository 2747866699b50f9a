/*
 * Works out a trading account's position and asset figures: each holding's profit and loss, profit
 * ratio, market value, today's income and share of net assets, plus market-level totals written
 * into FundInfoBean. Per holding, calculateMarketValue fills the StockPositionBean fields, which
 * calcSingleMarketIncomeAndMarketValue then converts into one currency and sums.
 * calcSingleMarketNetAsset reads the totalMarketCap that this sum writes, and
 * calculatePositionPercentage divides by such a net asset. Today's income is built in two steps on
 * the same bean: calcStockTodayIncome sets whetherShow and diffForTodayIncome, and
 * calcSingleStockTodayIncome needs both before it can return a value. Missing inputs give blank
 * strings or null, while zero inputs give zeros.
 */
package com.dordevo.trade.positions.account.vm.deprecated

import android.text.TextUtils
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.trade.assets.domain.calculator.ExchangeCalculator
import com.dordevo.trade.R
import com.dordevo.trade.account.accountoverview.bean.ExtFundInfo
import com.dordevo.trade.account.assetinfo.bean.FundInfoBean
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.ext.two.toDouble
import com.dordevo.trade.common.utils.OptionUtils
import com.dordevo.trade.positions.account.bean.StockPositionBean
import com.dordevo.trade.positions.account.bean.StockTodayProfitBean
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.absoluteValue

/**
 * Holds no fields, so every result is either returned or written back into the beans passed in.
 */
class AssetDataCalc {

    /** 计算：总资产 = 统一市场市值 - 单一市场市值 + 当前计算市值 + 统一市场现金 + 统一市场IPO金额
     * 任一参数缺失或当前计算市值为空时返回null
     **/
    fun calcTotalAsset(
        singleMarketValue: Double?,
        unityMarketValue: Double?,
        unityCash: Double?,
        unityIpo: Double?,
        currCalcMarketValue: String?,
    ): Double? {
        // Any missing input returns null rather than a partial sum, so callers can tell an unknown
        // total from a real zero.
        if (singleMarketValue == null || unityIpo == null || unityMarketValue == null || unityCash == null || currCalcMarketValue == null || currCalcMarketValue.isBlank()) {
            return null
        }
        // Swaps the single market's stored value for a freshly computed one. Example: unity 1000 -
        // single 400 + current 450 + cash 200 + IPO 50 = 1300.
        return unityMarketValue - singleMarketValue + currCalcMarketValue.toDouble() + unityCash + unityIpo
    }


    /**
     * These helpers use no instance. calcStockTodayIncome and calculateMarketValue call them, and
     * so can outside code.
     */
    companion object {

        /**
         * 格式化持仓占比百分比文本显示（使用传入的 percentDouble / netAsset 计算值）。
         */
        private fun formatPercentText(
            marketValue: Double?,
            netAssetParam: Double?,
            percentDouble: Double,
        ): String {
            if (marketValue == null) {
                return ResourceUtils.getStringById(R.string.default_value)
            }
            // A zero result or a missing or zero net asset gives a flat "0.00%" with no "<" or ">"
            // marker.
            if (percentDouble == 0.0 || marketValue == 0.0 || netAssetParam == null || netAssetParam == 0.0) {
                return "0.00%"
            }

            // Non-zero values below 0.01 in size are shown as a bound: 0.004 gives "<0.01%" and
            // -0.004 gives ">-0.01%".
            val prefix = if (percentDouble < 0) ">" else "<"
            val negativeSymbol = if (percentDouble < 0) "-" else ""
            // True for every finite value. NaN and infinity fail the test and fall through to the
            // bound text at the end.
            if (abs(percentDouble) <= Double.MAX_VALUE) {
                if (abs(percentDouble) < 0.01) {
                    return "$prefix${negativeSymbol}0.01%"
                }

                // Rounds half up to two places before the grouped formatter runs. Example: 33.3333
                // becomes 33.33.
                val roundedPercent = BigDecimal(percentDouble)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toDouble()

                val formatted = TextFormatUtils.formatGroupedTwoDecimals(roundedPercent)

                return "$formatted%"
            }

            return "$prefix${negativeSymbol}0.01%"
        }


        /**
         * 计算单个股票的收入余额及其收益率。
         */
        fun calcSingleStockIncomeAndRatio(
            stockPositionBean: StockPositionBean,
            lastPriceStr: String?,
        ): Array<Double?>? {

            // Slot 0 holds the profit or loss amount and slot 1 holds the ratio. The ratio slot
            // stays null when no cost base exists.
            val result = arrayOfNulls<Double>(2)
            val lastPriceD = TextFormatUtils.parseDoubleOrZero(lastPriceStr)
            // Null is returned when the last price parses to zero, so calculateMarketValue leaves
            // the bean's income fields as they were.
            if (lastPriceD == 0.0) {
                return null
            }
            val costD = TextFormatUtils.parseDoubleOrZero(stockPositionBean.costPrice)
            // For security types that pass this check, the count is scaled by contract size, with
            // a null size counting as 0. Example: 2 contracts × 100 gives 200 units.
            val amountD = if (OptionUtils.isValidStockIdLegacy(stockPositionBean.securityType)) {
                TextFormatUtils.parseDoubleOrZero(stockPositionBean.currentAmount) * (stockPositionBean.contractSize
                    ?: 0L)
            } else {
                TextFormatUtils.parseDoubleOrZero(stockPositionBean.currentAmount)
            }
            // With no units, the stored incomeBalance is passed back unchanged and no ratio is
            // given.
            if (amountD == 0.0) {
                result[0] = TextFormatUtils.parseDoubleOrZero(stockPositionBean.incomeBalance)
                result[1] = null
                return result
            }
            // Example: (last 12 - cost 10) × 100 = 200. The ratio is then 200 / (10 × 100) = 0.2.
            result[0] = DecimalUtils.product(
                DecimalUtils.subtract(lastPriceD, costD),
                amountD,
            )

            if (costD <= 0) {
                result[1] = null
            } else {
                // The base uses the absolute amount, so a short holding of -100 at the same prices
                // gives -200 / 1000 = -0.2. The sign comes from the income alone.
                result[1] = DecimalUtils.divide(
                    result[0]!!,
                    DecimalUtils.product(costD, amountD.absoluteValue),
                )
            }
            return result
        }

        /**
         * 计算单支股票的市值=现价X数量
         */
        fun calcSingleStockMarketValue(
            stockPositionBean: StockPositionBean,
            lastPrice: String?,
        ): Double {
            // Uses the same unit scaling as calcSingleStockIncomeAndRatio, so both results stay
            // consistent for contract-based securities.
            val amountD = if (OptionUtils.isValidStockIdLegacy(stockPositionBean.securityType)) {
                TextFormatUtils.parseDoubleOrZero(stockPositionBean.currentAmount) * (stockPositionBean.contractSize
                    ?: 0L)
            } else {
                TextFormatUtils.parseDoubleOrZero(stockPositionBean.currentAmount)
            }
            // A null or non-numeric price goes through parseDoubleOrZero. Example: 1.5 × 300 units
            // gives 450.
            return DecimalUtils.productRounded(
                TextFormatUtils.parseDoubleOrZero(lastPrice),
                amountD,
            )
        }

        /**
         * 计算单只股票的今日收益，whetherShow 为 false 时返回 0
         */
        fun calcSingleStockTodayIncome(
            stockPositionBean: StockPositionBean,
            lastPrice: String?,
        ): Double? {
            // The price is stored on the bean before any check, so it is written even when the
            // method returns null.
            stockPositionBean.lastPrice = lastPrice
            // whetherShow and diffForTodayIncome must already be set by calcStockTodayIncome.
            // Without them the result is null.
            if (stockPositionBean.whetherShow == null || lastPrice.isNullOrEmpty() || stockPositionBean.currentAmount.isNullOrEmpty()
                || stockPositionBean.diffForTodayIncome == null
            ) {
                return null
            }

            return if (stockPositionBean.whetherShow == true) {
                if (stockPositionBean.replaceTodayProfit == true) {
                    stockPositionBean.incomeBalance?.toDouble()
                } else {
                    // The diff already subtracts yesterday's value and nets today's trades.
                    // Example: market value 1200 + adjust 0 + diff -1150 = 50.
                    DecimalUtils.sumRounded(
                        calcSingleStockMarketValue(stockPositionBean, lastPrice)
                            .plus(stockPositionBean.adjustMarketValue.toDouble())
                            .plus(stockPositionBean.diffForTodayIncome!!),
                    )
                }
            } else {
                0.0
            }
        }
    }

    /**
     * 计算币类持仓的今日收益 = 市值 - 昨收价 × 期初数量 + (卖出金额 - 买入金额)
     */
    private fun calcCryptoTodayIncome(stockPositionBean: StockPositionBean) {
        ResourceToolExt.toResStr(R.string.default_value)
        // Reads the marketValue that calculateMarketValue writes just before this call.
        val marketValue = stockPositionBean.marketValue
        val requiredValues = listOf(
            stockPositionBean.beginAmount,
            stockPositionBean.realBuyBalance,
            stockPositionBean.realSellBalance,
            stockPositionBean.preClosePrice,
        )
        // All four strings and the market value are needed. Any gap clears the text, number and
        // diff rather than leaving stale values.
        if (requiredValues.any { it.isNullOrBlank() } || marketValue == null) {
            stockPositionBean.todayIncome = ""
            stockPositionBean.todayIncomeDouble = null
            stockPositionBean.diffForTodayIncome = null
            return
        }
        val beginAmount = stockPositionBean.beginAmount?.toDoubleOrNull() ?: 0.0
        val realBuyBalance = stockPositionBean.realBuyBalance?.toDoubleOrNull() ?: 0.0
        val realSellBalance = stockPositionBean.realSellBalance?.toDoubleOrNull() ?: 0.0
        val preClosePrice = stockPositionBean.preClosePrice?.toDoubleOrNull() ?: 0.0
        // Example: 1100 - 10 × 100 + (300 - 250) = 150.
        val todayIncome = marketValue - preClosePrice * beginAmount + (realSellBalance - realBuyBalance)
        stockPositionBean.todayIncomeDouble = DecimalUtils.round2(todayIncome)
        stockPositionBean.todayIncome = TextFormatUtils.formatSignedTwoDecimals(todayIncome)
        // Unlike the stock path, the diff here holds the unrounded income itself.
        stockPositionBean.diffForTodayIncome = todayIncome
    }

    /**
     *  计算单只持仓的今日收益并写入 todayIncome
     */
    fun calcStockTodayIncome(
        stockPositionBean: StockPositionBean?,
        stockTodayProfitBean: StockTodayProfitBean?,
    ) {
        // Does nothing for a null bean. In every other case todayIncome ends as either signed text
        // or the placeholder.
        stockPositionBean?.also {
            var fromCode = ResourceToolExt.toResStr(R.string.default_value)
            // With no profit data, whetherShow becomes null, so calcSingleStockTodayIncome returns
            // null. Its only effect is storing lastPrice.
            if (null == stockTodayProfitBean) {
                stockPositionBean.whetherShow = null
                stockPositionBean.todayIncomeDouble = calcSingleStockTodayIncome(
                    stockPositionBean,
                    stockPositionBean.lastPrice,
                )
                it.todayIncome = fromCode
                return@also
            } else {
                stockPositionBean.whetherShow = stockTodayProfitBean.isWhetherShow
            }

            // 全息放置关闭时，今日收益为 0
            if (stockPositionBean.whetherShow == false) {
                // A zero diff is set so that calcSingleStockTodayIncome passes its null check. It
                // then returns 0.0 if the price and amount are present.
                stockPositionBean.diffForTodayIncome = 0.0
                stockPositionBean.todayIncomeDouble =
                    calcSingleStockTodayIncome(stockPositionBean, stockPositionBean.lastPrice)
                fromCode = stockPositionBean.todayIncomeDouble?.let {
                    TextFormatUtils.formatSignedTwoDecimals(it)
                } ?: fromCode
                it.todayIncome = fromCode
                return@also
            }
            // 基于 todayProfit 数据计算差额
            val stockCode = stockPositionBean.fromStockCode?.takeIf { it.isNotEmpty() }
                ?: stockPositionBean.stockCode
            val strippedCode = StockCodeUtils.stripExchangeSuffix(stockCode)
            var findBeanByStockcode = stockTodayProfitBean.getStockProfit(strippedCode)
            // With no matching entry, an empty HoldsListBean is used, so the diff is computed from
            // the bean's default field values.
            if (findBeanByStockcode == null) {
                findBeanByStockcode = StockTodayProfitBean.HoldsListBean()
            }
            /**
             * 差额 = (卖出金额[totalSellAmount] + 空头卖出金额[shortTotalSellAmount]) 与 todayProfit 中对应值之差
             * - (买入金额[totalBuyAmount] + 空头买入金额[shortTotalBuyAmount]) 与 todayProfit 中对应值之差
             * - (todayProfit 中的市值[marketValue] + 调整数[adjustMarketValue])
             */
            stockPositionBean.diffForTodayIncome =
                stockPositionBean.totalSellAmount.toDouble() + stockPositionBean.shortTotalSellAmount.toDouble() -
                        findBeanByStockcode.totalSellAmount.toDouble() - findBeanByStockcode.shortTotalSellAmount.toDouble() -
                        (stockPositionBean.totalBuyAmount.toDouble() + stockPositionBean.shortTotalBuyAmount.toDouble() -
                                findBeanByStockcode.totalBuyAmount.toDouble() - findBeanByStockcode.shortTotalBuyAmount.toDouble()) -
                        (findBeanByStockcode.marketValue.toDouble() + findBeanByStockcode.adjustMarketValue.toDouble())

            stockPositionBean.todayIncomeDouble =
                calcSingleStockTodayIncome(stockPositionBean, stockPositionBean.lastPrice)
            fromCode = stockPositionBean.todayIncomeDouble?.let {
                TextFormatUtils.formatSignedTwoDecimals(it)
            } ?: fromCode

            it.todayIncome = fromCode
        }
    }

    /**
     * 计算单一市场市值合计（含多头/空头）、持仓盈亏及今日收益合计
     */
    fun calcSingleMarketIncomeAndMarketValue(
        exchangeCalculator: ExchangeCalculator?,
        moneyType: String?,
        mFundInfoBean: FundInfoBean,
        requestPositionFail: Boolean,
        positionList: List<StockPositionBean>?,
        hasQuotation: Boolean,
    ) {
        var todayIncomeSum = 0.0
        // A failed or absent position list blanks only the total and the income. Long and short
        // values keep whatever they held.
        if (requestPositionFail || positionList == null) {
            mFundInfoBean.totalMarketCap = ""
            mFundInfoBean.incomeBalance = ""
            // 未请求持仓，长仓/空仓暂不处理
        } else {
            // An empty list means known zeros, not unknown values, so each of the four figures is
            // written as 0.
            if (positionList.isEmpty()) {
                // 无持仓时各项为 0
                mFundInfoBean.totalMarketCap = TextFormatUtils.toStringOrEmpty(0)
                mFundInfoBean.incomeBalance = TextFormatUtils.toStringOrEmpty(0)
                mFundInfoBean.longMarketValue = TextFormatUtils.toStringOrEmpty(0)
                mFundInfoBean.shortMarketValue = TextFormatUtils.toStringOrEmpty(0)
                todayIncomeSum = 0.0
            } else {
                var totalMarketCap = 0.0
                var longMarketValue = 0.0
                var shortMarketValue = 0.0
                var incomeBalance = 0.0
                // Without quotation data every total is blanked later, even though the loop still
                // runs and sums.
                var hasAllValues = hasQuotation
                for (mPosition in positionList) {
                    // A holding with no market value is skipped entirely, so its income and
                    // today's income are left out too.
                    if (mPosition.marketValue == null) {
                        hasAllValues = false
                        continue
                    }

                    var mBuyAmount = mPosition.marketValue!!

                    // Converts from the holding's currency to the target currency. If no
                    // calculator is given or convert returns null, the unconverted amount is
                    // summed.
                    exchangeCalculator?.let {
                        val result = it.convert(
                            mPosition.marketValue.toString(),
                            mPosition.moneyType,
                            moneyType,
                        )
                        result?.let {
                            mBuyAmount = result.toDouble()
                        }
                    }
                    totalMarketCap = DecimalUtils.sum(totalMarketCap, mBuyAmount)
                    // Status 1 counts as long and 2 as short. Other statuses add only to the
                    // total.
                    when (mPosition.positionStatus) {
                        // 多头持仓
                        1 -> {
                            longMarketValue = DecimalUtils.sum(longMarketValue, mBuyAmount)
                        }

                        // 空头持仓
                        2 -> {
                            shortMarketValue = DecimalUtils.sum(shortMarketValue, mBuyAmount)
                        }
                    }
                    // Empty income strings are skipped, so the sum covers only holdings that
                    // report one.
                    if (!TextUtils.isEmpty(mPosition.incomeBalance)) {
                        var incomeBalanceStr = mPosition.incomeBalance!!
                        exchangeCalculator?.let {
                            val result = it.convert(
                                mPosition.incomeBalance,
                                mPosition.moneyType,
                                moneyType,
                            )
                            result?.let {
                                incomeBalanceStr = it
                            }
                        }

                        incomeBalance =
                            DecimalUtils.sum(incomeBalance, incomeBalanceStr.toDouble())

                        HSKLog.instance.i(
                            "-------POSITIONS--------",
                            "市场持仓盈亏 incomeSumD= " + incomeBalance + "  :  " + mPosition.stockCode + "   incomeBalance = " + mPosition.incomeBalance,
                        )
                    }
                    mPosition.todayIncomeDouble?.let { todayIncome ->
                        var todayIncomeAmount = DecimalUtils.round2(todayIncome)
                        exchangeCalculator?.let {
                            val result = it.convert(
                                todayIncomeAmount.toString(),
                                mPosition.moneyType,
                                moneyType,
                            )
                            result?.let {
                                todayIncomeAmount = result.toDouble()
                            }
                        }
                        todayIncomeSum += todayIncomeAmount
                    }
                }

                // This check blanks all four figures but does not affect todayIncomeDouble, which
                // is still set at the end whenever quotation data exists.
                if (!hasAllValues) {
                    // 无行情或任一持仓缺少市值时，汇总值不显示
                    mFundInfoBean.totalMarketCap = ""
                    mFundInfoBean.incomeBalance = ""
                    mFundInfoBean.longMarketValue = ""
                    mFundInfoBean.shortMarketValue = ""
                } else {
                    mFundInfoBean.totalMarketCap = TextFormatUtils.formatRoundedZeroPad(
                        DecimalUtils.round2(totalMarketCap),
                        2,
                    )
                    mFundInfoBean.longMarketValue = TextFormatUtils.formatRoundedZeroPad(
                        DecimalUtils.round2(longMarketValue),
                        2,
                    )
                    mFundInfoBean.shortMarketValue = TextFormatUtils.formatRoundedZeroPad(
                        DecimalUtils.round2(shortMarketValue),
                        2,
                    )
                    mFundInfoBean.incomeBalance = TextFormatUtils.formatSignedTwoDecimals(
                        DecimalUtils.round2(incomeBalance),
                    )
                }
            }
        }

        // 无行情时今日收益合计为空
        mFundInfoBean.todayIncomeDouble =
            if (!hasQuotation || requestPositionFail || positionList == null) null else todayIncomeSum
    }

    /**
     * 计算单一市场净资产 = 市值 + 现金 + IPO在途金额
     */
    fun calcSingleMarketNetAsset(mFundInfoBean: FundInfoBean): Double {
        // Reads the string totals written by calcSingleMarketIncomeAndMarketValue. Example: 1300 +
        // 200 + 50 = 1550.
        return mFundInfoBean.totalMarketCap.toDouble() +
                mFundInfoBean.cash.toDouble() +
                mFundInfoBean.ipoWayMoney.toDouble()
    }

    /**
     * 计算单一市场-今日收益、今日收益率
     */
    fun calcSingleMarketTodayIncome(
        isCrypto: Boolean,
        moneyType: String?,
        mFundInfoBean: FundInfoBean,
        mStockTodayProfitBean: StockTodayProfitBean?,
        mExtInfo: ExtFundInfo?,
    ) {
        if (isCrypto) {
            // Takes the text from the bean's todayIncomeDouble, which the market aggregation sets.
            mFundInfoBean.todayIncome = mFundInfoBean.getTodayIncomeString()
            if (mFundInfoBean.todayIncome.isNullOrBlank() || mFundInfoBean.todayIncomeDouble == null) {
                mFundInfoBean.todayIncomeRate = ""
            } else {
                // 收益率以上日净资产为基数
                val lastDayBalance = mExtInfo?.parseDayCustNetAsset() ?: 0.0
                if (mFundInfoBean.todayIncomeDouble == 0.0 || lastDayBalance == 0.0) {
                    mFundInfoBean.todayIncomeRate = TextFormatUtils.formatSignedPercent(0.0)
                } else {
                    // Example: 150 / 10000 = 0.015 is passed to the signed percent formatter.
                    mFundInfoBean.todayIncomeRate = TextFormatUtils.formatSignedPercent(
                        mFundInfoBean.todayIncomeDouble!! / lastDayBalance,
                    )
                }
            }
        } else {
            // 非币类市场
            if (mStockTodayProfitBean == null) {
                mFundInfoBean.todayIncome = ""
                mFundInfoBean.todayIncomeRate = ""
            } else {
                if (mStockTodayProfitBean.isWhetherShow) {
                    mFundInfoBean.todayIncome = mFundInfoBean.getTodayIncomeString()
                    if (mFundInfoBean.todayIncome.isNullOrBlank() || mFundInfoBean.todayIncomeDouble == null) {
                        mFundInfoBean.todayIncomeRate = ""
                    } else {
                        // 收益率以上日净资产为基数
                        val lastDayBalance = mExtInfo?.parseDayCustNetAsset() ?: 0.0
                        if (mFundInfoBean.todayIncomeDouble == 0.0 || lastDayBalance == 0.0) {
                            mFundInfoBean.todayIncomeRate = TextFormatUtils.formatSignedPercent(0.0)
                        } else {
                            mFundInfoBean.todayIncomeRate = TextFormatUtils.formatSignedPercent(
                                mFundInfoBean.todayIncomeDouble!! / lastDayBalance,
                            )
                        }
                    }
                } else {
                    // A disabled display gives literal zero text instead of a computed value.
                    mFundInfoBean.todayIncome = "0.00"
                    mFundInfoBean.todayIncomeRate = "0.00%"
                }
            }
        }
    }

    /**
     * 计算单只持仓的盈亏、盈亏比例、市值及今日收益
     */
    fun calculateMarketValue(
        stockPositionBean: StockPositionBean,
        stockTodayProfitBean: StockTodayProfitBean?,
    ) {
        // 持仓数量为 0 时清空成本价
        if (stockPositionBean.currentAmount.toDouble() == 0.0) {
            stockPositionBean.costPrice = ""
        }
        // The helper returns null when the price parses to zero. In that case the method stops
        // here, and market value and today's income are not updated.
        val incomeAndRatio = calcSingleStockIncomeAndRatio(stockPositionBean, stockPositionBean.lastPrice)
            ?.takeIf { it.size >= 2 }
            ?: return
        stockPositionBean.incomeBalance = incomeAndRatio[0]?.let {
            TextFormatUtils.formatFixed(it, 2)
        } ?: ""
        stockPositionBean.incomeRatio = incomeAndRatio[1]?.let {
            TextFormatUtils.formatRatio(it, 2)
        } ?: ""
        // A blank price gives a null market value, which later blanks the totals and the holding's
        // share.
        stockPositionBean.marketValue = if (stockPositionBean.lastPrice.isNullOrBlank()) {
            null
        } else {
            calcSingleStockMarketValue(stockPositionBean, stockPositionBean.lastPrice)
        }
        // Crypto holdings use their own formula based on the market value set just above, and skip
        // the profit-data diff.
        if (stockPositionBean.isCrypto()) {
            calcCryptoTodayIncome(stockPositionBean)
            return
        }
        calcStockTodayIncome(stockPositionBean, stockTodayProfitBean)
    }

    /**
     * 计算单只持仓的市值占比，copy 为 true 时在副本上计算
     * moneyType 市值换算的目标币种
     * netAsset 单一市场的净资产（市值+现金+IPO在途金额）
     */
    fun calculatePositionPercentage(
        exchangeCalculator: ExchangeCalculator?,
        moneyType: String?,
        src: StockPositionBean,
        copy: Boolean,
        netAsset: Double?,
    ): StockPositionBean {
        // Without a net asset the source is returned untouched, even when copy is true.
        if (netAsset == null) {
            return src
        }

        // Only the copy is modified when copy is true, so the source bean keeps its old percent
        // fields.
        val workingPosition = if (copy) src.copy() else src

        val marketValue = workingPosition.marketValue
        if (marketValue == null) {
            workingPosition.positionPercentDouble = 0.0
            workingPosition.positionPercent = ResourceUtils.getStringById(R.string.default_value)
            return workingPosition
        }

        // Zero market value or zero net asset gives "0.00%" before any conversion or division is
        // done.
        if (marketValue == 0.0 || netAsset == 0.0) {
            // 市值和 净资产 为0时计算出来为0.00%
            workingPosition.positionPercentDouble = 0.0
            workingPosition.positionPercent = "0.00%"
            return workingPosition
        }

        // The value is converted into the net asset's currency before dividing. If the calculator
        // or conversion is missing, the raw value is used.
        val currentBuyAmount = exchangeCalculator?.convert(
            marketValue.toString(),
            workingPosition.moneyType,
            moneyType,
        )?.toDouble() ?: marketValue

        // Example: 2500 / 10000 × 100 = 25, which is stored raw and formatted from 25.00.
        val percentageRaw = DecimalUtils.divide(currentBuyAmount, netAsset) * 100
        workingPosition.positionPercentDouble = percentageRaw
        workingPosition.positionPercent = formatPercentText(currentBuyAmount, netAsset, percentageRaw)

        return workingPosition
    }
}
