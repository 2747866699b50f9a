/*
 * A leaf row for the order-info list that reuses the label and value of OrderDetailInfoItem but
 * acts as an expandable entry that never expands.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.chad.library.adapter.base.entity.IExpandable

class OrderInfoExpandEndItem(
    labelName: String,
    labelValue: String?,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
    val targetLevel: Int = 3
) : OrderDetailInfoItem(labelName, labelValue, isFirstItem, isLastItem), IExpandable<Any> {
    /**
     * The level comes from targetLevel, which defaults to 3.
     */
    override fun getLevel(): Int = targetLevel
    /**
     * A new empty list is returned on each call, so expanding this row adds no children.
     */
    override fun getSubItems(): MutableList<Any> = ArrayList()
    override fun isExpanded(): Boolean = false
    override fun setExpanded(expanded: Boolean) = Unit
}
