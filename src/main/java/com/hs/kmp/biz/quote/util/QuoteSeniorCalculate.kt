/*
 * Derives quote metrics (break-even, change and rate, leverage, premium, P/E, ratio distances)
 * from prices held as decimal strings, so nothing is parsed to floating point here. Every function
 * is stateless and independent: it checks its own inputs, then nests HSMathUtils or DecimalStrings
 * add, subtract, multiply and divide calls so that the innermost call is worked out first. Most
 * guarded functions return null when a required input is null or blank, while getReturnRisk and
 * getSwing return an empty string. No state is shared and calls need no particular order.
 */
package com.hs.kmp.biz.quote.util

import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.biz.calculation.DecimalStrings

/**
 * Singleton holding the formulas; it has no fields besides the self-returning instance property.
 */
object QuoteSeniorCalculate {
    /** Callers reach this object as `QuoteSeniorCalculate.instance`. */
    val instance: QuoteSeniorCalculate get() = this


    /**
     * 窝轮打和点：BU/DC = 行使价 + 现价 * 换股比率；BE/DP = 行使价 - 现价 * 换股比率。
     */
    fun calculateBreakEvenPrice(lastPrice: String?, exchangeRatio: String?, strikePrice: String?, mark: String?): String? {
        // Any missing or blank input yields null. The mark then picks the sign, and an unknown
        // mark also gives null.
        if (lastPrice.isNullOrBlank() || exchangeRatio.isNullOrBlank() || strikePrice.isNullOrBlank() || mark.isNullOrBlank()) return null
        // Example: strike 50, last 0.2, ratio 10 gives 50 + 2 = 52 for BU or DC, and 50 - 2 = 48
        // for BE or DP.
        return when (mark) {
            "BU", "DC" -> HSMathUtils.add(strikePrice, HSMathUtils.multiply(lastPrice, exchangeRatio))
            "BE", "DP" -> HSMathUtils.subtract(strikePrice, HSMathUtils.multiply(lastPrice, exchangeRatio))
            else -> null
        }
    }

    fun calculateChange(lastPrice: String?, preClosePrice: String?): String? {
        if (lastPrice.isNullOrBlank() || preClosePrice.isNullOrBlank()) return null
        return HSMathUtils.subtract(lastPrice, preClosePrice)
    }

    /**
     * Returns the change as a fraction of the previous close. When percent is true it is scaled by
     * 100, so last 11 against pre-close 10 gives 0.1, or 10 with percent.
     */
    fun calculateChangeRate(lastPrice: String?, preClosePrice: String?, percent: Boolean = false): String? {
        if (lastPrice.isNullOrBlank() || preClosePrice.isNullOrBlank()) return null
        val rate = HSMathUtils.divide(
            HSMathUtils.subtract(lastPrice, preClosePrice),
            preClosePrice,
        )
        return if (percent) HSMathUtils.multiply(rate, "100") else rate
    }

    /**
     * 回报风险比 = (现价 - 十日收盘) / 十日收盘 * 100 / risk（风险可带 "%"，去掉后取数字部分）。
     */
    fun getReturnRisk(lastPrice: String?, tenClose: String?, risk: String?): String {
        if (lastPrice.isNullOrBlank() || tenClose.isNullOrBlank() || risk.isNullOrBlank()) return ""
        // Only "%" characters are removed, so "5%" and "5" both divide as 5. Example: last 11,
        // tenClose 10, risk "5%" gives 100 * 0.1 / 5 = 2.
        val riskNum = risk.replace("%", "")
        return HSMathUtils.divide(
            HSMathUtils.multiply(
                "100",
                HSMathUtils.divide(
                    HSMathUtils.subtract(lastPrice, tenClose),
                    tenClose,
                ),
            ),
            riskNum,
        )
    }

    /**
     * 振幅 = (最高 - 最低) / 昨收。
     */
    fun getSwing(highestPrice: String?, lowestPrice: String?, preClosePrice: String?): String {
        // Blank input yields an empty string rather than null. High 12, low 10 and pre-close 10
        // give 0.2.
        if (highestPrice.isNullOrBlank() || lowestPrice.isNullOrBlank() || preClosePrice.isNullOrBlank()) return ""
        return HSMathUtils.divide(
            HSMathUtils.subtract(highestPrice, lowestPrice),
            preClosePrice,
        )
    }

    /**
     * Reciprocal of the price, for example last 4 gives 0.25.
     */
    fun calculateInverse(lastPrice: String?): String? {
        if (lastPrice.isNullOrBlank()) return null
        return HSMathUtils.divide("1", lastPrice)
    }

    fun calculateDeltaAdjustedLeverage(
        lastPrice: String?,
        exchangeRatio: String?,
        underlyingPrice: String?,
        delta: String?,
    ): String? {
        // abs(delta) is taken first, so puts and calls give a positive figure. Delta -0.5,
        // underlying 100, last 0.5 and ratio 10 give 0.5 * 100 = 50, then 50 / 0.5 = 100, then 100
        // / 10 = 10.
        if (lastPrice.isNullOrBlank() || exchangeRatio.isNullOrBlank() || underlyingPrice.isNullOrBlank() || delta.isNullOrBlank()) return null
        return DecimalStrings.divide(
            DecimalStrings.divide(
                DecimalStrings.multiply(DecimalStrings.abs(delta), underlyingPrice),
                lastPrice,
            ),
            exchangeRatio,
        )
    }

    /**
     * Same shape as the delta-adjusted figure without delta. Underlying 100, last 0.5 and ratio 10
     * give 200 / 10 = 20.
     */
    fun calculateLeverage(lastPrice: String?, exchangeRatio: String?, underlyingPrice: String?): String? {
        if (lastPrice.isNullOrBlank() || exchangeRatio.isNullOrBlank() || underlyingPrice.isNullOrBlank()) return null
        return DecimalStrings.divide(
            DecimalStrings.divide(underlyingPrice, lastPrice),
            exchangeRatio,
        )
    }

    fun calculateProfitValue(lastPrice: String?, totalShares: String?, lastYearProfit: String?): String? {
        if (lastPrice.isNullOrBlank() || totalShares.isNullOrBlank() || lastYearProfit.isNullOrBlank()) return null
        // Market value is price times total shares. A blank product stops here, so it is never
        // passed to the division.
        val marketCap = DecimalStrings.multiply(lastPrice, totalShares)
        if (marketCap.isNullOrBlank()) return null
        return HSMathUtils.divide(marketCap, lastYearProfit)
    }

    /**
     * 窝轮【槓桿比率】= (正股现价 / 现价) * 对冲值。
     */
    fun calculateGearingRatio(underlyingPrice: String?, lastPrice: String?, delta: String?): String? {
        // There is no blank guard, and the nullable inputs go straight to DecimalStrings. The
        // quotient of underlying over last price is then scaled by delta. Underlying 100, last 0.5
        // and delta 0.4 give 200 * 0.4 = 80.
        val exercisePrice = DecimalStrings.divide(underlyingPrice, lastPrice)
        return DecimalStrings.multiply(exercisePrice, delta)
    }

    /**
     * 正股期权與合约相关参数的基础公式
     */
    fun calculateOptionGearing(optionType: String?, lastPrice: String?, strikePrice: String?, underlyingPrice: String?): String? {
        // optionType is not checked, so anything other than "C", including null, takes the put
        // branch.
        if (underlyingPrice.isNullOrBlank() || strikePrice.isNullOrBlank() || lastPrice.isNullOrBlank()) return null
        // Call example: strike 100, premium 5, underlying 102 gives (105 - 102) / 102.
        return if (optionType == "C") {
            DecimalStrings.divide(
                DecimalStrings.subtract(
                    DecimalStrings.add(strikePrice, lastPrice),
                    underlyingPrice,
                ),
                underlyingPrice,
            )
        } else { // PUT
            // Put example: underlying 95, strike 100, premium 3 gives (95 - 100 + 3) / 95 = -2 /
            // 95.
            DecimalStrings.divide(
                DecimalStrings.add(
                    DecimalStrings.subtract(underlyingPrice, strikePrice),
                    lastPrice,
                ),
                underlyingPrice,
            )
        }
    }

    /**
     * 计算溢价率（ETF类信息）。
     * 溢价率 = 现价 / 每单位资产净值
     *
     * @param lastPrice   现价
     * @param nAVPerShare 每单位资产净值
     */
    fun calculatePremiumToNav(lastPrice: String?, nAVPerShare: String?): String? {
        if (lastPrice.isNullOrBlank() || nAVPerShare.isNullOrBlank()) return null
        return HSMathUtils.divide(lastPrice, nAVPerShare)
    }

    /**
     * 计算市盈率 (PE)。
     * PE = 现价 / 每股盈利
     *
     * @param lastPrice 现价
     * @param eps       每股盈利
     */
    fun calculatePeRatio(lastPrice: String?, eps: String?): String? {
        if (lastPrice.isNullOrBlank() || eps.isNullOrBlank()) return null
        return HSMathUtils.divide(lastPrice, eps)
    }

    /**
     * 计算TTM（滚动市盈比率）。
     * 滚动市盈比率 = 总市值 / 最近四个季度的净利润总和
     *
     * @param totalMarketCap            总市值
     * @param lastFourQuartersProfit    最近四个季度的净利润总和
     */
    fun calculateTrailingPe(totalMarketCap: String?, lastFourQuartersProfit: String?): String? {
        if (totalMarketCap.isNullOrBlank() || lastFourQuartersProfit.isNullOrBlank()) return null
        return HSMathUtils.divide(totalMarketCap, lastFourQuartersProfit)
    }

    /**
     * 计算跳差折让。
     * 跳差折让 = (现价 - 0.25) / 现价
     *
     * @param lastPrice 现价
     */
    fun calculateTickDiscount(lastPrice: String?): String? {
        if (lastPrice.isNullOrBlank()) return null

        // Example: last 0.5 gives (0.5 - 0.25) / 0.5 = 0.5.
        return HSMathUtils.divide(
            HSMathUtils.subtract(lastPrice, "0.25"),
            lastPrice,
        )
    }

    /**
     * 计算折让益率。
     * 折让益率 = (1 - 现价) / 现价
     *
     * @param lastPrice 现价
     */
    fun calculateDiscountRatio(lastPrice: String?): String? {
        if (lastPrice.isNullOrBlank()) return null
        // Example: last 0.8 gives 0.2 / 0.8 = 0.25. Prices above 1 give a negative result.
        return HSMathUtils.divide(
            HSMathUtils.subtract("1", lastPrice),
            lastPrice,
        )
    }

    /**
     * 窝轮溢价：
     * BU/DC = (现价 * 换股比率 + 行使价 - 正股现价) / 正股现价；
     * BE/DP = (现价 * 换股比率 - 行使价 + 正股现价) / 正股现价
     *
     * @param lastPrice 现价
     * @param exchangeRatio 换股比率
     * @param strikePrice 行使价
     * @param underlyingPrice 正股现价
     * @param warrantFlag 窝轮类型标识（BU、DC、BE、DP）
     */
    fun calculateWarrantValue(
        lastPrice: String?,
        exchangeRatio: String?,
        strikePrice: String?,
        underlyingPrice: String?,
        warrantFlag: String?,
    ): String? {
        if (
            lastPrice.isNullOrBlank()
            || exchangeRatio.isNullOrBlank()
            || strikePrice.isNullOrBlank()
            || underlyingPrice.isNullOrBlank()
            || warrantFlag.isNullOrBlank()
        ) {
            return null
        }
        // DC and BU run the same formula in separate branches, so a change to one must be copied
        // to the other. Any other flag yields null.
        return when (warrantFlag) {
            "DC" -> {
                // Example: last 0.2, ratio 10, strike 50, underlying 48 gives (2 + 50 - 48) / 48 =
                // 4 / 48.
                DecimalStrings.divide(
                    DecimalStrings.subtract(
                        DecimalStrings.add(
                            DecimalStrings.multiply(lastPrice, exchangeRatio),
                            strikePrice,
                        ),
                        underlyingPrice,
                    ),
                    underlyingPrice,
                )
            }

            "BU" -> {
                DecimalStrings.divide(
                    DecimalStrings.subtract(
                        DecimalStrings.add(
                            DecimalStrings.multiply(lastPrice, exchangeRatio),
                            strikePrice
                        ),
                        underlyingPrice,
                    ),
                    underlyingPrice,
                )
            }

            "BE", "DP" -> {
                // Same inputs with BE or DP give (2 - 50 + 48) / 48 = 0.
                DecimalStrings.divide(
                    DecimalStrings.add(
                        DecimalStrings.subtract(
                            DecimalStrings.multiply(lastPrice, exchangeRatio),
                            strikePrice
                        ),
                        underlyingPrice
                    ),
                    underlyingPrice
                )
            }

            else -> null
        }
    }

    /**
     * 计算窝轮 - 十日变化
     * @param lastPrice 现价
     * @param tenClose 十日收盘
     */
    fun calculateTenDayChange(lastPrice: String?, tenClose: String?): String? {
        if (lastPrice.isNullOrBlank() || tenClose.isNullOrBlank()) return null
        // Fraction moved since the ten-day close; last 11 against 10 gives 0.1.
        return HSMathUtils.divide(
            HSMathUtils.subtract(lastPrice, tenClose),
            tenClose,
        )
    }

    /**
     * 杠杆（期权）= |正股现价 - 期权现价| / 期权现价
     *
     * @param underlyingPrice 正股现价
     * @param callPrice 期权现价
     */
    fun calculateCallLeverage(underlyingPrice: String?, callPrice: String?,): String? {
        if (underlyingPrice.isNullOrBlank() || callPrice.isNullOrBlank()) return null

        // The difference comes from HSMathUtils while the abs and divide come from DecimalStrings.
        // Underlying 100 and call 5 give 95 / 5 = 19, and underlying 5 with call 100 gives 95 /
        // 100.
        return DecimalStrings.divide(
            DecimalStrings.abs(
                HSMathUtils.subtract(underlyingPrice, callPrice)
            ),
            callPrice,
        )
    }

    /**
     * 牛熊證【上限價距離】= (上限价 - 正股现价) / 正股现价
     *
     * @param underlyingPrice 正股现价
     * @param ceilingPrice 上限价
    */
    fun calculateCeilingRatio(underlyingPrice: String?, ceilingPrice: String?,): String? {
        if (underlyingPrice.isNullOrBlank() || ceilingPrice.isNullOrBlank()) return null
        // Positive while the underlying is below the ceiling. Ceiling 110 over underlying 100
        // gives 0.1.
        return HSMathUtils.divide(
            HSMathUtils.subtract(ceilingPrice, underlyingPrice),
            underlyingPrice,
        )
    }

    /**
     * 牛熊證【下限價距離】=  (正股现价 - 下限价)/ 正股现价
     *
     * @param underlyingPrice 正股现价
     * @param floorPrice 下限价
     */
    fun calculateFloorRatio(underlyingPrice: String?, floorPrice: String?,): String? {
        if (underlyingPrice.isNullOrBlank() || floorPrice.isNullOrBlank()) return null

        // Positive while the underlying is above the floor. Underlying 100 with floor 90 gives
        // 0.1.
        return HSMathUtils.divide(
            HSMathUtils.subtract(underlyingPrice, floorPrice),
            underlyingPrice,
        )
    }

    /**
     * 换手率
     * 公式：成交量 / 上市股份
     * @param volume 成交量
     * @param ltgb 上市股份
     * @param dataType 数据类型（未参与计算）
     */
    fun calculateTurnoverRatio(volume: String?, ltgb: String?, dataType: String?): String? {
        // Only volume and ltgb are checked, so dataType may be null. Volume 5000 over 100000 gives
        // 0.05.
        if (volume.isNullOrBlank() || ltgb.isNullOrBlank()) return null
        return HSMathUtils.divide(volume, ltgb)
    }

    /**
     * 每股盈利：有 eps 直接使用，否则 = 最近四个季度的净利润总和 / 总股本。
     */
    fun resolveEps(eps: String?, lastFourQuartersProfit: String?, totalShares: String?): String? {
        // A non-blank eps is returned as given, with no parsing. Otherwise the two other values go
        // unguarded to DecimalStrings.divide.
        if (!eps.isNullOrBlank()) return eps
        return DecimalStrings.divide(lastFourQuartersProfit, totalShares)
    }


    fun calculateProduct(lastPrice: String?, exchangeRatio: String?): String? {
        // Price times exchange ratio, for example 0.2 * 10 = 2.
        if (lastPrice.isNullOrBlank() || exchangeRatio.isNullOrBlank()) return null
        return HSMathUtils.multiply(lastPrice, exchangeRatio)
    }

    /**
     * 市净率 = 总市值 / 股东权益
     */
    fun calculatePriceToBook(totalMarketCap: String?, shareholderEquity: String?): String? {
        // Market value 500 over equity 250 gives 2.
        if (totalMarketCap.isNullOrBlank() || shareholderEquity.isNullOrBlank()) return null
        return HSMathUtils.divide(totalMarketCap, shareholderEquity)
    }
}
