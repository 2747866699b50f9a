/*
 * Describes a security by code, data type and exchange type, and turns it into the JSON object
 * sent in trade requests. The JSON's night-trade flag is worked out each time toJsonObject runs.
 * If withTradeOverNightEnabled set a value, that value is used. Otherwise a US option combo is
 * judged by its US equity leg, taken from withComboLegs or parsed from the combo code. Any other
 * security is judged by itself. Both settings live in body properties, so copy() gives an instance
 * without them.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import bean.QuoteBean
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * 证券代码描述类。
 * securityCode 证券代码，dataType 数据类型，exchangeType 交易品种。
 */
@Serializable
data class SecurityCodeParam(
    val securityCode: String,
    val dataType: String,
    val exchangeType: String,
    val isGrayMarket: Boolean = false,
) : QuoteBean {
    /**
     * 显式设置的夜盘交易开关：
     * - override != null: 直接使用该值。
     * - override == null: 走默认计算（美股期权组合以正股腿判定，其他按自身判定）。
     */
    private var tradeOverNightEnabledOverride: Boolean? = null

    /**
     * 组合合约的组合腿列表。美股期权组合时以其中的正股腿判定夜盘；为空时从组合代码解析。
     */
    private var comboLegs: List<SecurityCodeParam> = emptyList()

    /** 计算默认 tradeOverNightEnabled。 */
    private val isTradeOverNightEnabled: Boolean
        get() = resolveTradeOverNightEnabled(NightSessionUtil::supportNightTradePositions)

    /**
     * Checks are made in order: override, supplied US equity leg, parsed leg, then the security
     * itself. The checker function gets (code, dataType), so callers can pass their own. For
     * example, once the override is true, the result is true and the checker is never called.
     */
    internal fun resolveTradeOverNightEnabled(nightTradeSupported: (String, String) -> Boolean): Boolean {
        tradeOverNightEnabledOverride?.let { return it }
        if (MarketTypeChecker.isUsOptionCompose(dataType)) {
            val underlyingLeg =
                comboLegs.find { MarketTypeChecker.isUsEquity(it.dataType) }
            if (underlyingLeg != null) {
                return nightTradeSupported(underlyingLeg.securityCode, underlyingLeg.dataType)
            }
            // Parsing runs only when no legs were supplied. If legs were given but none is a US
            // equity, the combo's own code is checked at the end.
            if (comboLegs.isEmpty()) {
                val combo = OptionComboCodecUtil.parseCombo(securityCode)
                val leg =
                    combo
                        ?.legs
                        ?.find { MarketTypeChecker.isUsEquity(it.datatype.toString()) }
                if (leg != null) {
                    // A parsed leg with a null code is checked with an empty code.
                    return nightTradeSupported(leg.securityCode.orEmpty(), leg.datatype.toString())
                }
            }
        }
        return nightTradeSupported(securityCode, dataType)
    }

    fun toJsonObject(): JsonObject =
        buildJsonObject {
            put("securityCode", securityCode)
            put("dataType", dataType)
            put("exchangeType", exchangeType)
            put("isGrayMarket", isGrayMarket)
            // This value is worked out again on each call, so setters called later change the
            // output.
            put("tradeOverNightEnabled", isTradeOverNightEnabled)
        }

    /** 链式设置组合腿（期权合约使用），返回自身。 */
    fun withComboLegs(legs: List<SecurityCodeParam>): SecurityCodeParam {
        // The list reference is kept as given, and it replaces any earlier legs.
        comboLegs = legs
        return this
    }

    /** 显式设置 tradeOverNightEnabled，返回自身。 */
    fun withTradeOverNightEnabled(enabled: Boolean): SecurityCodeParam {
        tradeOverNightEnabledOverride = enabled
        return this
    }
}
