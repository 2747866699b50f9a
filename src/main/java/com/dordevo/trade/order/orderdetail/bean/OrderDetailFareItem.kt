/*
 * A fare row whose item type depends on the exchange type.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.hs.kmp.biz.util.isCryptoHbl

/**
 * 订单详情的费用汇总的item
 */
class OrderDetailFareItem(
    labelName: String,
    labelValue: String?,
    val exchangeType:String? = null
) : OrderDetailInfoItem(labelName, labelValue)  {
    /**
     * Gives 22 when isCryptoHbl accepts exchangeType and 4 otherwise; exchangeType defaults to
     * null.
     */
    override fun getItemType(): Int = if (isCryptoHbl(exchangeType)) 22 else 4
}
