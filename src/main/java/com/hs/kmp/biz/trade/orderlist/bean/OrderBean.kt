/*
 * Holds one order record as a serializable data class whose properties all accept null, typed as a
 * QuoteBean; most values stay strings, with only orderType and canBeCanceled as Int and
 * originalEntrustTime as Long.
 */
package com.hs.kmp.biz.trade.orderlist.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so the generated serializer expects every key in the input
 * unless the Json configuration relaxes that.
 */
@Serializable
data class OrderBean(

    val date: String?,
    val entrustBsDesc: String?,
    val orderType: Int?,

    val entrustBs: String?,
    val entrustTypeNum: String?,
    val businessBalance: String?,
    val entrustId: String?,
    val exchangeType: String?,

    val businessTime: String?,
    val scene: String?,
    val businessPrice: String?,
    val stockName: String?,
    val rejectReason: String?,
    val businessAmount: String?,
    val canBeCanceled: Int?,
    val statusDesc: String?,
    val tradeDate: String?,
    val completed: String?,
    val stockCode: String?,
    val entrustTime: String?,
    val entrustBalance: String?,
    val queryParamStr: String?,
    val orderValidity: String?,
    val entrustPrice: String?,
    val originalEntrustTime: Long?,
    val entrustType: String?,
    val entrustAmount: String?,
    val businessType: String?,
    val status: String?

) : QuoteBean
