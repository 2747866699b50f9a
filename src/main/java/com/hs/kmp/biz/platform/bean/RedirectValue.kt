/*
 * Serializable redirect target with only an optional url, nested in HotNewsBean.
 */
package com.hs.kmp.biz.platform.bean

import kotlinx.serialization.Serializable
import model.QuoteBean

@Serializable
data class RedirectValue(
    val url: String?
) : QuoteBean
