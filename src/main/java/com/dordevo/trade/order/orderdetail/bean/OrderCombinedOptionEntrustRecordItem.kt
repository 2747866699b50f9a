package com.dordevo.trade.order.orderdetail.bean

import quote.QuoteBean

/**
 * 组合期权的委托记录的item
 */
class OrderCombinedOptionEntrustRecordItem(
    data: EntrustDetailRecordInfoBean,
    /**组合策略名称*/
    val nameLabel: String,
    /**组合策略代码*/
    val codeLabel: String,
    /**策略份数*/
    val businessQuantity: String,
    securityType: Int,
    exchangeType:String?,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
) : OrderDetailEntrustRecordItem(
    data,
    securityType,
    exchangeType,
    isFirstItem,
    isLastItem
), QuoteBean {
    /**
     * Replaces the parent's view type 7 with 21, so combined option records get their own layout
     * but keep the parent's fields.
     */
    override fun getItemType(): Int = 21
}
