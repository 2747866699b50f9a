/*
 * Wraps a decoded list of FundOrderBean, which stays null when the key is absent.
 */
package com.hs.kmp.trade.order.bean

import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class FundOrderResponseBean(
    val realOrderList: List<FundOrderBean>? = null,
) : QuoteBean
