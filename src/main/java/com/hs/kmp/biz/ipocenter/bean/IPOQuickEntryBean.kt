/*
 * Serializable data holder for a quick-entry item that also implements QuoteBean.
 */
package com.hs.kmp.biz.ipocenter.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding accepts missing keys; only icon cannot be reassigned.
 */
@Serializable
data class IPOQuickEntryBean(
    var type: String? = null,
    var redirectType: String? = null,
    var redirectValue: String? = null,
    var code: String? = null,
    var name: String? = null,
    val icon: String? = null,
    var imaRes: Int? = 0,
) : QuoteBean
