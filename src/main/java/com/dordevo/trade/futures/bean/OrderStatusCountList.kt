/*
 * Groups per-status order counts under one exchange type; either field may be null.
 */
package com.dordevo.trade.futures.bean

import com.draledor.common.domain.IBean

data class OrderStatusCountList(
    // 合约交易所类型
    val exchangeType: String?,
    // 委托单各状态的数量
    val orderCountList: List<OrderStatusCount>?
) : IBean
