/*
 * Response bean holding an exchange type, a data flag, and order and trade-view ids; every field
 * is nullable and defaults to null.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.IBean

data class OrderIdsResp(
    /**
     * 交易所
     */
    val exchangeType: String? = null,
    val hsDataFlag: Int? = null,
    val orderIds: String? = null,
    val tradeViewId: String? = null,
    val tradeViewIds: String? = null
) : IBean
