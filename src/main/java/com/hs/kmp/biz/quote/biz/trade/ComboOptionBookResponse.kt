/*
 * Serializable combo option book: a previous close price plus bid and ask levels, where every
 * field and list entry may be null.
 */
package com.hs.kmp.biz.quote.biz.trade

import kotlinx.serialization.Serializable

@Serializable
data class ComboOptionBookResponse(
    val preClosePrice: String? = null,
    val bidLevelList: List<ComboOptionBookLevel?>? = null,
    val askLevelList: List<ComboOptionBookLevel?>? = null
)
