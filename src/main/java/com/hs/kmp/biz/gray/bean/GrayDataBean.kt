/*
 * Serializable QuoteBean holding nullable bizType and bizResult; neither has a default, so
 * decoding needs both.
 */
package com.hs.kmp.biz.gray.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GrayDataBean(
    val bizType: String?,
    val bizResult: String?
) : QuoteBean
