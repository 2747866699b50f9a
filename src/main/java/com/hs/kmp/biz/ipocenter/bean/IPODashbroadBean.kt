package com.hs.kmp.biz.ipocenter.bean

import base.QuoteBean
import kotlinx.serialization.Serializable

/**
 * @description DashBoardBean
 */
@Serializable
data class IPODashbroadBean(
    val subscription: String? = null,
    val result: String? = null,
    val greyMarket: String? = null,
    val listing: String? = null
) : QuoteBean
