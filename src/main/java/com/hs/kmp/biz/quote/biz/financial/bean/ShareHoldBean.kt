/*
 * Serializable QuoteBean pairing an update time with a nullable list of possibly null shareholder
 * entries.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ShareHoldBean(
    val updateTime: String? = null,
    val shareholdersVos: List<ShareHoldVosBean?>? = null,
) : QuoteBean
