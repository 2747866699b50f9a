/*
 * Rewrites stored screener plans from an older pickIndexInfo JSON layout into the current one, and
 * supplies the lookup tables that layout uses. convertPlanData parses each plan's JSON and swaps
 * marketType for an exchangeType condition. It then lifts each stockSetting entry to the top
 * level, with metadata copied from the matching PickConditionBean, and rescales min and max by
 * unit. Finally it writes the JSON back into the same plan. The exchange and market helpers
 * translate codes between the two layouts, and the other functions map condition keys or markets
 * to fixed code strings.
 */
package com.dordevo.screener.utils

import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dordevo.screener.bean.PickConditionBean
import com.dordevo.screener.bean.PlanBean
import com.draledor.common.tools.StringUtils2
import common.json.JsonParser
import kotlin.math.roundToLong

/**
 * Holds no state; every function depends only on its arguments.
 */
object ConvertUtil {
    //旧格式的方案转成现在的格式
    fun convertPlanData(
        planList: List<PlanBean>,
        conditions: ArrayList<PickConditionBean>
    ): List<PlanBean> {
        // Each plan is converted on its own and changed in place; a plan whose pickIndexInfo does
        // not parse is skipped and left untouched.
        planList.forEach { it ->
            val jsPick = JsonParser.parseObject(it.pickIndexInfo)
            if (jsPick == null) return@forEach
            // backtestSetting is copied onto the bean before the stockSetting check, so a plan
            // without stockSetting still gets it while its pickIndexInfo text stays as it was.
            if (jsPick.get("backtestSetting") != null) {
                it.backtestSetting = jsPick.get("backtestSetting").toString()
            }
            val jsStockSetting =
                jsPick.get("stockSetting") ?: return@forEach
            // stockSetting must be a JSON object; the cast throws for any other type.
            jsStockSetting as JSONObject
            //需要把marketType转成exchangeType
            val exchangeType = JSONObject()
            // marketType is replaced by an exchangeType condition with fixed category and type
            // codes; for example, marketType "US" gives val "P".
            exchangeType["pickCategory"] = "1"
            exchangeType["pickFieldType"] = "3"
            exchangeType["fieldValueType"] = "2"
            // marketType must be present as a string here, otherwise the cast throws.
            exchangeType["val"] = marketType2exchangeType(jsPick.get("marketType") as String)
            jsPick["exchangeType"] = exchangeType
            jsPick.remove("marketType")
            //stockSetting里的各节点展开到外层，并补上单位和属性（pickFieldType,pickCategory,fieldValueType）
            for (key in jsStockSetting.keys) {
                // Each tecIndex item is matched by its "type" against the condition keys. The
                // first match wraps the item, with "type" removed, as val next to the condition's
                // metadata, and stores it at the top level under that key. Items that match no
                // condition are not copied, so they disappear when stockSetting is removed.
                if (key == "tecIndex") {//技术指标
                    (jsStockSetting[key] as JSONArray).forEach { mapItem ->
                        mapItem as JSONObject
                        val mapKey = mapItem.get("type") as String
                        // Returning to the run label acts as a break out of forEach, so only the
                        // first condition with an equal key is used.
                        run breaking@{
                            conditions.forEach { cond ->
                                if (cond.key == mapKey) {
                                    val formatMap = JSONObject()
                                    formatMap["fieldValueType"] = cond.fieldValueType
                                    formatMap["name"] = cond.name
                                    formatMap["pickFieldType"] = cond.pickFieldType
                                    formatMap["pickCategory"] = cond.pickCategory
                                    mapItem.remove("type")
                                    formatMap["val"] = mapItem
                                    jsPick[cond.key] = formatMap
                                    return@breaking
                                }
                            }
                        }

                    }
                } else if (key.startsWith("highAndLowLimited")) {
                    //高低限制
                    //有可能好几个合成一个
                    val highAndLowCond = if (jsPick["highAndLowLimited"] == null) JSONObject().apply {
                        // Several stockSetting keys that share the highAndLowLimited prefix merge
                        // into one top-level highAndLowLimited object. The first of them creates
                        // it, with metadata from the highAndLowLimited condition, and every
                        // variant, the first included, is stored under its own key in choose.
                        run breaking@{
                            conditions.forEach {
                                if (it.key == "highAndLowLimited") {
                                    this["unitVal"] = it.relatedAttr.unitVal
                                    this["pickCategory"] = it.pickCategory
                                    this["fieldValueType"] = it.fieldValueType
                                    this["pickFieldType"] = it.pickFieldType
                                    this["name"] = it.name
                                    return@breaking
                                }
                            }
                        }
                        // checked comes only from the first variant met in key order; later
                        // variants do not change it.
                        this["checked"] = (jsStockSetting[key] as JSONObject)["checked"]
                        this["choose"] = JSONObject().apply {
                            this[key] = jsStockSetting[key]
                        }
                    } else {
                        jsPick["highAndLowLimited"] as JSONObject
                    }
                    (highAndLowCond["choose"] as JSONObject)[key] = jsStockSetting[key]
                    jsPick["highAndLowLimited"] = highAndLowCond
                } else {//普通行情指标
                    // pbNew is looked up as the PB condition and stored under PB, while the
                    // special-case checks below still test the original key.
                    val key_temp =
                        if (key == "pbNew") "PB" else key //pbNew按PB处理
                    run breaking@{
                        conditions.forEach { cond ->
                            if (cond.key == key_temp) {
                                // The existing stockSetting entry is enriched in place and then
                                // moved up, so fields it already has, such as min, max or val, are
                                // kept.
                                val quoteCond = jsStockSetting[key] as JSONObject
                                quoteCond["fieldValueType"] = cond.fieldValueType
                                quoteCond["name"] = cond.name
                                quoteCond["key"] = cond.key
                                quoteCond["pickFieldType"] = cond.pickFieldType
                                quoteCond["pickCategory"] = cond.pickCategory
                                quoteCond["unitVal"] = cond.relatedAttr.unitVal
                                //按单位换算min、max
                                if (StringUtils2.isNumeric(cond.relatedAttr.unitVal) && StringUtils2.parseLongOrZero(
                                        cond.relatedAttr.unitVal
                                    ) > 1
                                ) {
                                    // Scaling runs only when unitVal is numeric and parses to a
                                    // long above 1. With unitVal "10000", min "50000" gives 5.0,
                                    // which rounds to 5 with no remainder and is stored as "5";
                                    // min "12345" gives 1.2345, which is stored in decimal form.
                                    val minValDouble =
                                        StringUtils2.parseDoubleOrZero(StringUtils2.toStringOrEmpty(quoteCond["min"]))
                                    val maxValDouble =
                                        StringUtils2.parseDoubleOrZero(StringUtils2.toStringOrEmpty(quoteCond["max"]))
                                    val minCalcValDouble =
                                        minValDouble / StringUtils2.parseLongOrZero(cond.relatedAttr.unitVal)
                                    val maxCalcValDouble =
                                        maxValDouble / StringUtils2.parseLongOrZero(cond.relatedAttr.unitVal)
                                    val minCalcValLong = minCalcValDouble.roundToLong()
                                    val maxCalcValLong = maxCalcValDouble.roundToLong()
                                    // An empty or absent bound is written back as an empty string,
                                    // and the quotient computed from it is discarded.
                                    if (TextUtils.isEmpty(StringUtils2.toStringOrEmpty(quoteCond["min"]))) {
                                        quoteCond["min"] = ""
                                    } else {
                                        // A zero difference between the rounded and the exact
                                        // quotient means a whole number, which is written without
                                        // a decimal part.
                                        if (minCalcValLong - minCalcValDouble == 0.0) {
                                            quoteCond["min"] = StringUtils2.toStringOrEmpty(minCalcValLong)
                                        } else {
                                            quoteCond["min"] = StringUtils2.toStringOrEmpty(minCalcValDouble)
                                        }
                                    }
                                    if (TextUtils.isEmpty(StringUtils2.toStringOrEmpty(quoteCond["max"]))) {
                                        quoteCond["max"] = ""
                                    } else {
                                        if (maxCalcValLong - maxCalcValDouble == 0.0) {
                                            quoteCond["max"] = StringUtils2.toStringOrEmpty(maxCalcValLong)
                                        } else {
                                            quoteCond["max"] = StringUtils2.toStringOrEmpty(maxCalcValDouble)
                                        }
                                    }
                                }
                                // Industry and concept lists become one comma-separated string;
                                // for example, ["A","B"] becomes "A,B", and an empty array gives
                                // an empty string.
                                if (key == "industryCode" || key == "conceptCode") {
                                    val valueOls = quoteCond["val"] as JSONArray
                                    val strBuilder = StringBuilder()
                                    for (i in 0 until valueOls.size) {
                                        if (i != 0) {
                                            strBuilder.append(",")
                                        }
                                        strBuilder.append(valueOls.get(i))
                                    }
                                    quoteCond["val"] = strBuilder.toString()
                                }
                                // exchangeCode is split back into the old type and val pair; for
                                // example, "NYSE" gives type "P" and val "2". An unlisted code
                                // yields an empty map, so both fields become null.
                                if (key == "exchangeCode") {
                                    val value = exchangeCodeNew2Old(quoteCond["val"] as String)
                                    quoteCond["val"] = value["val"]
                                    quoteCond["type"] = value["type"]
                                }
                                // indexCode takes its type from the exchangeType built for this
                                // plan, for example "P" for market "US".
                                if (key == "indexCode") {
                                    //跟随交易所
                                    quoteCond["type"] = exchangeType["val"]
                                }
                                // customize is set only when min or max is numeric. It is true
                                // when no preset in relatedAttr.select has both the same min and
                                // the same max, and the comparison uses the values after any unit
                                // scaling above.
                                if (StringUtils2.isNumeric(StringUtils2.toStringOrEmpty(quoteCond["min"])) || StringUtils2.isNumeric(
                                        StringUtils2.toStringOrEmpty(quoteCond["max"])
                                    )
                                ) {
                                    //与预设区间都不相同时为自定义
                                    quoteCond["customize"] = cond.relatedAttr.select.none {
                                        quoteCond["min"] == it.min && quoteCond["max"] == it.max
                                    }
                                }
                                // If no condition matches the key, nothing is stored here and the
                                // entry is lost together with stockSetting.
                                jsPick[key_temp] = quoteCond
                                return@breaking
                            }
                        }
                    }
                }
            }
            // Anything in stockSetting that was not lifted to the top level is dropped at this
            // point.
            jsPick.remove("stockSetting")
            // The converted JSON replaces the plan's text, so a second run finds no stockSetting
            // and leaves pickIndexInfo as it is.
            it.pickIndexInfo = JsonParser.toJsonString(jsPick)
        }
        // This is the same list instance as planList, with its plans changed in place.
        return planList
    }

    /**
     * Maps a current exchange code to the old type and val pair used by the exchangeCode
     * condition; exchangeCodeOld2New is its inverse. Unknown codes return an empty map.
     */
    fun exchangeCodeNew2Old(code: String): HashMap<String, String> {
        val map = HashMap<String, String>()
        when (code) {
            "NASDAQ" -> {
                map["type"] = "P"
                map["val"] = "1"
            }
            "NYSE" -> {
                map["type"] = "P"
                map["val"] = "2"
            }
            "AMEX" -> {
                map["type"] = "P"
                map["val"] = "3"
            }
            "SSE" -> {
                map["type"] = "A"
                map["val"] = "1"
            }
            "SZSE" -> {
                map["type"] = "A"
                map["val"] = "2"
            }
            else -> {
            }
        }
        return map
    }

    /**
     * Index 0 of each table is empty, so val "0" gives an empty code; for example, type "A" with
     * val "2" gives "SZSE". val must stay within its table, 0..3 for P and 0..2 for A, and any
     * type other than P or A gives an empty string.
     */
    fun exchangeCodeOld2New(type: String, value: String): String {
        val usOptions = arrayOf("", "NASDAQ", "NYSE", "AMEX")
        val cnOptions = arrayOf("", "SSE", "SZSE")
        return if (type == "P") {
            usOptions[StringUtils2.parseIntOrZero(value)]
        } else if (type == "A") {
            cnOptions[StringUtils2.parseIntOrZero(value)]
        } else {
            ""
        }
    }

    /**
     * This is the inverse of marketType2exchangeType: P, K and A become US, HK and CN, and
     * anything else gives an empty string.
     */
    fun exchangeType2marketType(exchangeType: String): String =
        when (exchangeType) {
            "P" -> "US"
            "K" -> "HK"
            "A" -> "CN"
            else -> ""
        }

    /**
     * Returns the fieldValueType code for a condition key; the numeric keys 2, 3, 4, 8 and 9 share
     * code 0, and any unlisted key gives -1.
     */
    fun getFieldValueType(key: String) =
        when (key) {
            "PE", "PB", "peg", "beta", "roe", "roa", "dividendRatio",
            "saleNetProfitRatio", "mainGrossProfitRatio", "netProfitGrowthRatio",
            "revenueGrowthRatio", "turnOver", "totalMarketCap", "highAndLowLimited",
            "volume", "selectRange", "lastPrice", "payoutRatio", "payoutRatioTTM",
            "assetsLiabilityRatio", "dividendRatioTTM" -> "1"
            "comShsVal", "listingDate" -> "4"
            "exchangeCode", "conceptCode", "industryCode", "exchangeType", "indexCode" -> "2"
            "boll" -> "7"
            "macd", "rsi", "ema", "ma" -> "2"
            "2", "3", "4", "8", "9"
            -> "0"
            else -> "-1"
        }

    /**
     * Returns the pickFieldType code for a condition key; indexCode and listingDate use the same
     * code 4 as the quote fields, and unlisted keys give -1.
     */
    fun getPickFieldType(key: String) =
        when (key) {
            "PE", "PB", "peg", "beta", "roe", "roa", "dividendRatio",
            "saleNetProfitRatio", "mainGrossProfitRatio", "netProfitGrowthRatio",
            "revenueGrowthRatio", "turnOver", "totalMarketCap", "highAndLowLimited",
            "volume", "lastPrice", "payoutRatio", "payoutRatioTTM",
            "assetsLiabilityRatio", "dividendRatioTTM" -> "4"
            "selectRange", "rsi", "boll",
            "ema", "ma", "macd" -> "1"
            "exchangeCode", "exchangeType" -> "3"
            "indexCode" -> "4"
            "conceptCode", "industryCode" -> "9"
            "comShsVal" -> "1"
            "listingDate" -> "4"
            "2", "3", "4", "8", "9" -> "11"
            else -> "-1"
        }

    /**
     * Maps a market to its pick type code; an unknown market gives an empty string.
     */
    fun getPickType(marketType: String) =
        when (marketType) {
            "CN" -> "6"
            "US" -> "3"
            "HK" -> "2"
            else -> ""
        }

    /**
     * 中文单位（万、亿）下各指标的换算值
     */
    fun getUnitValueCN(key: String) =
        when (key) {
            "totalMarketCap", "comShsVal" -> "100000000"
            "cfps", "epsTTM" -> "1"//	每股经营现金流，每股收益
            "fundFlowIn", "mainFundFlowIn", "turnOver", "volume" ->
                "10000"
            "avgTurnoverRate", "highAndLowLimited", "swing", "turnOverRatio" -> "0.01"
            else -> ""
        }

    /**
     * 英文单位（千、百万、十亿）下各指标的换算值
     */
    fun getUnitValueEN(key: String) =
        when (key) {
            "totalMarketCap", "comShsVal" -> "1000000000"
            "cfps", "epsTTM" -> "1"//	每股经营现金流，每股收益
            "fundFlowIn", "mainFundFlowIn" -> "1000000"
            "volume", "turnOver" -> "1000"
            "avgTurnoverRate", "highAndLowLimited", "swing", "turnOverRatio" -> "0.01"
            else -> ""
        }

    /**
     * marketType转exchangeType
     */
    fun marketType2exchangeType(marketType: String): String {
        // convertPlanData uses this to build the exchangeType condition, so an unknown market
        // leaves that condition with an empty val.
        return when (marketType) {
            "CN" -> "A"
            "US" -> "P"
            "HK" -> "K"
            else -> ""
        }
    }
}
