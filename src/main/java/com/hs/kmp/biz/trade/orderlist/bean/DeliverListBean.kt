/*
 * Serializable holder for a nullable DeliverBean list and nullable isLastPage flag.
 */
package com.hs.kmp.biz.trade.orderlist.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class DeliverListBean(
    val list: List<DeliverBean>?,
    val isLastPage: Boolean?
) : QuoteBean
