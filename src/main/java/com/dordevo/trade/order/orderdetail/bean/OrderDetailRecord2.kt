/*
 * Records that implement this interface get their execution report id from
 * OrderDetailTextKt.extractText instead of getText.
 */
package com.dordevo.trade.order.orderdetail.bean

import orderlist.OrderDetailTextKt

interface OrderDetailRecord2 : OrderDetailRecord {
    /** 成交编号 */
    override fun executionReportId(): String? = OrderDetailTextKt.extractText(this)
}
