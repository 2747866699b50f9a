/*
 * Serializable result holding a total count and product rows, both nullable and defaulting to
 * null.
 */
package com.hs.kmp.biz.quote.explore.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class YieldHunterListBean(
    var total: Int? = null,
    var rows: List<YieldHunterProductBean>? = null
) : QuoteBean
