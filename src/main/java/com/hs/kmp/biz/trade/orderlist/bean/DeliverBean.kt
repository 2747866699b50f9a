/*
 * Holds one filled trade record, mostly as nullable strings, serializable with
 * kotlinx.serialization and usable wherever a QuoteBean is expected.
 */
package com.hs.kmp.biz.trade.orderlist.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Only the last four properties have defaults, so constructor calls must pass the first ten
 * explicitly, even when null.
 */
@Serializable
data class DeliverBean(
    val sequenceNo: String?,
    val tradeDate: String?,
    val stockCode: String?,
    val stockName: String?,
    val entrustBs: String?,
    val filledQuantity: String?,
    val filledAmount: String?,
    val filledPrice: String?,
    val tradePeriodSupport: String?,
    val securityCategory: String?,
    val bizType: Int? = null,
    val parentOrderId: String? = null,
    val hsDataFlag: Int? = null,
    val dataType: String? = null
) : QuoteBean {

    // bizType 2 marks a multi-leg order
    fun isMultiLegOrder() = bizType == 2
}
