package com.hs.kmp.biz.quote.options.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Option combination rows grouped by call, put and all.
 */
@Serializable
data class OptionCombinationGroup(
    val call: OptionCombinationRow? = null,
    val put: OptionCombinationRow? = null,
    val all: OptionCombinationRow? = null,
) : QuoteBean {
    /** The first present row of all, call and put, in that order. */
    val representative: OptionCombinationRow?
        get() = all ?: call ?: put
}
