package com.dordevo.trade.order.orderdetail.bean

import orderlist.SectionItem

/**
 * 订单详情的成交记录的item
 */
open class OrderDetailEntrustRecordItem(
    bean: OrderDetailRecord,
    open val securityType: Int,
    open val exchangeType: String?,
    isFirst: Boolean = false,
    isLast: Boolean = false,
) : SectionItem<OrderDetailRecord>(
    false, data = bean, type = 7, isFirstItem = isFirst, isLastItem = isLast
) , OrderDetailRecord2, OrderDetailRecord by bean
