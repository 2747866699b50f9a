/*
 * Serializable QuoteBean holding a domain type and a domain name, both of which may be null.
 */
package com.hs.kmp.biz.util

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class DomainInfo(
    val domainType: String?,
    val domainName: String?
) : QuoteBean
