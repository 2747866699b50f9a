package com.dordevo.trade.order.orderdetail.bean

import orderlist.SectionItem

/**
 * 订单详情的期权、期货、场外期权成交记录
 */
class OrderDetailFuturesRecordItem(
    bean: OrderDetailRecord,
    val securityType: Int,
    val exchangeType: String?,
   isFirstItem: Boolean = false,
   isLastItem: Boolean = false,
) : SectionItem<OrderDetailRecord>(
    false, data = bean, type = 14, isFirstItem = isFirstItem, isLastItem = isLastItem
) , OrderDetailRecord2, OrderDetailRecord by bean {

}
