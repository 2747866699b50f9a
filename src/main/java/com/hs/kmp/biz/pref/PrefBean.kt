/*
 * Serializable container holding a nullable DataBean list and NotifyAgInfo, neither with a
 * default.
 */
package com.hs.kmp.biz.pref

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class PrefBean(
    val data: List<DataBean>?,
    val notifyAgInfo: NotifyAgInfo?,
) : QuoteBean
