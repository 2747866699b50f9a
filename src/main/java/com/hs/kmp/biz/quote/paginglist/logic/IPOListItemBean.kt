package com.hs.kmp.biz.quote.paginglist.logic

import kotlinx.serialization.Serializable

/**
 * One row of ipostock/queryIPOList (IPOPagingLogic's page): the fields the IPO waiting lists show.
 */
@Serializable
data class IPOListItemBean(
    val securityCode: String? = null,
    val name: String? = null,
    val securityType: String? = null,
    val issuePrice: String? = null,
    val minPrice: String? = null,
    val maxPrice: String? = null,
    val issueVolume: String? = null,
    val endDate: String? = null,
    val listedDate: String? = null,
    val oneLotRate: String? = null,
    val hasApply: Boolean? = null,
)
