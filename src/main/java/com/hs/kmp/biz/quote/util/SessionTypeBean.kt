/*
 * Serializable pair of a trade session type and an optional name.
 */
package com.hs.kmp.biz.quote.util

import kotlinx.serialization.Serializable

@Serializable
class SessionTypeBean(
    val type: TradeSessionType,
    val name: String?,
)
