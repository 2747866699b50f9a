package com.hs.kmp.biz.trade.assets.domain.model.stock

import com.hs.kmp.biz.ext.defaultValue

import bean.QuoteBean

/**
 * showValue is recomputed on each read and is left out of equals and copy.
 */
data class HoldingTag(
    val code: String? = null,
    val value: String? = null
): QuoteBean {
    // Display form of value; a null value is passed on as well
    val showValue: String? 
        get() = value?.defaultValue()
}
