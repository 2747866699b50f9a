package com.hs.kmp.trade.order.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each property is nullable and defaults to null, so kotlinx.serialization can decode a payload
 * that leaves out any of them without failing. Amounts, shares and dates stay raw strings with no
 * parsing, so callers must convert them and handle null, and a null canBeCancel is not the same as
 * false.
 */
@Serializable
data class FundOrderBean(
    val expectedCompletionTime: String? = null,
    val side: String? = null,
    val orderNo: String? = null,
    val canBeCancel: Boolean? = null,
    val statusDesc: String? = null,
    val sinceId: String? = null,
    val productId: String? = null,
    val redeemWay: String? = null,
    val productName: String? = null,
    val redeemReason: String? = null,
    val moneyReturnDate: String? = null,
    val shares: String? = null,
    val frozenState: String? = null,
    val returnBalance: String? = null,
    val confirmDate: String? = null,
    val entrustBalance: String? = null,
    val applyShares: String? = null,
    val applyDate: String? = null,
    val currencyCode: String? = null,
    val productType: String? = null,
    val status: String? = null,
    val purchaseWay: String? = null,
    val buyShares: String? = null
) : QuoteBean
