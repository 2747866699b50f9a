/*
 * A plain key/value row of type 1 with no data bean. Subclasses override its item type.
 */
package com.dordevo.trade.order.orderdetail.bean

import orderlist.SectionItem

/**
 * 订单详情的变更信息的item
 */
open class OrderDetailInfoItem(
    labelName: String, labelValue: String?,
    isFirst: Boolean = false,
    isLast: Boolean = false,
    /** the value is a buy/sell direction text */
    val directionText: Boolean = false
) :
    SectionItem<OrderDetailInfoItem>(isHeader=false, type = 1, isFirstItem = isFirst, isLastItem = isLast) {
    /**
     * key is always present, while value may be null.
     */
    val key: String = labelName
    val value: String? = labelValue
}
