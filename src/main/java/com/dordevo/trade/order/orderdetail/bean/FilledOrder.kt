package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.IBean

/**
 * @param lastPrice 成交价格
 * @param lastQuantity 成交数量
 * @param lastAmount 成交金额
 * @param businessDateTime 成交时间
 * @param businessTimestamp 成交时间 时间戳
 */
data class FilledOrder(
    val orderId: String? = null,
    val lastPrice: String? = null,
    val lastQuantity: String? = null,
    val lastAmount: String? = null,
    val businessDateTime: String? = null,
    val businessTimestamp: Long = 0,
    val detailList: List<FilledOrder>? = null
) : IBean
