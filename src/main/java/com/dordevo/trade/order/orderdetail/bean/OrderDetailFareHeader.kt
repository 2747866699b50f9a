/*
 * A fare summary header row that reports item type 5 and carries a flag for a leading icon.
 */
package com.dordevo.trade.order.orderdetail.bean

/**
 * 订单详情的费用汇总头的item
 */
class OrderDetailFareHeader(
    key: String,
    value: String?,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
    /** the row shows its leading icon */
    val hasLeftIcon: Boolean = false
) : OrderDetailInfoItem(key, value, isFirstItem, isLastItem){
    /**
     * Replaces the type 1 that OrderDetailInfoItem passes to SectionItem.
     */
    override fun getItemType(): Int = 5
}
