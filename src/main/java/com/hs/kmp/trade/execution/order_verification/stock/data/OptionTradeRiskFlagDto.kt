/*
 * Carries the option trade risk confirmation as raw JSON, which is null when the field is absent.
 */
package com.hs.kmp.trade.execution.order_verification.stock.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class OptionTradeRiskFlagDto(
    val optionTradeRiskConfirm: JsonElement? = null
)
