/*
 * Turns a combo option code into leg snapshots, builds request JSON for those legs, and assembles
 * order quote state and display rows for the combo and its related stock. Snapshots from
 * legSnapshotsFromUniqueCode feed buildOrderQuoteState. mergeOrderQuoteState lays a related-stock
 * quote from buildRelatedQuoteState over earlier state, and toQuoteLineItems turns that state into
 * at most two line items. Realtime flags from the response, the legs or permissions are reduced to
 * "1", "0" or null, and a delayed input wins over a realtime one. Book responses keep only the
 * first bid and ask level in a StallBean.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.utils.appendSuffix
import com.hs.kmp.baselib.utils.prefixPositiveSign
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.option.OptionCodeParser
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.QuoteRealtimePermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionType
import com.hs.kmp.biz.util.MarketTypeChecker
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal object ComboOptionQuoteSupport {
    fun buildBuzzLegs(legs: List<ComboOptionLegSnapshot>): String {
        return buildBuzzLegsJson(legs).toString()
    }

    /**
     * Each leg becomes one JSON object, in list order; an empty list gives an empty array.
     */
    fun buildBuzzLegsJson(legs: List<ComboOptionLegSnapshot>): JsonArray {
        return buildJsonArray {
            legs.forEach { leg ->
                add(buildJsonObject {
                    put("securityCode", leg.securityCode)
                    put("datatype", leg.datatype)
                    put("ratio", leg.ratio)
                    put("direction", leg.direction)
                })
            }
        }
    }

    fun buildRequestParams(legs: List<ComboOptionLegSnapshot>): Map<String, Any> {
        return mapOf("legs" to buildBuzzLegsJson(legs))
    }

    fun buildOrderQuoteState(code: String?): ComboOptionOrderQuoteState? {
        // A code that cannot be parsed into exactly two complete legs gives an empty list, so no
        // state is built.
        val legs = legSnapshotsFromUniqueCode(code).ifEmpty { return null }
        // Contract names are formatted only for option legs. The related state starts as a "--"
        // placeholder and is dropped when any leg's data type is in hiddenRelatedDataTypes.
        return ComboOptionOrderQuoteState(
            legList = legs.map { leg ->
                ComboOptionLegQuote(
                    securityCode = leg.securityCode,
                    contractName = leg.securityCode.takeIf { leg.option }?.let(OptionCodeParser::format),
                    dataType = leg.datatype,
                    ratio = leg.ratio,
                    direction = leg.direction,
                )
            },
            relatedQuoteState = ComboOptionRelatedQuoteState(name = "--").takeUnless { shouldHideRelatedStock(legs) },
        )
    }

    internal fun effectiveRealtimeValue(responseValue: String?, legs: List<ComboOptionLegQuote>): String? {
        val responseRealtime = responseValue.toRealtimeFlag()
        val legRealtime = legs.map { it.realtime.toBooleanFlag() }.realtimeFlag()
        // A delayed flag from either source wins: response "true" with legs [true, false] gives
        // "0". Otherwise the legs alone decide. Response "1" with one leg of unknown realtime
        // gives null, and all-realtime legs give "1" even when the response is null.
        if (responseRealtime == "0" || legRealtime == "0") return "0"
        return legRealtime ?: return null
    }

    fun shouldHideRelatedStock(legs: List<ComboOptionLegSnapshot>): Boolean {
        return legs.any { it.datatype in hiddenRelatedDataTypes }
    }

    fun buildRelatedQuoteState(quote: StockDetailQuoteBean?): ComboOptionRelatedQuoteState? {
        if (quote == null) return null
        // Session prices, when present, replace the regular quote field by field.
        val fields = when (quote.mktTmType) {
            "-1", "-2" -> quote.pHqdata?.takeIf { !it.pLast.isNullOrBlank() }?.let {
                Triple(it.pLast, it.pHighAndLow, it.pHighAndLowLimited)
            }
            "-3" -> quote.overnightData?.takeIf { !it.lastPrice.isNullOrBlank() }?.let {
                Triple(it.lastPrice, it.highAndLow, it.highAndLowLimited)
            }
            else -> null
        }
        // The session comes from mktTmType; a missing or non-integer value falls back to INNER's
        // type. The percent change gets "%" appended before the sign is added.
        return ComboOptionRelatedQuoteState(
            securityCode = quote.securityCode,
            dataType = quote.dataType,
            name = quote.name,
            session = TradeSessionType.from(quote.mktTmType?.toIntOrNull() ?: TradeSessionType.INNER.type),
            lastPrice = (fields?.first ?: quote.lastPrice)?.let { priceShow(it, quote.dataType, quote.securityCode) },
            highAndLow = (fields?.second ?: quote.highAndLow)?.prefixPositiveSign(),
            highAndLowLimited = (fields?.third ?: quote.highAndLowLimited)
                ?.appendSuffix("%")
                ?.prefixPositiveSign(),
            delayTag = QuoteRealtimePermissionUtil.checkRealtimeFlag(quote.dataType, quote.securityCode),
        )
    }

    internal fun formatPercentChange(value: String?, dataType: String, securityCode: String): String {
        // Blank or "--" input skips formatting. For example, "1.5" goes through priceShow, then
        // gets "%", then the positive sign. A null at the end falls back to "--".
        return value
            ?.takeIf { it.isNotBlank() && it != "--" }
            ?.let { priceShow(it, dataType, securityCode) }
            ?.appendSuffix("%")
            .prefixPositiveSign()
            ?: "--"
    }

    fun mergeOrderQuoteState(
        code: String?,
        previous: ComboOptionOrderQuoteState?,
        related: ComboOptionRelatedQuoteState?,
    ): ComboOptionOrderQuoteState? {
        // Earlier state takes priority over rebuilding from the code. A null related quote keeps
        // the existing related state, so a missing related result does not clear it.
        val base = previous ?: buildOrderQuoteState(code) ?: return null
        return base.copy(relatedQuoteState = related ?: base.relatedQuoteState)
    }

    fun isLegOrderValid(
        requested: List<ComboOptionLegSnapshot>,
        returned: List<ComboOptionLegQuote?>?,
    ): Boolean {
        // Legs are compared by position, so order matters. A size mismatch, a null list or any
        // null returned leg fails the check.
        if (returned == null || returned.size != requested.size) return false
        return requested.indices.all { index ->
            val requestedLeg = requested[index]
            val returnedLeg = returned[index] ?: return false
            returnedLeg.securityCode == requestedLeg.securityCode &&
                returnedLeg.dataType == requestedLeg.datatype &&
                returnedLeg.ratio == requestedLeg.ratio &&
                returnedLeg.direction == requestedLeg.direction
        }
    }

    fun toQuoteLineItems(
        state: ComboOptionOrderQuoteState,
        securityCode: String,
        dataType: String,
    ): List<QuoteLineItemBean> {
        // Leg prices are formatted with the fixed data type "20005", whatever the leg's own type.
        val legs = state.legList.map { leg ->
            leg.copy(
                lastPrice = priceShow(leg.lastPrice, "20005", leg.securityCode),
                highAndLow = priceShow(leg.highAndLow, "20005", leg.securityCode),
                highAndLowLimited = priceShow(leg.highAndLowLimited, "20005", leg.securityCode),
            )
        }
        // The root row uses the caller's code and type. delayTag is true only when realtime is
        // exactly "0", so an unknown (null) flag shows no delay. The session is always INNER.
        val root = QuoteLineItemBean(
            securityCode = securityCode,
            dataType = dataType,
            title = MR.strings.trade_app_1000_1_28.toLocal(),
            price = priceShow(state.lastPrice, dataType, securityCode),
            highAndLow = priceShow(state.highAndLow, dataType, securityCode).prefixPositiveSign() ?: "--",
            highAndLowLimited = formatPercentChange(state.highAndLowLimited, dataType, securityCode),
            delayTag = state.realtime == "0",
            session = TradeSessionType.INNER,
            legUiList = legs.toLegUiModels(),
        )
        val related = state.relatedQuoteState
        // The root row always comes first; the related row is added only when related state
        // exists.
        return listOfNotNull(
            root,
            related?.let {
                QuoteLineItemBean(
                    securityCode = it.securityCode.orEmpty(),
                    dataType = it.dataType.orEmpty(),
                    title = it.name.orEmpty(),
                    price = it.lastPrice ?: "--",
                    highAndLow = it.highAndLow ?: "--",
                    highAndLowLimited = it.highAndLowLimited ?: "--",
                    delayTag = it.delayTag,
                    session = it.session,
                )
            },
        )
    }

    internal fun legSnapshotsFromUniqueCode(code: String?): List<ComboOptionLegSnapshot> {
        // Combos with no data type, or with anything other than two legs, are rejected.
        val combo = OptionComboCodecUtil.parseCombo(code) ?: return emptyList()
        if (combo.datatype == null) return emptyList()
        if (combo.legs.size != 2) return emptyList()
        val snapshots = combo.legs.mapNotNull { leg ->
            val securityCode = leg.securityCode ?: return@mapNotNull null
            ComboOptionLegSnapshot(
                securityCode = securityCode,
                datatype = leg.datatype.toString(),
                ratio = leg.ratio.toString(),
                direction = if (leg.direction?.lowercase() == "sell") "S" else "B",
                option = leg.option,
            )
        }
        // If any leg lacked a security code, the whole result is discarded rather than returning a
        // partial combo.
        return snapshots.takeIf { snapshot -> snapshot.size == combo.legs.size }.orEmpty()
    }

    fun optionLegCode(legs: List<ComboOptionLegSnapshot>): String? {
        // Returns null when no leg is an option.
        return legs.firstOrNull { it.option }?.securityCode
    }

    fun toStallBean(securityCode: String?, response: ComboOptionBookResponse, delayTag: Boolean): StallBean {
        // Only the top level of each side is kept; a null or empty side gives an empty list. isBid
        // is always true.
        return StallBean(
            bidLevelList = listOfNotNull(response.bidLevelList.orEmpty().firstOrNull()?.toStallDetail()).toMutableList(),
            askLevelList = listOfNotNull(response.askLevelList.orEmpty().firstOrNull()?.toStallDetail()).toMutableList(),
            preClosePrice = response.preClosePrice,
            securityCode = securityCode,
            delayTag = delayTag,
            isBid = true,
        )
    }

    private fun ComboOptionBookLevel.toStallDetail(): StallDetailBean {
        // The same quantity fills both quantity fields. A missing level defaults to "1", and the
        // order count is left blank.
        return StallDetailBean(
            price = price.formatPrice(),
            aggregateQuantity = aggregateQuantity,
            aggregateQuantity0 = aggregateQuantity,
            priceLevel = priceLevel ?: "1",
            numberOfOrders = "",
        )
    }

    // Only finite numeric prices are formatted; anything else shows "--".
    private fun String?.formatPrice(): String {
        // Input is trimmed first. Strings such as "NaN" parse as numbers but fail isFinite, so
        // they show "--". An empty priceShow result also becomes "--".
        val value = this?.trim()?.takeIf { it.toDoubleOrNull()?.isFinite() == true } ?: return "--"
        return priceShow(value, "20005", null).ifEmpty { "--" }
    }

    /**
     * Matching ignores case; any other text, including null, is treated as unknown.
     */
    private fun String?.toBooleanFlag(): Boolean? = when (this?.lowercase()) {
        "1", "true" -> true
        "0", "false" -> false
        else -> null
    }

    /**
     * This normalizes the same inputs to "1" or "0" so they can be compared with realtimeFlag
     * results.
     */
    private fun String?.toRealtimeFlag(): String? = when (this?.lowercase()) {
        "1", "true" -> "1"
        "0", "false" -> "0"
        else -> null
    }

    private fun List<Boolean?>.realtimeFlag(): String? {
        // An empty list maps to UNKNOWN, so the result is null.
        return when (lowestRealtimeState(this)) {
            ComboOptionRealtimeState.REALTIME -> "1"
            ComboOptionRealtimeState.DELAYED -> "0"
            ComboOptionRealtimeState.UNKNOWN -> null
        }
    }

    // Any unknown state makes the whole result unknown; otherwise one delayed state makes it delayed.
    fun lowestRealtimeState(states: List<Boolean?>): ComboOptionRealtimeState {
        // The null check runs first, so [true, null, false] gives UNKNOWN rather than DELAYED.
        if (states.isEmpty() || states.any { it == null }) return ComboOptionRealtimeState.UNKNOWN
        if (states.any { it == false }) return ComboOptionRealtimeState.DELAYED
        return ComboOptionRealtimeState.REALTIME
    }

    /**
     * Leg data types for which the related stock row is not shown.
     */
    private val hiddenRelatedDataTypes = setOf(
        "20000",
        "20002",
        "20009",
    )

    internal fun optionMultiplier(legs: List<ComboOptionLegQuote>): String? {
        // Takes the multiplier of the first US option leg; null if there is none.
        return legs.find { MarketTypeChecker.isUsOption(it.dataType) }?.multiplier
    }

    internal fun shouldDelayBook(
        currentRealtime: String?,
        previousRealtime: String?,
        permissionStates: List<Boolean?>,
    ): Boolean {
        // A permission denial always delays the book. Otherwise the current response flag is used,
        // then permission, then the previous flag, and anything other than "1" delays. For
        // example, current null, permissions [true, null] and previous "true" give no delay; if
        // all three are unknown, the book is delayed.
        val permission = permissionStates.realtimeFlag()
        if (permission == "0") return true
        val current = currentRealtime.toRealtimeFlag()
        val effective = current ?: permission ?: previousRealtime.toRealtimeFlag()
        return effective != "1"
    }
}
