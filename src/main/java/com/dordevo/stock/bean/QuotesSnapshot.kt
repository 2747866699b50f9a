/*
 * Holds one security's quote snapshot as a serializable bean that extends SimpleSnapshotResp and
 * implements StockBase. Raw values arrive as strings from JSON, and JSONField renames some of
 * them. Many ratios and change rates are not stored: StockMetricsCalculator works them out on
 * every read from lastPrice, share counts and period figures, so those raw fields must be set
 * before the derived getters mean anything. Pre/post-market state comes from the nested pHqData
 * bean, and overnight state comes from mktTmType together with overnightFlag. update pulls a newer
 * snapshot into this same instance through EntityUtil.copyVal.
 */
package com.dordevo.stock.bean

import app.quote.StockMetricsCalculator
import com.alibaba.fastjson.annotation.JSONField
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.R
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.quote.model.SimpleSnapshotResp
import com.dordevo.stock.helper.EntityUtil
import com.draledor.common.domain.IBean
import com.draledor.stock.db.StockBase
import com.draledor.stock.db.StockBaseUtil
import java.io.Serializable
import com.draledor.common.tools.TextFormatUtils

class QuotesSnapshot: com.dordevo.quote.model.SimpleSnapshotResp(), StockBase, Serializable {
    var lotSize: String? = null

    var statusDescription: String? = null
    var deleteFlag: String? = null

    /**
     * 股票状态
     */
    var status: String? = null

    /**
     * 市场类型
     */
    var marketType: String? = null

    /**
     * 是否盘前交易标识
     */
    @JSONField(name = "isPreTrade") var preTrade: String? = null

    /**
     * The JSON key is isPreIpo, so renaming this property does not change the name that is parsed.
     */
    @JSONField(name = "isPreIpo") var preIpo: String? = null

    @JSONField(name = "pHqdata") var pHqData: PHqDataBean? = null
    /**
     * Nested pre/post-market quote; pType feeds preMarketType, which isMarketPre compares with -1
     * and isMarketPost compares with -2.
     */
    class PHqDataBean : IBean, Serializable {

        var pLast: String? = null
        var pZdf: String? = null
        var pZd: String? = null
        var pTime: String? = null
        var pType = 0
    }

    val preLastPrice:String?
        get(){return pHqData?.pLast}

    val preZdf:String?
        get(){return pHqData?.pZdf}

    val preZd:String?
        get(){return pHqData?.pZd}

    /**
     * Falls back to 0 when pHqData is null, which makes isMarketPre and isMarketPost false and
     * makes the generic branch of hasPre return false.
     */
    val preMarketType:Int
        get(){return pHqData?.pType?:0}

    /**
     * 实时行情标识（是否延时）
     */
    @JSONField(name = "isRealTime") var quotesRealTime: String? = null

    /**
     * Resolution is delegated to StockBaseUtil with this whole snapshot, so the result may depend
     * on more than quotesRealTime.
     */
    override fun getRealTime(): String? {
        return StockBaseUtil.resolveRealTime(this)
    }

    /**
     * 交易类型
     */
    var mktTmType = 0

    /**
     * 夜盘标识 1 有
     */
    var overnightFlag = 0

    /**
     * 夜盘数据
     */
    var overnightData: OverNightBean? = null

    /**
     * Overnight session values kept as strings; isOverNight does not look at them.
     */
    class OverNightBean: IBean,Serializable {
        var tradeTime: String? = null
        var highAndLow: String? = null
        var lastPrice: String? = null
        var highAndLowLimited: String? = null
    }

    /**
     * Returns the raw securityCode from the superclass; getShowCode may return a rebuilt display
     * form instead.
     */
    override fun getStockCode(): String {return securityCode}

    override fun getStockName(): String? {return name}

    override fun getStockStatus(): String? {return status}

    /**
     * Returns StockBaseUtil.isRealTimeAvailable for this snapshot unchanged.
     */
    override fun isDelayTime(): Boolean {
        return StockBaseUtil.isRealTimeAvailable(this)
    }

    /**
     * 换手率
     */
    var turnOverRatio: String? = null

    /**
     * 成交额
     */
    var turnOver: String? = null

    /**
     * 成交量
     */
    var volume: String? = null

    /**
     * 委比
     */
    var entrustRatio: String? = null
        get() = StockMetricsCalculator.orderImbalanceRatio(field, buyStallQuantity, sellStallQuantity)

    /**
     * 股本（总股本）
     */
     var totShr: String? = null

    /**
     * 市盈率TTM
     */
    var peTTM: String? = null
        get() {
            // Industry/concept boards and indexes, checked on dataType as a string, keep the
            // stored field: a null field gives null, a value starting with "-" becomes
            // com_lost_text, and anything else passes through.
            if (MarketTypeChecker.isIndustryOrConcept(dataType.toString()) || MarketTypeChecker.isAnyIndex(dataType.toString())) {
                return field?.let {
                    // The returns inside let are non-local, so they leave the getter itself rather
                    // than only the lambda.
                    if (it.startsWith("-")) {
                        return ResUtils.getString(R.string.com_lost_text)
                    } else {
                        return it
                    }
                }
            }
            // Every other security ignores the stored field and computes the value from lastPrice,
            // totShr and lastFourQuartProfit; a result starting with "-" is replaced by
            // com_lost_text, and a null result yields null.
            return StockMetricsCalculator.priceToEarnings(lastPrice, totShr, lastFourQuartProfit)?.let {
                if (it.startsWith("-")) {
                    return ResUtils.getString(R.string.com_lost_text)
                } else {
                    return it
                }
            }
        }

    /**
     * 股息率TTM(%)
     */
    val dividendRatioTTM: String? get() = StockMetricsCalculator.dividendYield(lastPrice, dividend)

    /**
     * 市盈率（静）
     */
    var pE: String? = null
        get() {

            // Unlike peTTM, the static value is blanked to an empty string for industry/concept
            // and index types instead of keeping the stored field.
            if (MarketTypeChecker.isIndustryOrConcept(dataType.toString()) || MarketTypeChecker.isAnyIndex(dataType.toString())) {
                return ""
            }

            // A null field gives null; a value such as "-3.2" shows com_lost_text, while "12.5" is
            // returned as is.
            return field?.let {
                if (it.startsWith("-")) {
                    return ResUtils.getString(R.string.com_lost_text)
                } else {
                    return it
                }
            }
        }

    /**
     * 市净率
     */
    val pB: String? get() = StockMetricsCalculator.priceToBook(lastPrice, totShr, netAsset)

    /**
     * 市销率
     */
    val psTTM: String? get() = StockMetricsCalculator.priceToEarnings(lastPrice, totShr, lastFourQuarterSale)

    /**
     * 市现率
     */
    val ptTTM: String? get() = StockMetricsCalculator.priceToEarnings(lastPrice, totShr, lastFourQuarterCashFlow)

    /**
     * 流通股本（流通股数）
     */
    var floatShr: String? = null

    /**
     * 流通市值
     */
    var comShsVal: String? = null
        get() = StockMetricsCalculator.marketValue(field, lastPrice, floatShr, currencyFlag, dataType)

    /**
     * 总市值
     */
    var totalMarketCap: String? = null
        get() = StockMetricsCalculator.marketValue(field, lastPrice, totShr, currencyFlag, dataType)

    /**
     * 涨速
     */
    var speed: String? = null

    /**
     * 资金流向
     */
    var fundFlowIn: String? = null

    /**
     * 主力资金流入净额
     */
    var mainFundFlowIn: String? = null

    /**
     * 振幅（%）
     */
    val swing: String? get() = StockMetricsCalculator.amplitude(highPrice, lowPrice, preClosingPrice)

    var midPrice: String? = null
    /**
     * 盘口数据
     */
    var bidPrice: String? = null
    var askPrice: String? = null
    var multiplier: String? = null

    /**
     * 量比
     */
    var relativeRatio: String? = null

    /**
     * 相对去年末价格的涨跌幅(%)
     */
    val kYearHighAndLowLimited: String? get() {
        // Change of lastPrice against the price at the end of last year.
        return StockMetricsCalculator.changeRate(lastPrice, lastYearPrice)
    }

    /**
     * 相对期权价格的涨跌幅(%)，期权价格为0时以上市初始价格代替
     */
    val kOptionHighAndLowLimited: String? get() {
        // Reading this getter writes to optionPrice: when parseDoubleOrZero gives 0.0,
        // ipoInitialPrice replaces it, and later reads of optionPrice see that IPO price.
        if (TextFormatUtils.parseDoubleOrZero(optionPrice)==0.0) {
            optionPrice = ipoInitialPrice
        }
        return  StockMetricsCalculator.changeRate(lastPrice, optionPrice)
    }

    /**
     * Each N-day getter below pairs lastPrice with the close one index past N, e.g. the 5-day rate
     * uses closePriceOfPrevious6 and the 250-day rate uses closePriceOfPrevious251.
     */
    var closePriceOfPrevious6: String? = null
    var closePriceOfPrevious11: String? = null
    var closePriceOfPrevious21: String? = null
    var closePriceOfPrevious121: String? = null
    var closePriceOfPrevious251: String? = null

    /** 5日涨跌幅(%) */
    val highAndLowLimited_5: String? get() {
        return StockMetricsCalculator.changeRateFromPreClose(lastPrice, closePriceOfPrevious6)
    }

    /** 10日涨跌幅(%) */
    val highAndLowLimited_10: String? get() {
        return StockMetricsCalculator.changeRateFromPreClose(lastPrice, closePriceOfPrevious11)
    }

    /** 20日涨跌幅(%) */
    val highAndLowLimited_20: String? get() {
        return StockMetricsCalculator.changeRateFromPreClose(lastPrice, closePriceOfPrevious21)
    }

    /** 250日涨跌幅(%) */
    val highAndLowLimited_250: String? get() {
        return StockMetricsCalculator.changeRateFromPreClose(lastPrice, closePriceOfPrevious251)
    }

    /** 120日涨跌幅(%) */
    val highAndLowLimited_120: String? get() {
        return StockMetricsCalculator.changeRateFromPreClose(lastPrice, closePriceOfPrevious121)
    }

    /**
     * 上月末收盘价
     */
    var lastMonthLastClosePrice: String? = null

    /**
     * 月涨跌幅(%)
     */
    val profitRateMonth: String? get() {
        return StockMetricsCalculator.changeRate(lastPrice, lastMonthLastClosePrice)
    }

    /**
     * Together with preClosingPrice, these two values feed swing.
     */
    var highPrice:String?=null
    var lowPrice:String?=null

    var highest:String?=null

    var lowest:String?=null

    /**
     * 货币标识
     */
    var currencyFlag:Int? = 0

    /**
     * 股息（每股派息）
     */
    var dividend: String? = null

    /**
     * 净资产（每股资产净值）
     */
    var netAsset: String? = null

    /**
     * 期权价格
     */
    var optionPrice: String? = null

    /**
     * 上市初始价格
     */
    var ipoInitialPrice: String? = null

    /**
     * 去年末价格
     */
    var lastYearPrice: String? = null

    /**
     * 近四季度净利润
     */
    var lastFourQuartProfit: String? = null

    /**
     * 近四季度现金流
     */
    var lastFourQuarterCashFlow: String? = null

    /**
     * 近四季度销售额
     */
    var lastFourQuarterSale: String? = null

    /**
     * 上一财年净利润
     */
    var lastYearNetProfit: String? = null

    /**
     * 期权到期日
     */
    var optionDate: String? = null

    var side =0

    /**
     * 是否上涨
     */
    var isRising:Boolean?=null

    /**
     * 卖档量
     */
    var sellStallQuantity=0

    /**
     * 买档量
     */
    var buyStallQuantity=0

    /**
     * 股票别名
     */
    var stockAlias: StockAliasBean? = null



    /**
     * True only when mktTmType is -3 and overnightFlag is 1; overnightData may still be null.
     */
    val isOverNight: Boolean
        get() = mktTmType == -3 && overnightFlag == 1

    /**
     * 是否盘前
     */
    val isMarketPre: Boolean
        get() = preMarketType == -1

    /**
     * 是否盘后
     */
    val isMarketPost: Boolean
        get() = preMarketType == -2

    /**
     * 是否汇率
     */
    fun hasExchangeRate(): Boolean {
        // Only flags 1, 2 and 3 count; the default 0 and null both return false.
        return currencyFlag == 1 || currencyFlag == 2 || currencyFlag == 3

    }

    /**
     * 是否存在盘前盘后行情
     */
    fun hasPre(): Boolean {
        // For dataType 20003 or 20005 the pHqData type is ignored: status "8" returns false, and
        // otherwise preTrade must be "1" with mktTmType -1.
        if (dataType==20003|| dataType==20005) {
            if (status == "8") {
                return false
            }
            return preTrade == "1" && mktTmType==-1
        }
        // Every other type needs a non-zero preMarketType (a missing pHqData counts as 0) and
        // mktTmType other than 1.
        return preMarketType != 0 && mktTmType != 1 // 有盘前或盘后数据
    }

    fun getShowCode():String? {
        // Only dataType 20005 gets a code rebuilt by OptionComboDisplayUtil; a null or blank
        // result falls back to the raw securityCode.
        if (dataType==20005) { // 需重新组装显示代码
            val code = OptionComboDisplayUtil.buildDisplayCodeForNative(securityCode)
            return if (code.isNullOrBlank()) {
                securityCode
            } else {
                code
            }
        } else {
            return securityCode
        }

    }


    /**
     * 数据赋值
     *
     * @param src 最新数据
     */
    fun update(src: QuotesSnapshot) {
        // Copying is delegated to EntityUtil.copyVal with this as the target and src as the
        // source; which fields move, and whether nulls overwrite existing values, is decided
        // there. Derived getters recompute from the copied raw fields on their next read.
        EntityUtil.copyVal(this, src)
    }

}
