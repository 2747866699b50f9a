/*
 * Delivery response: an item list that defaults to empty, plus fee strings.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

data class FuturesDeliverResp(
    val deliverItems: List<FuturesDeliverItem>? = emptyList(),
    val totalFee: String? = null,
    val platformFee: String? = null
) : IBean
