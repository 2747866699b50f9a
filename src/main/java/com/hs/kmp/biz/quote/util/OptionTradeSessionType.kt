/*
 * Option trading sessions, each keyed by a serialized string code.
 */
package com.hs.kmp.biz.quote.util

import kotlinx.serialization.Serializable

@Serializable
enum class OptionTradeSessionType(
    val type: String
) {
    BEFORE("-1"),
    INNER("1"),
    SUSPEND("9");

    companion object {
        fun from(value: String?): OptionTradeSessionType {
            // Any unmatched or null value falls back to INNER.
            return entries.firstOrNull { it.type == value } ?: INNER
        }
    }
}
