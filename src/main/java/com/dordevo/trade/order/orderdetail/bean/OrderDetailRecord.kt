package com.dordevo.trade.order.orderdetail.bean

import orderlist.OrderDetailTextKt

/**
 * The execution report id defaults to getText(this); OrderDetailRecord2 subtypes override it to
 * use extractText(this).
 */
interface OrderDetailRecord {
    /** 成交编号 */
    fun executionReportId(): String? = OrderDetailTextKt.getText(this)

    /** 成交数量 -> 成交数量(手/份) */
    val businessAmount: String?

    /** 成交金额 -> 成交金额 */
    val businessBalance: String?

    /** 成交日期 -> 成交日期 */
    val businessDate: String?

    /** 成交价格 -> 成交均价(MLS) */
    val businessPrice: String?

    /** 成交时间 -> 成交时间 */
    val businessTime: String?

    /** 时间戳 */
    val businessTimestamp: Long?
}
