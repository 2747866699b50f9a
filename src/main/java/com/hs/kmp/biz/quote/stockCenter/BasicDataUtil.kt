/*
 * Turns positional string rows from a quote feed into StockBasicQuoteBean objects and derives
 * display metrics on them. getBasicBeanFrom checks the row length with hasEnoughFields, copies
 * columns into bean fields by a fixed per-type index layout, then runs calculate with force =
 * false so feed-supplied values are kept and only blank derived fields are filled. For pushed
 * updates, applySnapShot matches the security code, merges non-blank snapshot fields through
 * updateStockData, then runs calculate with force = true so derived fields are recomputed from the
 * new prices. The object keeps no state of its own: each bean passed in is mutated in place.
 * isPriceKey and isReturnKey are standalone name lookups used by no other method shown.
 */
package com.hs.kmp.biz.quote.stockCenter

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.biz.calculation.DecimalStrings
import com.hs.kmp.biz.quote.stockCenter.bean.SnapShotBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.util.QuoteSeniorCalculate
import com.hs.kmp.biz.util.MarketTypeChecker

/**
 * Declares no properties; every result is either written into the bean argument or returned to the
 * caller.
 */
object BasicDataUtil {

    // Private helper to determine if PE ratio is needed
    private fun needsPeRatio(dataType: String?): Boolean {
        // PE is produced for every type that is neither industry/concept nor any index, so
        // futures, warrants and options also reach the PE branch in calculate.
        return !MarketTypeChecker.isIndustryOrConcept(dataType) && // 排除行业/概念
                !MarketTypeChecker.isAnyIndex(dataType)
    }
    // Private helper to determine if circulating market cap is needed
    private fun needsCirculatingMarketCap(dataType: String?): Boolean {
        // The same two-type set as needsPbRatio; circulating shares are only parsed for HK, US and
        // A stock layouts, and of those only HK and A stocks get this value.
        return MarketTypeChecker.isHkStock(dataType) ||
                MarketTypeChecker.isAStock(dataType)
    }

    // Private helper to determine if PB ratio needs calculation
    private fun needsPbRatio(dataType: String?): Boolean {
        return MarketTypeChecker.isAStock(dataType) || MarketTypeChecker.isHkStock(dataType)
    }

    // Private helper to determine if EPS TTM needs calculation
    private fun needsEpsTtm(dataType: String?): Boolean {
        // The same four-type set as needsPeRatioTtm and needsDividendRatioTtm, so a new market
        // added to one of the three usually belongs in all of them.
        return MarketTypeChecker.isAStock(dataType) ||
                MarketTypeChecker.isHkStock(dataType) ||
                MarketTypeChecker.isUsStock(dataType) ||
                MarketTypeChecker.isUsOtc(dataType)
    }

    // Private helper to determine if leverage ratio needs calculation
    private fun needsLeverageRatio(dataType: String?): Boolean {
        // Only the three HK warrant-like types; calculate then picks calculateInverse for internal
        // evidence and calculateLeverage for the other two.
        return MarketTypeChecker.isHkInternalEvidence(dataType) ||
                MarketTypeChecker.isHkBear(dataType) ||
                MarketTypeChecker.isHkTurbo(dataType)
    }

    // Private helper to determine if PE ratio TTM needs calculation
    private fun needsPeRatioTtm(dataType: String?): Boolean {
        // Identical to needsDividendRatioTtm and needsEpsTtm.
        return MarketTypeChecker.isHkStock(dataType) ||
                MarketTypeChecker.isUsStock(dataType) ||
                MarketTypeChecker.isAStock(dataType) ||
                MarketTypeChecker.isUsOtc(dataType)
    }

    // Private helper to determine if dividend ratio TTM needs calculation
    private fun needsDividendRatioTtm(dataType: String?): Boolean {
        // Identical to needsPeRatioTtm and needsEpsTtm.
        return MarketTypeChecker.isHkStock(dataType) ||
                MarketTypeChecker.isUsStock(dataType) ||
                MarketTypeChecker.isAStock(dataType) ||
                MarketTypeChecker.isUsOtc(dataType)
    }

    /**
     * Fills derived fields of the bean in place. With force = false a field is computed only when
     * it is null or blank, so values parsed from the feed survive. With force = true most fields
     * are recomputed even if present. Change and change rate are recomputed on every call, and
     * epsTTM is only ever filled when blank, whatever force is. Sections run top to bottom, but
     * none reads a field written by an earlier section, so their order does not change results.
     */
    fun calculate(bean: StockBasicQuoteBean, force: Boolean) {
        // Read from the bean rather than passed in, so after getBasicBeanFrom it is the type taken
        // from the row itself, which may differ from the argument the parser was called with.
        val dataType = bean.dataType

        // 涨跌、涨跌幅
        bean.highAndLow = QuoteSeniorCalculate.calculateChange(
            bean.lastPrice,
            bean.preClosePrice
        )
        // Both change fields ignore force and are overwritten on every call, so any value the feed
        // put there is replaced.
        bean.highAndLowLimited = QuoteSeniorCalculate.calculateChangeRate(
            bean.lastPrice,
            bean.preClosePrice
        )

        // 总市值
        if (MarketTypeChecker.isAnyIndex(dataType)) {
            // 指数类型直接格式化已有的总市值
            bean.totalMarketCap = formatCompactSigned(bean.totalMarketCap)
        } else if (MarketTypeChecker.isIndustryOrConcept(dataType)) {
            // 行业/概念仅在强制刷新时格式化已有的总市值
            if (force) bean.totalMarketCap = formatCompactSigned(bean.totalMarketCap)
        } else if (bean.totalMarketCap.isNullOrBlank() || force) {
            // Every non-index, non-industry type computes lastPrice × totalShares when the field
            // is blank or forced. For example, 10 × 1,000,000 gives 10,000,000 before compact
            // formatting. A value already present is left as is, unformatted, when force is false.
            // Index types instead reformat their existing value on every call.
            bean.totalMarketCap = formatCompactSigned(
                DecimalStrings.multiply(
                    bean.lastPrice,
                    bean.totalShares
                )
            )
        }

        // 流通市值
        if (needsCirculatingMarketCap(dataType)) {
            // Only HK and A stocks reach this point; for other types the field keeps whatever the
            // parser or snapshot set.
            if (bean.circulatingMarketCap.isNullOrBlank() || force) {
                // 空值按空字符串传入
                val lastPrice = bean.lastPrice ?: ""
                // Nulls become empty strings because HSMathUtils.multiply takes an array of
                // non-null strings.
                val circulatingShares = bean.circulatingShares ?: ""
                // Multiplies price by circulating shares. For example, 10 and 500,000 give
                // 5,000,000. Unlike total market cap, no compact formatting is applied here.
                bean.circulatingMarketCap = HSMathUtils.multiply(arrayOf(lastPrice, circulatingShares))
            }
        }



        // 换手率
        if (!MarketTypeChecker.isIndustryOrConcept(dataType)) {
            // Industry/concept rows carry turnover ratio from the feed and are never recomputed,
            // even when forced.
            if (bean.turnOverRatio.isNullOrBlank() || force) {
                // 港股和A股用的是流通股本计算
                // 其他市场用股本
                var outStandingShare = bean.totalShares
                // Uses the broader isHkMarket/isAMarket tests rather than the stock-only ones, so
                // every type in those markets divides by circulating shares. All other markets
                // fall back to total shares.
                if (MarketTypeChecker.isHkMarket(bean.dataType) ||
                    MarketTypeChecker.isAMarket(bean.dataType)
                ) {
                    // outStandingShare 流通股本
                    outStandingShare = bean.circulatingShares
                }
                // Volume and share count go in with nulls replaced by empty strings; dataType is
                // passed through so the helper can apply market-specific handling.
                bean.turnOverRatio = QuoteSeniorCalculate.calculateTurnoverRatio(
                    bean.volume ?: "",//成交量
                    outStandingShare ?: "",
                    dataType
                )
            }
        }


        // 振幅
        if (bean.swing.isNullOrBlank() || force) {
            // Built from high, low and previous close. Applied to every type, including those
            // whose layout carries a swing column (futures, A stocks, industry), which keep that
            // column unless forced.
            bean.swing = QuoteSeniorCalculate.getSwing(
                bean.highestPrice,
                bean.lowestPrice,
                bean.preClosePrice
            )
        }

        //股息率
        if (bean.dividendRatio.isNullOrBlank() || force) {
            //股息率 = 每股股息 / 股价
            bean.dividendRatio =
                DecimalStrings.divide(bean.dividend, bean.lastPrice)
        }

        //股息率TTM

        if (needsDividendRatioTtm(dataType)) {
            // Same formula as the static dividend ratio above but using dividendTTM. For example,
            // a TTM dividend of 0.5 on a last price of 10 gives 0.05, before any scaling
            // DecimalStrings applies.
            if (bean.dividendRatioTTM.isNullOrBlank() || force) {
                //股息率 = 每股股息 / 股价
                bean.dividendRatioTTM =
                    DecimalStrings.divide(bean.dividendTTM, bean.lastPrice)
            }
        }
        // 风险收益比
        if (bean.returnRisk.isNullOrBlank() || force) {
            // Uses the price ten days ago and the risk-free rate. These inputs are parsed only for
            // HK, US and A stock-style layouts, so other types pass whatever the bean holds.
            bean.returnRisk = QuoteSeniorCalculate.getReturnRisk(
                bean.lastPrice,
                bean.tenDayClosePrice,
                bean.riskRate
            )
        }

        // 10日涨跌幅
        if (bean.tenDayReturnRate.isNullOrBlank() || force) {
            // Empty strings replace nulls here, unlike the nullable arguments passed to
            // getReturnRisk just above.
            bean.tenDayReturnRate =
                QuoteSeniorCalculate.calculateTenDayChange(
                    bean.lastPrice ?: "",
                    bean.tenDayClosePrice ?: ""
                )
        }

        // 静态市盈率
        if (needsPeRatio(dataType)) {
            // The PE from the feed is kept unless blank or forced.
            if (bean.peRatio.isNullOrBlank() || force) {
                if (MarketTypeChecker.isAMarket(bean.dataType)) {
                    // A-market types divide price by eps. For example, 20 over 2 gives a PE of 10.
                    bean.peRatio = QuoteSeniorCalculate.calculatePeRatio(
                        bean.lastPrice,
                        bean.eps
                    )
                } else {
                    // Other markets compute from price, share count and full-year profit rather
                    // than per-share earnings. This path also covers futures and warrants that
                    // passed needsPeRatio, whose rows fill none of these three fields.
                    bean.peRatio =
                        QuoteSeniorCalculate.calculateProfitValue(
                            bean.lastPrice,
                            bean.totalShares,
                            bean.lastYearProfit
                        )
                }
            }
        }

        // 动态市盈率
        if (needsPeRatioTtm(dataType)) {
            if (bean.peRatioTTM.isNullOrBlank() || force) {
                // Market cap is rebuilt inline as lastPrice × totalShares, not taken from the
                // possibly formatted totalMarketCap field. It is then set against trailing
                // four-quarter profit. For example, 10 × 1,000,000 against 500,000 profit gives a
                // trailing PE of 20.
                bean.peRatioTTM = QuoteSeniorCalculate.calculateTrailingPe(
                    DecimalStrings.multiply(bean.lastPrice, bean.totalShares),
                    bean.lastFourQuartersProfit
                )
            }
        }

        // 市净率
        if (needsPbRatio(dataType)) {
            if (bean.pbRatio.isNullOrBlank() || force) {
                // Because needsPbRatio admits only HK and A stocks, the else branch below is
                // reached only by A stocks.
                if (MarketTypeChecker.isHkStock(dataType)) {
                    // HK stocks compare the whole market cap with total shareholder equity, which
                    // only the HK stock layout parses (column 56).
                    bean.pbRatio =
                        QuoteSeniorCalculate.calculatePriceToBook(
                            DecimalStrings.multiply(bean.lastPrice, bean.totalShares),
                            bean.shareholderEquity
                        )
                } else {
                    // A stocks compare the price with net asset value per share instead, both
                    // per-share figures.
                    bean.pbRatio =
                        QuoteSeniorCalculate.calculatePremiumToNav(
                            bean.lastPrice,
                            bean.nAVPerShare
                        )
                }
            }
        }

        // EPS TTM
        if (needsEpsTtm(dataType)) {
            // Has no force check, so a TTM EPS already on the bean is never refreshed by
            // applySnapShot; HK and A layouts parse it from the feed.
            if (bean.epsTTM.isNullOrBlank()) {
                //港股：近4个季度盈利 / 股本
                if (MarketTypeChecker.isHkStock(dataType) ||
                    MarketTypeChecker.isHkEtf(dataType) ||
                    MarketTypeChecker.isHkBond(dataType)
                ) {
                    // Profit divided by shares. For example, 2,000,000 over 1,000,000 gives an EPS
                    // of 2.
                    bean.epsTTM = DecimalStrings.divide(
                        bean.lastFourQuartersProfit,
                        bean.totalShares
                    )
                } else {
                    // Other markets pass basic eps as well, letting resolveEps choose between it
                    // and the profit-per-share figure.
                    bean.epsTTM = QuoteSeniorCalculate.resolveEps(
                        bean.eps,
                        bean.lastFourQuartersProfit,
                        bean.totalShares
                    )
                }
            }
        }

        // CBBC LV
        if (needsLeverageRatio(dataType)) {
            if (bean.leverageRatio.isNullOrBlank() || force) {
                // These locals only feed the calculateLeverage call; the internal-evidence branch
                // uses lastPrice alone.
                val exchangeRatio = bean.exchangeRatio // 换股比率
                val exchangePrice = bean.lastPrice // 最新价
                val underlyingPrice = bean.underlyingPrice // 正股价格
                if (MarketTypeChecker.isHkInternalEvidence(dataType)) {
                    // Internal evidence stores its result in the field the parser fills from
                    // column 23, which holds either leverage or in/out-of-the-money.
                    bean.leverageRatio = QuoteSeniorCalculate.calculateInverse(bean.lastPrice) // 杠杆或价内价外
                } else {
                    // Bull/bear and turbo use price, conversion ratio and underlying price. Their
                    // rows supply exchangeRatio (column 16) and underlyingPrice (column 22).
                    bean.leverageRatio =
                        QuoteSeniorCalculate.calculateLeverage(exchangePrice, exchangeRatio, underlyingPrice)
                }
            }
        }

        // 价内/价外(牛熊证)
        if (bean.toCallPrice.isNullOrBlank() || force) {
            // From this section down to breakPoint most sections are not gated by type. They run
            // for every bean whenever the field is blank or forced, with inputs such as callPrice
            // or strikePrice that many layouts never fill.
            bean.toCallPrice =
                QuoteSeniorCalculate.calculateCallLeverage(
                    bean.underlyingPrice,
                    bean.callPrice
                )
        }

        // 换股价 = λ × 股价
        if (bean.exchangePrice.isNullOrBlank() || force) {
            // Conversion price is price times ratio. For example, 0.25 × 10 gives 2.5.
            bean.exchangePrice =
                QuoteSeniorCalculate.calculateProduct(
                    bean.lastPrice,
                    bean.exchangeRatio
                )
        }

        // 实际杠杆
        if (bean.effectiveLeverage.isNullOrBlank() || force) {
            // US options supply delta and underlying price directly, so a different helper is
            // used. The option row also parses a feed value (column 13), which is kept unless
            // blank or forced.
            if (MarketTypeChecker.isUsOption(dataType)) {
                bean.effectiveLeverage =
                    QuoteSeniorCalculate.calculateGearingRatio(
                        bean.underlyingPrice,
                        bean.lastPrice,
                        bean.delta
                    )
            } else {
                // All other types include the conversion ratio alongside delta.
                bean.effectiveLeverage =
                    QuoteSeniorCalculate.calculateDeltaAdjustedLeverage(
                        bean.lastPrice,
                        bean.exchangeRatio,
                        bean.underlyingPrice,
                        bean.delta
                    )
            }
        }
        // 溢价
        if (bean.premium.isNullOrBlank() || force) {
            // Options pass optionType (call or put) plus strike, since premium direction depends
            // on it.
            if (MarketTypeChecker.isUsOption(dataType)) {
                bean.premium =
                    QuoteSeniorCalculate.calculateOptionGearing(
                        bean.optionType,
                        bean.lastPrice,
                        bean.strikePrice,
                        bean.underlyingPrice
                    )
            } else {
                // Non-option types pass warrantFlag so the helper can tell the warrant type apart.
                // Bull/bear rows also parse a feed premium (column 29), which this replaces only
                // when blank or forced.
                bean.premium = QuoteSeniorCalculate.calculateWarrantValue(
                    bean.lastPrice,
                    bean.exchangeRatio,
                    bean.strikePrice,
                    bean.underlyingPrice,
                    bean.warrantFlag
                )
            }
        }
        // 距上限价
        if (bean.toCeilingPrice.isNullOrBlank() || force) {
            // Only internal-evidence rows parse ceilingPrice and floorPrice, and their rows also
            // carry these distances (columns 16 and 17). Force therefore swaps the feed values for
            // computed ones.
            bean.toCeilingPrice = QuoteSeniorCalculate.calculateCeilingRatio(
                bean.underlyingPrice,
                bean.ceilingPrice
            )
        }

        // 距下限价
        if (bean.toFloorPrice.isNullOrBlank() || force) {
            // Mirrors the ceiling computation with the floor price.
            bean.toFloorPrice = QuoteSeniorCalculate.calculateFloorRatio(
                bean.underlyingPrice,
                bean.floorPrice
            )
        }

        // 潜在回报率(内证用到)
        if (MarketTypeChecker.isHkInternalEvidence(dataType)) {
            if (bean.potentialReturnRate.isNullOrBlank() || force) {
                // Derived from lastPrice alone; the row's column 18 value is kept when force is
                // false.
                bean.potentialReturnRate =
                    QuoteSeniorCalculate.calculateDiscountRatio(bean.lastPrice)
            }
        }

        // 潜在亏损率(内证用到)
        if (MarketTypeChecker.isHkInternalEvidence(dataType)) {
            if (bean.potentialLossRate.isNullOrBlank() || force) {
                // Also derived from lastPrice alone, in its own type check that repeats the one
                // above.
                bean.potentialLossRate = QuoteSeniorCalculate.calculateTickDiscount(bean.lastPrice)
            }
        }

        // 纯利/亏蚀平衡点(内证用)
        if (bean.breakPoint.isNullOrBlank() || force) {
            // Not gated to internal evidence despite the comment, so every type with a blank
            // breakPoint gets this computed.
            bean.breakPoint =
                QuoteSeniorCalculate.calculateBreakEvenPrice(
                    bean.lastPrice,
                    bean.exchangeRatio,
                    bean.strikePrice,
                    bean.warrantFlag
                )
        }
    }

    /**
     * Builds a bean from one feed row. The dataType argument selects both the required length and
     * the column layout.
     */
    fun getBasicBeanFrom(data: List<String>, dataType: String?): StockBasicQuoteBean {
        val basicQuoteBean = StockBasicQuoteBean()
        basicQuoteBean.dataType = dataType
        // A short or unknown-type row returns a bean with only dataType set. calculate is not run
        // on it, so every other field stays at the bean's defaults.
        if (!hasEnoughFields(dataType, data.size)) {
            HSKLog.d("BasicData", "[BasicData]: 类型$dataType，位数不正确")
            return basicQuoteBean
        }
        // Each branch maps one fixed layout, and the same field sits at different indices per type
        // (lastPrice is 10 here, 8 for HK stocks, 2 for industry rows). The branch order matches
        // hasEnoughFields, so a new column needs an edit in both places.
        if (MarketTypeChecker.isSgFutures(dataType) || MarketTypeChecker.isUsFutures(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            // Overwrites the dataType argument with the row's own value, and calculate later
            // branches on this stored value.
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeStatus = data[3] // 交易状态
            basicQuoteBean.tradeStatusDescr = data[4] // 交易状态描述
            basicQuoteBean.tradeTime = data[5] // 最新数据时间
            basicQuoteBean.openPrice = data[6] // 开盘价
            basicQuoteBean.preClosePrice = data[7] // 昨收价
            basicQuoteBean.highestPrice = data[8] // 最高价
            basicQuoteBean.lowestPrice = data[9] // 最低价
            basicQuoteBean.lastPrice = data[10] // 最新成交价
            basicQuoteBean.turnOver = data[11] // 成交额
            basicQuoteBean.volume = data[12] // 成交量
            basicQuoteBean.entrustRatio = data[13] // 委比
            basicQuoteBean.swing = data[14] // 摆动值
            basicQuoteBean.water = data[15] // 水位
            basicQuoteBean.bourse = data[16] // 交易所
            basicQuoteBean.currentShowTime = data[17] // 最新一条实时的时间
            basicQuoteBean.tradeCurrency = data[18] // 交易币种
            basicQuoteBean.dueDate = data[19] // 到期日
            basicQuoteBean.position = data[20] // 持仓
            basicQuoteBean.dailyPositionChange = data[21] // 每日持仓变动
            basicQuoteBean.preSettle = data[22] // 昨结算价
            basicQuoteBean.timeZone = data[23] // 时区
        } else if (MarketTypeChecker.isHkFutures(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.tradeTime = data[2] // 最新数据时间
            basicQuoteBean.tradeStatusDescr = data[3] // 交易状态描述
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 昨收价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.volume = data[9] // 成交量
            basicQuoteBean.turnOver = data[10] // 成交额
            basicQuoteBean.entrustRatio = data[11] // 委比
            basicQuoteBean.swing = data[12] // 摆动值
            basicQuoteBean.water = data[13] // 水位
            basicQuoteBean.tradeStatus = data[14] // 交易状态
            // HK futures carry their type at column 15 rather than column 2.
            basicQuoteBean.dataType = data[15] // 区分标志
            basicQuoteBean.currentShowTime = data[16] // 最新一条实时的时间
            basicQuoteBean.bourse = data[17] // 交易所
            basicQuoteBean.tradeCurrency = data[18] // 交易币种
            basicQuoteBean.preSettle = data[19] // 昨结算价
            basicQuoteBean.position = data[20] // 持仓
            basicQuoteBean.dailyPositionChange = data[21] // 每日持仓变动
            basicQuoteBean.dueDate = data[22] // 到期日
        } else if (MarketTypeChecker.isHkStock(dataType) ||
            MarketTypeChecker.isHkEtf(dataType) ||
            MarketTypeChecker.isHkBond(dataType)
        ) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 收盘价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.lotSize = data[9] // 交易手数
            basicQuoteBean.highest52Weeks = data[10] // 52周最高
            basicQuoteBean.lowest52Weeks = data[11] // 52周最低
            basicQuoteBean.highestHistory = data[12] // 历史最高
            basicQuoteBean.lowestHistory = data[13] // 历史最低
            basicQuoteBean.volume = data[14] // 成交量
            basicQuoteBean.turnOver = data[15] // 成交额
            basicQuoteBean.totalShares = data[16] // 股本
            basicQuoteBean.eps = data[17] // 基本每股收益
            basicQuoteBean.tradeStatus = data[18] // 交易状态
            basicQuoteBean.stockStatus = data[19] // 名字状态
            basicQuoteBean.circulatingShares = data[20] // 流通股本
            basicQuoteBean.nAVPerShare = data[21] // 每股资产净值（股票对应净资产）
            basicQuoteBean.bourse = data[22] // 交易所
            basicQuoteBean.volumeRatio = data[23] // 量比
            basicQuoteBean.entrustRatio = data[24] // 委比
            basicQuoteBean.buyVol = data[25] // 买量
            basicQuoteBean.sellVol = data[26] // 卖量
            basicQuoteBean.spreadTableCode = data[27] // 价差表代码， 价差表的代码列表
            basicQuoteBean.callAuction = data[28] // 集合竞价
            basicQuoteBean.huFlag = data[29] // 沪股通标志
            basicQuoteBean.shenFlag = data[30] // 深股通标志
            basicQuoteBean.shortFlag = data[31] // 卖空标志
            basicQuoteBean.tradeStatusDescr = data[32] // 交易状态描述
            basicQuoteBean.epsNewest = data[33] // 最新每股收益
            basicQuoteBean.dividendTTM = data[34] // TTM股息
            basicQuoteBean.enName = data[35] // 英文名，如果有
            basicQuoteBean.currentShowTime = data[36] // 最新一条实时的时间
            basicQuoteBean.peRatio = data[37] // 市盈率
            basicQuoteBean.tradeCurrency = data[38] // 交易币种
            basicQuoteBean.beta = data[39] // Beta系数
            basicQuoteBean.riskRate = data[40] // 无风险利率
            basicQuoteBean.tenDayRiskRate = data[41] // 10天前无风险利率
            basicQuoteBean.tenDayClosePrice = data[42] // 10天前收盘价
            basicQuoteBean.dividendStatic = data[43] // 静态股息
            basicQuoteBean.platformType = data[44] // 平台类型
            basicQuoteBean.lastFourQuartersProfit = data[45] // 近4个季度盈利
            basicQuoteBean.epsTTM = data[46] // Eps-TTM
            // Columns 47 to 49, 52 and 53 are not read, yet hasEnoughFields still requires all 58
            // columns.
            basicQuoteBean.holdingRatio = data[50] // 持股比例
            basicQuoteBean.capitalInflow = data[51] // 资金净流入/流出
            basicQuoteBean.firstTradingDay = data[54] // 首个交易日
            basicQuoteBean.lastTradingDay = data[55] // 最后交易日
            basicQuoteBean.shareholderEquity = data[56] // 股东权益
            basicQuoteBean.lastYearProfit = data[57] // 上年全年盈利
        } else if (MarketTypeChecker.isHkIndex(dataType) || MarketTypeChecker.isUsIndex(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 收盘价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.volume = data[9] // 成交量
            basicQuoteBean.turnOver = data[10] // 成交额
            basicQuoteBean.indexBAL =
                data[11] // 平盘只数
            basicQuoteBean.indexADV = data[12] // 上涨只数
            basicQuoteBean.indexDEC = data[13] // 下跌只数
            basicQuoteBean.tradeStatus = data[14] // 交易状态
            basicQuoteBean.tradeStatusDescr = data[15] // 交易状态描述
            basicQuoteBean.currentShowTime = data[16] // 最新一条实时的时间
            // For any index, calculate passes this value through formatCompactSigned on every
            // call, including the one at the end of this method.
            basicQuoteBean.totalMarketCap = data[17] // 总市值
            basicQuoteBean.peRatioTTM = data[18] // 市盈率TTM
        } else if (MarketTypeChecker.isHkTurbo(dataType) || MarketTypeChecker.isHkBear(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 昨收价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.lotSize = data[9] // 交易手数
            basicQuoteBean.volume = data[10] // 成交量
            basicQuoteBean.turnOver = data[11] // 成交额
            basicQuoteBean.tradeStatus = data[12] // 交易状态
            basicQuoteBean.stockStatus = data[13] // 名字状态
            basicQuoteBean.strikePrice = data[14] // 行使价
            basicQuoteBean.dueDate = data[15] // 到期日
            basicQuoteBean.exchangeRatio = data[16] // 换股比率
            basicQuoteBean.callPrice = data[17] // 收回价
            basicQuoteBean.delta = data[18] // 近似对冲值
            basicQuoteBean.lastTradingDay = data[19] // 最后交易日
            basicQuoteBean.warrantFlag = data[20] // 牛熊证标志
            basicQuoteBean.impliedVolatilityWarrant = data[21] // 隐含波幅
            basicQuoteBean.underlyingPrice = data[22] // 对应正股价格
            basicQuoteBean.tickSize = data[23] // 价位
            basicQuoteBean.surplusValue = data[24] // 剩余价值
            basicQuoteBean.streetGoodRatio = data[25] // 街货比例
            basicQuoteBean.tradeStatusDescr = data[26] // 交易状态描述
            basicQuoteBean.priceInOut = data[27] // 价内/价外
            basicQuoteBean.currentShowTime = data[28] // 最新一条实时的时间
            // Feed premium and effective leverage are kept by the calculate(force = false) call at
            // the end; only blanks are computed.
            basicQuoteBean.premium = data[29] // 溢价
            basicQuoteBean.effectiveLeverage = data[30] // 实际杠杆
            basicQuoteBean.bourse = data[31] // 交易所
            basicQuoteBean.tradeCurrency = data[32] // 交易币种
            basicQuoteBean.streetGoodQuantity = data[33] // 街货量
        } else if (MarketTypeChecker.isHkInternalEvidence(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 收盘价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.lotSize = data[9] // 交易手数
            basicQuoteBean.volume = data[10] // 成交量
            basicQuoteBean.turnOver = data[11] // 成交额
            basicQuoteBean.tradeStatus = data[12] // 交易状态
            basicQuoteBean.stockStatus = data[13] // 名字状态
            basicQuoteBean.ceilingPrice = data[14] // 上限价
            basicQuoteBean.floorPrice = data[15] // 下限价
            // Ceiling/floor distances and potential return/loss come from the feed. The parse-time
            // calculate keeps them unless blank.
            basicQuoteBean.toCeilingPrice = data[16] // 距上限价
            basicQuoteBean.toFloorPrice = data[17] // 距下限价
            basicQuoteBean.potentialReturnRate = data[18] // 潜在回报率
            basicQuoteBean.potentialLossRate = data[19] // 潜在亏损率
            basicQuoteBean.dueDate = data[20] // 到期日
            basicQuoteBean.lastTradingDay = data[21] // 最后交易日
            basicQuoteBean.streetGoodRatio = data[22] // 街货比例
            basicQuoteBean.leverageRatio = data[23] // 杠杆比率或价内/价外
            basicQuoteBean.exchangeRatio = data[24] // 换股比率
            basicQuoteBean.underlyingCode = data[25] // 对应证券代码
            basicQuoteBean.underlyingPrice = data[26] // 对应正股价格
            basicQuoteBean.tickSize = data[27] // 价位
            basicQuoteBean.tradeStatusDescr = data[28] // 交易状态描述
            basicQuoteBean.currentShowTime = data[29] // 最新一条实时的时间
            basicQuoteBean.bourse = data[30] // 交易所
            basicQuoteBean.tradeCurrency = data[31] // 交易币种
            basicQuoteBean.streetGoodQuantity = data[32] // 街货量
        } else if (MarketTypeChecker.isUsStock(dataType) || MarketTypeChecker.isUsEtf(dataType)) {
            // 美股普通股和ETF
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 昨收价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.lotSize = data[9] // 交易手数
            basicQuoteBean.highest52Weeks = data[10] // 52周最高
            basicQuoteBean.lowest52Weeks = data[11] // 52周最低
            basicQuoteBean.highestHistory = data[12] // 历史最高
            basicQuoteBean.lowestHistory = data[13] // 历史最低
            basicQuoteBean.volume = data[14] // 成交量
            basicQuoteBean.turnOver = data[15] // 成交额
            basicQuoteBean.totalShares = data[16] // 股本
            basicQuoteBean.eps = data[17] // 基本每股收益
            basicQuoteBean.tradeStatus = data[18] // 交易状态
            basicQuoteBean.stockStatus = data[19] // 名字状态
            basicQuoteBean.circulatingShares = data[20] // 流通股本
            basicQuoteBean.nAVPerShare = data[21] // 每股资产净值（股票对应净资产）
            basicQuoteBean.bourse = data[22] // 交易所
            basicQuoteBean.volumeRatio = data[23] // 量比
            basicQuoteBean.entrustRatio = data[24] // 委比
            basicQuoteBean.buyVol = data[25] // 买量
            basicQuoteBean.sellVol = data[26] // 卖量
            basicQuoteBean.spreadTableCode = data[27] // 价差表代码， 价差表的代码列表
            basicQuoteBean.tradeStatusDescr = data[28] // 交易状态描述
            basicQuoteBean.exchangeRatio = data[29] // 换股比率
            basicQuoteBean.enName = data[30] // 英文名，如果有
            basicQuoteBean.currentShowTime = data[31] // 最新一条实时的时间
            basicQuoteBean.tradeCurrency = data[32] // 交易币种
            basicQuoteBean.beta = data[33] // Beta系数
            basicQuoteBean.riskRate = data[34] // 无风险利率
            basicQuoteBean.tenDayRiskRate = data[35] // 10天前无风险利率
            basicQuoteBean.tenDayClosePrice = data[36] // 10天前收盘价
            basicQuoteBean.shortFlag = data[37] // 卖空标志
            basicQuoteBean.platformType = data[38] // 平台类型
            basicQuoteBean.dividendTTM = data[39] // TTM股息
            basicQuoteBean.lastFourQuartersProfit = data[40] // 近4个季度盈利
            basicQuoteBean.dueDate = data[41] //到期⽇（仅期权）
            basicQuoteBean.lastTradingDay = data[42] //上次交易⽇（仅期权）
            basicQuoteBean.listingDate = data[43] //上市⽇（仅期权）
            basicQuoteBean.strikePrice = data[44] //⾏权价（仅期权）
            basicQuoteBean.side = data[45] //方向（仅期权）
            basicQuoteBean.ptpFlag = data[46] // 盘前盘后标志
            basicQuoteBean.overNightFlag = data[47] // 隔夜标志
            basicQuoteBean.lastYearProfit = data[48] // 上年全年盈利
        } else if (MarketTypeChecker.isUsOtc(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 昨收价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.lotSize = data[9] // 交易手数
            basicQuoteBean.highest52Weeks = data[10] // 52周最高
            basicQuoteBean.lowest52Weeks = data[11] // 52周最低
            basicQuoteBean.highestHistory = data[12] // 历史最高
            basicQuoteBean.lowestHistory = data[13] // 历史最低
            basicQuoteBean.volume = data[14] // 成交量
            basicQuoteBean.turnOver = data[15] // 成交额
            basicQuoteBean.totalShares = data[16] // 股本
            basicQuoteBean.eps = data[17] // 基本每股收益
            basicQuoteBean.tradeStatus = data[18] // 交易状态
            basicQuoteBean.stockStatus = data[19] // 名字状态
            basicQuoteBean.circulatingShares = data[20] // 流通股本
            basicQuoteBean.nAVPerShare = data[21] // 每股资产净值（股票对应净资产）
            basicQuoteBean.bourse = data[22] // 交易所
            basicQuoteBean.volumeRatio = data[23] // 量比
            basicQuoteBean.entrustRatio = data[24] // 委比
            basicQuoteBean.buyVol = data[25] // 买量
            basicQuoteBean.sellVol = data[26] // 卖量
            basicQuoteBean.spreadTableCode = data[27] // 价差表代码， 价差表的代码列表
            basicQuoteBean.tradeStatusDescr = data[28] // 交易状态描述
            basicQuoteBean.exchangeRatio = data[29] // 换股比率
            basicQuoteBean.enName = data[30] // 英文名，如果有
            basicQuoteBean.currentShowTime = data[31] // 最新一条实时的时间
            basicQuoteBean.tradeCurrency = data[32] // 交易币种
            basicQuoteBean.beta = data[33] // Beta系数
            basicQuoteBean.riskRate = data[34] // 无风险利率
            basicQuoteBean.tenDayRiskRate = data[35] // 10天前无风险利率
            basicQuoteBean.tenDayClosePrice = data[36] // 10天前收盘价
            basicQuoteBean.shortFlag = data[37] // 卖空标志
            basicQuoteBean.platformType = data[38] // 平台类型
            basicQuoteBean.dividendTTM = data[39] // TTM股息
            basicQuoteBean.lastFourQuartersProfit = data[40] // 近4个季度盈利
            basicQuoteBean.ptpFlag = data[41] // 盘前盘后标志
            basicQuoteBean.lastYearProfit = data[42] // 上年全年盈利
        } else if (MarketTypeChecker.isUsOption(dataType)) {
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.tradeStatus = data[4] // 交易状态
            basicQuoteBean.tradeStatusDescr = data[5] // 交易状态描述
            basicQuoteBean.openPrice = data[6] // 开盘价
            basicQuoteBean.preClosePrice = data[7] // 昨收价
            basicQuoteBean.highestPrice = data[8] // 最高价
            basicQuoteBean.lowestPrice = data[9] // 最低价
            basicQuoteBean.lastPrice = data[10] // 最新成交价
            basicQuoteBean.volume = data[11] // 成交量
            basicQuoteBean.openInterest = data[12] // 未平仓合约数
            // Feed effective leverage and premium (column 15) for options are kept unless blank,
            // matching the option-specific branches in calculate.
            basicQuoteBean.effectiveLeverage = data[13] // 实际杠杆
            basicQuoteBean.strikePrice = data[14] // 行使价
            basicQuoteBean.premium = data[15] // 溢价
            basicQuoteBean.impliedVolatility = data[16] // 隐含波幅
            basicQuoteBean.dueDate = data[17] // 到期日
            basicQuoteBean.lotSize = data[18] // 交易手数
            basicQuoteBean.delta = data[19] // 近似对冲值
            basicQuoteBean.gamma = data[20] // Gamma
            basicQuoteBean.rho = data[21] // Rho
            basicQuoteBean.vega = data[22] // Vega
            basicQuoteBean.theta = data[23] // Theta
            basicQuoteBean.optionType = data[24] // 认购/认沽标志
            basicQuoteBean.underlyingPrice = data[25] // 对应正股价格
            basicQuoteBean.currentShowTime = data[26] // 最新一条实时的时间
            basicQuoteBean.intrinsicValue = data[27] // 内涵价值
            basicQuoteBean.riskFreeRate = data[28] // 无风险利率
            basicQuoteBean.stockStatus = data[29] // 名字状态
            basicQuoteBean.bourse = data[30] // 交易所
            basicQuoteBean.timeValue = data[31] // 时间值（剩余价值）
            basicQuoteBean.toDueDate = data[32] // 距到期值
            basicQuoteBean.turnOver = data[33] // 成交额
            basicQuoteBean.lastTradingDay = data[34] // 最后交易日
            basicQuoteBean.optionExerciseType = data[35] // 行使类型
            basicQuoteBean.contractMultiplier = data[36] // 合约倍数
            basicQuoteBean.optionSettlementType = data[37] // 结算类型
            basicQuoteBean.optionUnderlyingType = data[38] //标的物类型
        } else if (MarketTypeChecker.isAStock(dataType) || MarketTypeChecker.isAEtf(dataType)) {
            //A股普通股和ETF
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.tradeTime = data[2] // 最新数据时间
            basicQuoteBean.tradeStatusDescr = data[3] // 交易状态描述
            basicQuoteBean.openPrice = data[4] // 开盘价
            basicQuoteBean.preClosePrice = data[5] // 昨收价
            basicQuoteBean.highestPrice = data[6] // 最高价
            basicQuoteBean.lowestPrice = data[7] // 最低价
            basicQuoteBean.lastPrice = data[8] // 最新成交价
            basicQuoteBean.volume = data[9] // 成交量
            basicQuoteBean.turnOver = data[10] // 成交额
            // A-stock total market cap, PE and turnover ratio arrive precomputed. With force =
            // false calculate keeps them, and the market cap is not reformatted here.
            basicQuoteBean.totalMarketCap = data[11] // 总市值
            basicQuoteBean.peRatio = data[12] // 市盈率
            basicQuoteBean.turnOverRatio = data[13] // 换手率
            basicQuoteBean.tradeStatus = data[14] // 交易状态
            // A stocks take their type from column 15.
            basicQuoteBean.dataType = data[15] // 代码类型
            basicQuoteBean.totalShares = data[16] // 股本
            basicQuoteBean.circulatingShares = data[17] // 流通股本
            basicQuoteBean.eps = data[18] // 基本每股收益
            basicQuoteBean.marketType = data[19] // 交易市场
            basicQuoteBean.highest52Weeks = data[20] // 52周最高
            basicQuoteBean.lowest52Weeks = data[21] // 52周最低
            basicQuoteBean.highestHistory = data[22] // 历史最高
            basicQuoteBean.lowestHistory = data[23] // 历史最低
            basicQuoteBean.lotSize = data[24] // 交易手数
            basicQuoteBean.swing = data[25] // 摆动值
            basicQuoteBean.volumeRatio = data[26] // 量比
            basicQuoteBean.entrustRatio = data[27] // 委比
            basicQuoteBean.nAVPerShare = data[28] // 每股资产净值（股票对应净资产）
            basicQuoteBean.dividendTTM = data[29] // TTM股息
            basicQuoteBean.shenFlag = data[30] // 深股通标志
            basicQuoteBean.huFlag = data[31] // 沪股通标志
            basicQuoteBean.marginFlag = data[32] // 融资标志
            basicQuoteBean.currentShowTime = data[33] // 最新一条实时的时间
            basicQuoteBean.bourse = data[34] // 交易所
            basicQuoteBean.tradeCurrency = data[35] // 交易币种
            basicQuoteBean.platformType = data[36] // 平台类型
            basicQuoteBean.beta = data[37] // Beta系数
            basicQuoteBean.riskRate = data[38] // 无风险利率
            basicQuoteBean.tenDayRiskRate = data[39] // 10天前无风险利率
            basicQuoteBean.tenDayClosePrice = data[40] // 10天前收盘价
            basicQuoteBean.huShenFlag = data[41] // 沪深港通标志
            basicQuoteBean.lastFourQuartersProfit = data[42] // 近4个季度盈利
            basicQuoteBean.epsTTM = data[43] // Eps-TTM
            // Columns 44 to 46 are skipped, but the length check still demands 49 columns.
            basicQuoteBean.holdingRatio = data[47] // 持股比例
            basicQuoteBean.capitalInflow = data[48] // 资金净流入/流出
        } else if (MarketTypeChecker.isAIndex(dataType)) {
            //A股指数
            basicQuoteBean.securityCode = data[0] // 代码
            basicQuoteBean.name = data[1] // 名称
            basicQuoteBean.dataType = data[2] // 类型
            basicQuoteBean.tradeTime = data[3] // 最新数据时间
            basicQuoteBean.tradeStatus = data[4] // 交易状态
            basicQuoteBean.tradeStatusDescr = data[5] // 交易状态描述
            basicQuoteBean.openPrice = data[6] // 开盘价
            basicQuoteBean.preClosePrice = data[7] // 收盘价
            basicQuoteBean.highestPrice = data[8] // 最高价
            basicQuoteBean.lowestPrice = data[9] // 最低价
            basicQuoteBean.lastPrice = data[10] // 最新成交价
            basicQuoteBean.turnOver = data[11] // 成交额
            basicQuoteBean.volume = data[12]  // 成交量
            basicQuoteBean.indexBAL = data[13] // 平盘只数
            basicQuoteBean.indexADV = data[14] // 上涨只数
            basicQuoteBean.indexDEC = data[15] // 下跌只数
            basicQuoteBean.marketType = data[16] // 交易市场
            basicQuoteBean.currentShowTime = data[17] // 最新一条实时的时间
            basicQuoteBean.peRatio = data[18]  // 市盈率
            basicQuoteBean.totalMarketCap = data[19] // 总市值
        } else if (MarketTypeChecker.isHkIndustryOrConcept(dataType) ||
            MarketTypeChecker.isAIndustryOrConcept(dataType) || MarketTypeChecker.isUsIndustryOrConcept(
                dataType
            )
        ) {
            //新版概念板块（港、A、美股共有字段）
            basicQuoteBean.securityCode = data[0]  // 代码
            // Industry/concept rows carry the type at column 1 and the name at column 11, unlike
            // every other layout.
            basicQuoteBean.dataType = data[1]  // 类型
            basicQuoteBean.lastPrice = data[2]  // 最新价
            basicQuoteBean.lowestPrice = data[3]  // 最低价
            basicQuoteBean.highestPrice = data[4]  // 最高价
            basicQuoteBean.preClosePrice = data[5]  // 昨收盘
            basicQuoteBean.openPrice = data[6]  // 今开盘
            basicQuoteBean.peRatio = data[7]  // 市盈率
            basicQuoteBean.swing = data[8]  // 摆动值、波幅
            basicQuoteBean.totalMarketCap = data[9]  // 总市值
            basicQuoteBean.turnOver = data[10] // 成交额
            basicQuoteBean.name = data[11] // 简称
            basicQuoteBean.indexADV = data[12] // 上涨只数
            basicQuoteBean.indexDEC = data[13] // 下跌只数
            basicQuoteBean.indexBAL = data[14] // 平盘只数
            basicQuoteBean.tradeTime = data[15] // 最新数据时间
            basicQuoteBean.tradeStatus = data[16] // 交易状态
            basicQuoteBean.tradeStatusDescr = data[17] // 交易状态描述
            basicQuoteBean.turnOverRatio = data[18] // 换手率
            basicQuoteBean.volume = data[19] // 成交量
            basicQuoteBean.currentShowTime = data[20] // 最新一条实时的时间
            basicQuoteBean.peRatioTTM = data[21] // 市盈率TTM
        }
        // force = false so values that came with the row take precedence over computed ones.
        calculate(basicQuoteBean, force = false)
        return basicQuoteBean
    }

    /**
     * Each threshold equals the highest column index its parser branch reads plus one. For
     * example, the HK stock branch reads up to data[57], hence 58. Checks run in the same order as
     * in getBasicBeanFrom, so both pick the same layout for a given type.
     */
    fun hasEnoughFields(dataType: String?, size: Int): Boolean {
        if (MarketTypeChecker.isSgFutures(dataType) || MarketTypeChecker.isUsFutures(dataType)) {
            return size >= 24
        } else if (MarketTypeChecker.isHkFutures(dataType)) {
            return size >= 23
        } else if (MarketTypeChecker.isHkStock(dataType) ||
            MarketTypeChecker.isHkEtf(dataType) ||
            MarketTypeChecker.isHkBond(dataType)
        ) {
            return size >= 58
        } else if (MarketTypeChecker.isHkIndex(dataType) || MarketTypeChecker.isUsIndex(dataType)) {
            return size >= 19
        } else if (MarketTypeChecker.isHkTurbo(dataType) || MarketTypeChecker.isHkBear(dataType)) {
            return size >= 34
        } else if (MarketTypeChecker.isHkInternalEvidence(dataType)) {
            return size >= 33
        } else if (MarketTypeChecker.isUsStock(dataType) || MarketTypeChecker.isUsEtf(dataType)) {
            return size >= 49
        } else if (MarketTypeChecker.isUsOtc(dataType)) {
            return size >= 43
        } else if (MarketTypeChecker.isUsOption(dataType)) {
            return size >= 39
        } else if (MarketTypeChecker.isAStock(dataType) || MarketTypeChecker.isAEtf(dataType)) {
            return size >= 49
        } else if (MarketTypeChecker.isAIndex(dataType)) {
            return size >= 20
        } else if (MarketTypeChecker.isHkIndustryOrConcept(dataType) ||
            MarketTypeChecker.isAIndustryOrConcept(dataType) || MarketTypeChecker.isUsIndustryOrConcept(
                dataType
            )
        ) {
            return size >= 22
        }
        // An unrecognised type fails the check, so getBasicBeanFrom returns early without parsing
        // or calculating.
        return false
    }

    fun isPriceKey(key: String?): Boolean {
        // Builds the list anew on every call. A null key matches nothing and returns false.
        val priceSet = listOf("highestPrice", "lowestPrice", "openPrice", "ask", "bid")
        // Exact, case-sensitive match against the five names.
        return priceSet.contains(key) // 实现类型检查逻辑
    }

    fun isReturnKey(key: String?): Boolean {
        // Names cover period returns and 24-hour change fields; the two 24h names match fields
        // that updateStockData copies from snapshots.
        val returnSet = listOf(
            "oas",
            "returnDaily",
            "fromMTD",
            "fromYTD",
            "return3Month",
            "return6Month",
            "return12Month",
            "returnInception",
            "highAndLowLimited24h",
            "highAndLow24h"
        )
        // Exact match; null or any unlisted key returns false.
        return returnSet.contains(key) // 实现类型检查逻辑
    }

    /**
     * 更新实时数据
     */
    fun applySnapShot(snapShot: SnapShotBean?, sourceData: StockBasicQuoteBean?) {
        // A null snapshot leaves sourceData untouched and logs nothing.
        if (snapShot == null) {
            return
        }

        // Wraps the single optional bean in a list. A null sourceData yields an empty list, and a
        // code mismatch filters it out; either way it ends at the mismatch log.
        val matchingStocks =
            listOfNotNull(sourceData).filter { it.securityCode == snapShot.securityCode }

        // 取代码一致的股票（没有则为空）
        val stock = matchingStocks.firstOrNull()

        //拿到从接口获取的当前这只股票其他数据，更新推送上来的数据
        if (stock != null) {
            // Order matters: fresh prices must be merged first so the forced recalculation uses
            // them.
            try {
                updateStockData(snapShot, stock)

                // force = true recomputes most derived fields, overwriting values just copied from
                // the snapshot. This includes turnOverRatio for non-industry types, peRatio for
                // types passing needsPeRatio, and totalMarketCap for non-index, non-industry
                // types.
                calculate(stock, force = true)
            } catch (e: Exception) {
                // Only logged. Fields already assigned before the exception stay on the bean, so
                // it may be partly updated.
                HSKLog.i("BasicDataUtil", "#SCDebug: Socket数据更新异常：$e")
            }
            // Returns so the mismatch log below runs only when no bean matched.
            return
        }
        // Reached for a null sourceData as well as for a differing security code.
        HSKLog.i("BasicDataUtil", "#SCDebug: 推送数据股票不一致}")
    }

    /**
     * Turns null, empty and whitespace-only strings into null, so the Elvis fallbacks below keep
     * the old value.
     */
    private fun nullIfBlank(value: String?): String? = value?.takeIf { it.isNotBlank() }

    /**
     * Copies each non-blank snapshot field over the bean and keeps the old value otherwise, so a
     * snapshot can never clear a field. It runs no recalculation itself; applySnapShot follows it
     * with calculate.
     */
    fun updateStockData(
        snapShot: SnapShotBean,
        stock: StockBasicQuoteBean
    ) {
        // =========================
        // 基础终端字段
        // =========================
        stock.tradeTime = nullIfBlank(snapShot.tradeTime) ?: stock.tradeTime
        // lastPrice feeds nearly every computation in calculate, so a pushed price changes all
        // derived fields on the forced pass.
        stock.lastPrice = nullIfBlank(snapShot.lastPrice) ?: stock.lastPrice
        stock.preClosePrice = nullIfBlank(snapShot.preClosePrice) ?: stock.preClosePrice
        stock.highestPrice = nullIfBlank(snapShot.highestPrice) ?: stock.highestPrice
        stock.lowestPrice = nullIfBlank(snapShot.lowestPrice) ?: stock.lowestPrice
        stock.openPrice = nullIfBlank(snapShot.openPrice) ?: stock.openPrice
        // The underlying price drives the warrant and option sections of calculate.
        stock.underlyingPrice = nullIfBlank(snapShot.underlyingPrice) ?: stock.underlyingPrice



        // =========================
        // 交易动态基础指标
        // =========================
        stock.volume = nullIfBlank(snapShot.volume) ?: stock.volume
        stock.turnOver = nullIfBlank(snapShot.turnOver) ?: stock.turnOver
        stock.volumeRatio = nullIfBlank(snapShot.volumeRatio) ?: stock.volumeRatio
        // Appends a percent sign to the pushed value. For example, "1.23" becomes "1.23%". Null or
        // blank leaves the old ratio, and the forced calculate replaces it for non-industry types.
        snapShot.turnOverRatio?.takeIf { it.isNotBlank() }?.let { stock.turnOverRatio = "$it%" }
        stock.delta = nullIfBlank(snapShot.delta) ?: stock.delta
        stock.gamma = nullIfBlank(snapShot.gamma) ?: stock.gamma
        stock.rho = nullIfBlank(snapShot.rho) ?: stock.rho
        stock.vega = nullIfBlank(snapShot.vega) ?: stock.vega
        stock.theta = nullIfBlank(snapShot.theta) ?: stock.theta
        stock.impliedVolatility = nullIfBlank(snapShot.impliedVolatility) ?: stock.impliedVolatility
        stock.water = nullIfBlank(snapShot.water) ?: stock.water

        // =========================
        // 财务/估值
        // =========================
        stock.peRatio = nullIfBlank(snapShot.peRatio) ?: stock.peRatio
        // For index types the forced calculate then compact-formats this value, and for industry
        // types it does so because force is true.
        stock.totalMarketCap = nullIfBlank(snapShot.totalMarketCap) ?: stock.totalMarketCap

        // =========================
        // 聚合/扩展指标
        // =========================
        stock.highest24h = nullIfBlank(snapShot.highest24h) ?: stock.highest24h
        stock.lowest24h = nullIfBlank(snapShot.lowest24h) ?: stock.lowest24h
        stock.volume24h = nullIfBlank(snapShot.volume24h) ?: stock.volume24h
        stock.turnOver24h = nullIfBlank(snapShot.turnOver24h) ?: stock.turnOver24h

        // 24h 涨跌
        stock.highAndLow24h = nullIfBlank(snapShot.highAndLow24h) ?: stock.highAndLow24h

        // 24h 涨跌幅
        stock.highAndLowLimited24h = nullIfBlank(snapShot.highAndLowLimited24h) ?: stock.highAndLowLimited24h
    }
}
