/*
 * A second-level leg row of a combined option. It is a non-header SectionItem of type 18 that
 * wraps an EntrustOrderNewBean. It keeps the leg's security code and data type, and adds display
 * labels for the name, direction and quantity.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import quote.QuoteBean
import orderlist.SectionItem

/**
 * 组合期权的第二层腿的item
 */
class OrderCombinedOptionLeg(
    /**期权代码*/
    val securityCode: String,
    /**子交易类型*/
    val dataType: Int,
    /**名称标签*/
    displayName: String,
    /**买卖方向*/
    directionText: String,
    /**委托数量*/
    entrustAmount: String,
    bizData: EntrustOrderNewBean,
    isFirst: Boolean = false,
    isLast: Boolean = false,
) : SectionItem<EntrustOrderNewBean>(false, data = bizData, type = 18, isFirstItem = isFirst, isLastItem = isLast),QuoteBean {
    /**
     * These labels are copied once from the constructor arguments and never change. Only
     * securityCode and dataType are exposed directly as constructor properties.
     */
    val nameLabel: String = displayName
    val directionLabel: String = directionText
    val entrustQuantity: String = entrustAmount
}
