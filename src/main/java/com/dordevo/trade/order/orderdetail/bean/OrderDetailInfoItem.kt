package com.dordevo.trade.order.orderdetail.bean

import orderlist.SectionItem

/**
 * 订单详情的变更信息的item
 */
open class OrderDetailInfoItem(
    val key: String, val value: String?,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false
) :
    SectionItem<OrderDetailInfoItem>(isHeader=false, type = 1, isFirstItem = isFirstItem, isLastItem = isLastItem)
