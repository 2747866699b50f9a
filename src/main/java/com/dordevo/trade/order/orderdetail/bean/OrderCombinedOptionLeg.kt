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
    val nameLabel: String,
    /**买卖方向*/
    val directionLabel: String,
    /**委托数量*/
    val entrustQuantity: String,
    leg: EntrustOrderNewBean,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false,
) : SectionItem<EntrustOrderNewBean>(false, data = leg, type = 18, isFirstItem = isFirstItem, isLastItem = isLastItem),QuoteBean
