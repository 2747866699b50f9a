/*
 * A name row for the underlying security that is identical to OrderDetailInfoItem except that it
 * reports item type 2.
 */
package com.dordevo.trade.order.orderdetail.bean

/**
 * 订单详情的标的物名称的item
 */
class OrderDetailStockNameItem(labelName: String, labelValue: String?) : OrderDetailInfoItem(labelName, labelValue) {
    override fun getItemType(): Int = 2
}
