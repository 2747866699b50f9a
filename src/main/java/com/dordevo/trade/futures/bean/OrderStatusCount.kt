/*
 * Pairs an order status with its order count and exposes both through IStatusCount.
 */
package com.dordevo.trade.futures.bean

/**
 * 合约交易订单状态实体
 */
data class OrderStatusCount(
    // 委托单状态
    val mergeOrderStatus: String?,
    // 状态对应的委托单数量
    val statusCount: Int,
) : IStatusCount {
    override val status get() = mergeOrderStatus
    override val count get() = statusCount
}
