package com.dordevo.trade.order.orderdetail.bean

import orderlist.SectionItem

/**
 * 订单详情的成交记录的item
 */
open class OrderDetailEntrustRecordItem(
    data: OrderDetailRecord,
    open val securityType: Int,
    open val exchangeType: String?,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
) : SectionItem<OrderDetailRecord>(
    false, data = data, type = 7, isFirstItem = isFirstItem, isLastItem = isLastItem
) , OrderDetailRecord2, OrderDetailRecord by data
