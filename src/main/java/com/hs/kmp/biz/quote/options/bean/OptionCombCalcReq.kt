/*
 * Holds a combined-option calculation request whose validity check gates two JSON encoders.
 * isValid checks price, rate, calcType, priceType and each leg, then requires the volList (code,
 * dataType) pairs to match the pairs from legs with a parsable code. legsFormValue and
 * volListFormValue each rerun isValid before encoding, and return null on invalid input or an
 * encoding exception.
 */
package com.hs.kmp.biz.quote.options.bean

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.RequestJsonEncoder
import com.hs.kmp.biz.quote.option.OptionCodeParser
import d4.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

@Serializable
data class OptionCombCalcReq(
    val underlyingPrice: String,
    val riskFreeRate: String,
    val calcType: String,
    val legs: List<OptionCombChartLeg>,
    val pricingModelType: String? = null,
    val steps: String? = "500",
    val priceType: String? = null,
    val startSettleDate: String? = null,
    val volList: List<OptionCombCalcVol>,
) : QuoteBean {
    /**
     * 校验参数合法性。
     *
     * 所有数字字符串类型（underlyingPrice、riskFreeRate 等）需满足：
     *   1. 可解析为 Double（非 null）
     *   2. 为有限值（排除 NaN、±Infinity）
     *   3. 标的现价（underlyingPrice）> 0
     */
    fun isValid(): Boolean {
        val price = this.underlyingPrice.toDoubleOrNull() ?: return false
        if (!price.isFinite() || price <= 0.0) return false
        val rate = this.riskFreeRate.toDoubleOrNull() ?: return false
        // A zero rate passes; only negative rates fail, while the price must be strictly positive.
        if (!rate.isFinite() || rate < 0.0) return false
        if (this.calcType !in setOf("1", "2")) return false
        if (this.legs.isEmpty()) return false
        if (!this.legs.all { it.isValid() }) return false

        this.priceType?.let {
            if (!setOf<String?>("LAST", "BID", "ASK", "MID").contains(it)) {
                return false
            }
        }

        //合约VolList 要和legs一一对应
        val codes = legs.filter { OptionCodeParser.parse(it.securityCode) !=null }.map { it.securityCode to it.datatype }.toSet()
        // Legs whose code OptionCodeParser cannot parse are left out of codes, so they need no vol
        // entry. Two legs with the same code and datatype collapse to one pair, so volList needs
        // just one entry for them.
        val myVolCodes = volList.map { it.optionCode to it.dataType }

        // If no leg has a parsable code, the request is invalid even when volList is empty.
        if (codes.isEmpty()) return false
        if (!volList.all { it.isValid() }) return false
        // Duplicate vol pairs are rejected here because the set comparison below would hide them.
        if (myVolCodes.size != myVolCodes.toSet().size) return false
        if (myVolCodes.toSet() != codes) return false
        return true
    }

    /**
     * 将 legs 序列化为 JSON 字符串。
     *
     * isValid() 为 false 或序列化失败时返回 null。
     */
    fun legsFormValue(): String? =
        if (isValid()) {
            // isValid runs again on every call, so encoding both lists validates twice.
            try {
                RequestJsonEncoder.encodeToString(JsonUtils.json.serializersModule.serializer<List<OptionCombChartLeg>>(), legs)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        } else null

    /**
     * 将 volList 序列化为 JSON 字符串。
     *
     * isValid() 为 false 或序列化失败时返回 null。
     */
    fun volListFormValue(): String? =
        if (isValid()) {
            try {
                RequestJsonEncoder.encodeToString(JsonUtils.json.serializersModule.serializer<List<OptionCombCalcVol>>(), volList)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        } else null
}
