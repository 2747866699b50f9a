/*
 * An expandable combined-option row of type 16 whose header is the combined name and whose
 * children are its leg rows. The expand flag holds the open state and starts collapsed; the row
 * sits at level 3.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.chad.library.adapter.base.entity.IExpandable
import orderlist.SectionItem

/**
 * 组合期权的item
 *
 * @param combinedName 组合期权的名称和代码
 * @param legList 组合期权的腿
 */
class OrderCombinedOptionName(
    combinedName: String,
    bizData: EntrustDetailBean,
    legList: List<SectionItem<*>>,
    var expand: Boolean = false,
) : SectionItem<EntrustDetailBean>(header = combinedName, data = bizData, type = 16),
    IExpandable<SectionItem<*>> {
    val legs: List<SectionItem<*>> = legList
    /**
     * Builds a new mutable copy on each call, so changes made to the returned list never alter
     * legs.
     */
    override fun getSubItems(): List<SectionItem<*>> = legs.toMutableList()

    override fun isExpanded(): Boolean = expand

    /**
     * Writes the same public expand flag that isExpanded reads back.
     */
    override fun setExpanded(expanded: Boolean) {
        expand = expanded
    }

    //当前层级，0，1，2，3，4，5。。。
    override fun getLevel(): Int =
        3//说明：当前item将在level3
}
