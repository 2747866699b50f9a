/*
 * Holds one stock search result as a serializable bean usable as a QuoteBean, and reports from its
 * data type whether the entry is an option.
 */
package com.hs.kmp.bizsearch.bean

import com.hs.kmp.biz.util.MarketTypeChecker
import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization accepts input that omits any of them.
 */
@Serializable
data class SearchStockItemBean(
    // 证券代码
    val securityCode: String? = null,
    val zsecurityCode: String? = null,
    val dataType: String? = null,
    val zdataType: String? = null,
    // 名称
    val name: String? = null,
    val marketType: String? = null,
    val cnSpell: String? = null,
    val cnSpellAbbr: String? = null,
    val matchType: String? = null,
    val flag: String? = null
) : QuoteBean {
    // 是否是期权
    fun isOption(): Boolean {
        // The answer rests on dataType alone, passed even when null; marketType is not consulted.
        return MarketTypeChecker.isUsOption(dataType)
    }
}
