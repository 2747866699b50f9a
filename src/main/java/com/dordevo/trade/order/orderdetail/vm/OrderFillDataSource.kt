/*
 * Contract for order detail fill sources, which expose a fill type and an exchange type and run
 * queries on demand.
 */
package com.dordevo.trade.order.orderdetail.vm

import com.dordevo.trade.common.bean.IFillDataType

internal interface OrderFillDataSource {

    /**
     * 类型
     */
    val fillDataType: IFillDataType?

    /**
     * 设置表格是否刷新
     */
    fun query(isRefresh: Boolean = false)

    /**
     * 交易所类型
     */
    val exchangeType: String?

}
