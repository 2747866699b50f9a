/*
 * An expandable header row of type 10 for a subscription order's filled records. It wraps a
 * FilledOrder and holds the record rows as its children. It also carries exchange type, count,
 * highlight and security type, and starts collapsed.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.chad.library.adapter.base.entity.IExpandable
import orderlist.SectionItem

/**
 * 订单详情的申购单成交记录的头部item
 */
class OrderDetailFilledHeaderItem(
    filledData: FilledOrder,
    val items: List<SectionItem<*>>,
    val exchangeType: String?,
    val count:Int,
    var expand: Boolean = false,
    val highlight: Boolean = false,
    val securityType: Int = 0
) : SectionItem<FilledOrder>(header = "", data = filledData, type = 10), IExpandable<SectionItem<*>> {
    /**
     * Returns items itself, not a copy.
     */
    override fun getSubItems(): List<SectionItem<*>> = items

    override fun isExpanded(): Boolean = expand

    override fun setExpanded(expanded: Boolean) {
        expand = expanded
    }

    override fun getLevel(): Int = 3

}
