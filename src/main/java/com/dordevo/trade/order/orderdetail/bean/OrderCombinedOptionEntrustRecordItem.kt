/*
 * A combined-option entrust record row: it reuses the parent record item and adds strategy name,
 * code and quantity labels. It reports item type 21 rather than its parent's type.
 */
package com.dordevo.trade.order.orderdetail.bean

import quote.QuoteBean

/**
 * 组合期权的委托记录的item
 */
class OrderCombinedOptionEntrustRecordItem(
    bean: EntrustDetailRecordInfoBean,
    /**组合策略名称*/
    codeName: String,
    /**组合策略代码*/
    desc: String,
    /**策略份数*/
    businessAmount: String,
    securityType: Int,
    exchangeType:String?,
    isFirst: Boolean = false,
    isLast: Boolean = false,
) : OrderDetailEntrustRecordItem(
    bean,
    securityType,
    exchangeType,
    isFirst,
    isLast
), QuoteBean {
    val nameLabel: String = codeName
    val codeLabel: String = desc
    val businessQuantity: String = businessAmount

    /**
     * Overrides the type 7 that OrderDetailEntrustRecordItem passes to SectionItem, so this row
     * reports 21 instead.
     */
    override fun getItemType(): Int = 21
}
