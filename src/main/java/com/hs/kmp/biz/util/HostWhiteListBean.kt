/*
 * Serializable QuoteBean carrying a DomainInfo whitelist and its last-update time.
 */
package com.hs.kmp.biz.util

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class HostWhiteListBean(val whiteList: List<DomainInfo>?, val lastUpdateTime: String?) :
    QuoteBean
