/*
 * Static helpers for option combination codes: they parse a combined code through the shared codec
 * and request factory into a strategy, a parent stock code and per-leg security codes, and turn
 * these into display text or quote request JSON. codeStr expands dataType 20005 into one JSON
 * object per leg, taken in the order that optionCodes returns them. The top-level functions format
 * amounts, signed price changes and a mid price rounded toward the last price. The companion holds
 * no fields, so results depend only on the arguments and the called utilities.
 */
package com.dordevo.option

import android.text.TextUtils
import android.util.Log
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboStrategy
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.dordevo.option.bean.OptionBean
import com.draledor.common.tools.parseFloatValue
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.strategy.StrategyItem
import com.draledor.stock.db.StockBean
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.AmountFormatUtil
import java.math.RoundingMode
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.suspendCancellableCoroutine
import app.log.Logger

class OptionStrategyUtil {

    companion object {

        /** 获取期权策略列表，出错时返回 null */
        @JvmStatic
        @JvmOverloads
        fun getStrategyItems(onlyConfig: Boolean = true): List<StrategyItem>? {
            // Any exception while building the default list is logged with its stack trace and
            // reported as null instead of thrown.
            return try {
                defStrategyItems()
            } catch (e: Exception) {
                Logger.debug("OptionStrategyUtil","getOptionStrategys: ${Log.getStackTraceString(e)}")
                null
            }
        }

        @JvmStatic
        fun getFixedStrategyName(strategyId: String?): String? {
            // If the id isn't an Int or fromId finds no strategy, the input string comes back
            // unchanged, e.g. "abc" returns "abc".
            return OptionComboStrategy.fromId(strategyId?.toIntOrNull())?.fixedChineseName ?: strategyId
        }

        @JvmStatic
        fun isCalendar(strategyId: Int): Boolean {
            return (OptionComboStrategy.Calendar.strategyId == strategyId)
        }

        @JvmStatic
        fun isCalendarOrDiagonal(strategyId: Int): Boolean {
            return isCalendar(strategyId) || isDiagonal(strategyId)
        }

        /** 获取code字符串 */
        @Synchronized
        @JvmStatic
        fun codeStr(dataType: Int, stockCode: String): String {
            // For dataType 20005, stockCode is read as a combined code and expanded into one
            // object per leg; any other type gives a single object for stockCode itself.
            if (dataType == 20005) {
                val map = optionCodes(stockCode)
                var json = ""
                var i = 0
                // lastIndex puts a comma between objects but not after the last, so two legs give
                // {..},{..} with no surrounding brackets.
                val lastIndex = map.keys.size - 1
                map.keys.forEach {
                    val securityCode = map[it]?.securityCode ?: ""
                    val legDataType = map[it]?.dataType?.toIntOrNull()
                    // One leg with a missing or non-numeric dataType makes the whole result empty
                    // instead of a partial list.
                    if (legDataType == null) {
                        return ""
                    }
                    json += "{\"dataType\":${legDataType},\"securityCode\":\"${securityCode}\"}"
                    if (i != lastIndex) {
                        json += ","
                    }
                    i++
                }
                return json
            } else {
                return "{\"dataType\":${dataType},\"securityCode\":\"${stockCode}\"}"
            }
        }

        /** 是否期权dataType */
        @JvmStatic
        fun isOptionDataType(dataType: Int?): Boolean {
            return dataType != null && 20005 == dataType
        }

        /** 是否备兑策略 */
        @JvmStatic
        fun isCoveredStock(strategyId: Int): Boolean {
            return (OptionComboStrategy.CoveredStock.strategyId == strategyId)
        }

        /** 是否备兑策略 */
        @JvmStatic
        fun isCoveredStockCombo(combineCode: String?): Boolean {
            // A code that parseCombo can't read gives a null combo and so false.
            val combo = OptionComboCodecUtil.parseCombo(combineCode)
            return combo?.strategy == OptionComboStrategy.CoveredStock
        }

        /** 获取策略代码 */
        @JvmStatic
        fun getCombineStrategyId(combineCode: String?): String {
            val combo = OptionComboCodecUtil.parseCombo(combineCode)
            val strategy = combo?.strategy
            // Gives the strategy id as decimal text, or an empty string when the code doesn't
            // parse or carries no strategy.
            return if (combo != null && strategy != null) {
                strategy.strategyId.toString()
            } else {
                ""
            }
        }

        @JvmStatic
        fun getCombinedCodeAndDataTypes(combineCode: String?): Map<String, Int> {
            val portfolio = OptionCombDetailReqFactory.buildFromCombCode(combineCode)
            val optionList = portfolio?.legs
            return if (portfolio != null && optionList != null) {
                val map = mutableMapOf<String, Int>()
                optionList.forEach {
                    // Keyed by security code, so legs sharing a code collapse to the last one; a
                    // non-numeric datatype is stored as 0.
                    map[it.securityCode] = it.datatype.toIntOrNull() ?: 0
                }
                map
            } else {
                emptyMap()
            }
        }

        @JvmStatic
        fun getOptionCodes(combineCode: String?): LinkedHashMap<String, OptionBean> {
            // The LinkedHashMap keeps legs in the factory's order, which codeStr follows; a
            // repeated security code replaces the earlier bean but keeps its first position.
            val linkedHashMap = linkedMapOf<String, OptionBean>()
            val portfolio = OptionCombDetailReqFactory.buildFromCombCode(combineCode)
            portfolio?.legs?.forEach {
                linkedHashMap[it.securityCode] = OptionBean(
                    it.securityCode,
                    it.direction,
                    it.datatype,
                    it.ratio,
                )
            }

            return linkedHashMap
        }

        /** 获取股票代码 */
        @JvmStatic
        fun getStockCode(combineCode: String?): String {
            return OptionComboCodecUtil.parseCombo(combineCode)?.parentCode.orEmpty()
        }

        /** 获取标的股票信息 by combineCode */
        @JvmStatic
        suspend fun getStockInfo(combineCode: String?): StockBean? {
            // Nothing actually suspends: the DAO lookup runs on the caller's thread and resumes at
            // once; a null code or empty parent code gives null with no lookup.
            return if (combineCode == null) null else suspendCancellableCoroutine<StockBean?> { continuation ->
                getStockCode(combineCode).let {
                    if (it.isEmpty()) continuation.resume(null) else {
                        continuation.resume(StockDao.findByCode(it))
                    }
                }
            }
        }

        @JvmStatic
        fun getStrategyIdFromCode(combineCode: String?): String {
            return getCombineStrategyId(combineCode)
        }

        @JvmStatic
        fun getStrategyName(strategyId: String): String? {
            // A non-numeric id is passed to nameOf as null.
            return OptionComboStrategy.nameOf(strategyId.toIntOrNull())
        }

        @JvmStatic
        fun isDiagonal(strategyId: Int): Boolean {
            return OptionComboStrategy.Diagonal.strategyId == strategyId
        }

        /** 是否期权dataType */
        @JvmStatic
        fun isOptionDataTypeValue(dataType: Int?): Boolean {
            // Same result as isOptionDataType: null gives false, otherwise only 20005 gives true.
            return (dataType == null).not() && 20005 == dataType
        }

        /** 是否期权dataType */
        @JvmStatic
        fun String?.isOptionDataTypeString(): Boolean {
            if (this == null) {
                return false
            }
            // Non-null text is converted with parseIntValue and then checked against 20005.
            return isOptionDataTypeValue(this.parseIntValue())
        }

        @JvmStatic
        fun isOneLeg(strategyId: Int): Boolean {
            return OptionComboStrategy.OneLeg.strategyId == strategyId
        }

        @JvmStatic
        fun noop() {

        }

        /** 获取组合期权代码 */
        @JvmStatic
        fun optionCodes(combineCode: String?): LinkedHashMap<String, OptionBean> {
            return getOptionCodes(combineCode)
        }

        /** 获取组合code */
        @JvmStatic
        fun showCombineLegsCode(combineCode: String?): String {
            return OptionComboDisplayUtil.buildDisplayCodeForNative(combineCode)
        }

        /** 组合名称的展示 */
        @JvmStatic
        fun showCombineStockName(combineCode: String?): String {
            return OptionComboDisplayUtil.buildDisplayNameForNative(combineCode)
        }

    }
}

fun String?.formatNumber(digits: Int = 2): String {
    // Null or empty input gives an empty string; any other text goes to AmountFormatUtil with
    // digits passed through.
    if (this == null || TextUtils.isEmpty(this)) {
        return ""
    }
    return AmountFormatUtil.formatAmount(this, digits)
}

/**
 * 格式化涨跌情况特殊处理
 */
fun String?.matchRiseFall(defaultEmptyStr: String = "--"): String {
    // Stays defaultEmptyStr only when the receiver is null; any non-null string produces a value.
    var result = defaultEmptyStr
    this?.let { priceOrigin ->
        // 整数部分与小数部分
        var priceResult  = ""
        var pricePoint    = ""

        val priceFloatVal = priceOrigin.parseFloatValue()
        // Keeping the text on each side of the dot preserves the original digits, which the float
        // form would lose, e.g. "1.50" gives "1" and "50".
        val pricePrefixList  =  if (priceOrigin.contains(".")) priceOrigin.split(".") else null
        if (pricePrefixList != null && pricePrefixList.size > 1) {
            priceResult = pricePrefixList.getOrNull(0).orEmpty()
            pricePoint  = pricePrefixList.getOrNull(1).orEmpty()
        }

        // Positive values get a leading plus; zero and negatives use the float's own text, which
        // already has any minus sign.
        result = if (priceFloatVal > 0f) {
            if (!TextUtils.isEmpty(priceResult)) {
                priceResult = "+$priceResult"
            }
            "+$priceFloatVal"
        } else {
            priceFloatVal.toString()
        }
        // When both parts exist the rebuilt text wins: "1.50" becomes "+1.50" and "-0.30" stays
        // "-0.30"; text with no dot keeps the float form, e.g. 2 becomes "+2.0".
        if (!TextUtils.isEmpty(priceResult) && !TextUtils.isEmpty(pricePoint)) {
            result = "$priceResult.$pricePoint"
        }
    }
    return result
}

fun midPrice(bidPrice: Float, askPrice: Float, lastPrice: Float): String {
    // The average of bid and ask is formatted to 5 places and then to 3 before the final 2-place
    // choice below.
    var midPrice = AmountFormatUtil.formatAmount(((bidPrice + askPrice) / 2f).toString(), 5)
    midPrice = AmountFormatUtil.formatAmount(midPrice, 3)
    // 取向上、向下两种取整中与最新价更接近的价格
    return if (midPrice.endsWith("0")) {
        // A 3-place result ending in 0 already sits on a 2-place value, so no ceiling or floor
        // choice is needed.
        AmountFormatUtil.formatAmount(midPrice, 2)
    } else {
        val priceCeil = AmountFormatUtil.formatAmountWithMode(midPrice, 2, RoundingMode.CEILING)
        val priceFloor = AmountFormatUtil.formatAmountWithMode(midPrice, 2, RoundingMode.FLOOR)
        // Only a strictly smaller distance picks the ceiling, so ties go to the floor; e.g. bid
        // 1.23 and ask 1.24 give mid 1.235, and last 1.24 picks 1.24 over 1.23.
        if (abs(lastPrice - priceCeil.parseFloatValue()) < abs(lastPrice - priceFloor.parseFloatValue())) {
            priceCeil
        } else {
            priceFloor
        }
    }
}
