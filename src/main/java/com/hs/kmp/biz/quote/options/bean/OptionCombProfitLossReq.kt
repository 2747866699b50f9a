/*
 * Holds a serializable request made of a chart type code and its legs, and checks both before the
 * legs are encoded to JSON.
 */
package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * @property type 盈亏图类型 (`LAST`-最新价格, `BID`-买价, `ASK`-卖价, `MID`-买卖中间价）
 */
@Serializable
data class OptionCombProfitLossReq(
    val type: String,
    val legs: List<OptionCombChartLeg>
): QuoteBean {

    fun isValid(): Boolean {
        // Empty legs fail, and type must match a code exactly, so "last" is rejected.
        return type in SUPPORTED_TYPES && legs.isNotEmpty() && legs.all { it.isValid() }
    }

    fun legsFormValue(): String? {
        if (isValid()) {
            // Encodes only the legs list, not type.
            return Json.encodeToString(legs)
        } else {
            return null
        }
    }

    companion object {
        /**
         * 盈亏图类型 (`LAST`-最新价格, `BID`-买价, `ASK`-卖价, `MID`-买卖中间价）
         */
        val SUPPORTED_TYPES = setOf(
            "LAST",
            "BID",
            "ASK",
            "MID",
        )
    }
}
