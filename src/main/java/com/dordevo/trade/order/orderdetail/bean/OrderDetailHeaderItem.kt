/*
 * A generic base for expandable header rows. It passes true and the header text to SectionItem and
 * keeps its own expanded flag, which defaults to open. It exposes the optional items as children.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.chad.library.adapter.base.entity.IExpandable
import orderlist.SectionItem

/**
 * 订单详情的充满项头部
 */
abstract class OrderDetailHeaderItem<D, I>(
    type: Int,
    header: String,
    data: D? = null,
    val items: List<I>? = null,
    expand: Boolean = true,
) : SectionItem<D>(
    true, header, data,
    type
), IExpandable<I> {

    private var isExpanded: Boolean = expand

    /**
     * Sets the inherited isHeader and header fields again once SectionItem's constructor has run.
     */
    init {
        isHeader = true
        this.header = header
    }

    override fun isExpanded(): Boolean = isExpanded

    override fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
    }

    /**
     * A null items list yields an empty list, so callers never get null.
     */
    override fun getSubItems(): List<I> {
        return items ?: emptyList()
    }

}
