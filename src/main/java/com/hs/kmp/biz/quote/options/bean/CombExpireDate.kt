package com.hs.kmp.biz.quote.options.bean

import kotlinx.serialization.Serializable

/**
 * One entry of ChainBaseFrame.combExpireDateList: the combination's expiry dates, settlement date
 * types and expiration types, each slash-separated when the combination has two expiries.
 */
@Serializable
data class CombExpireDate(
    val combExpireDate: String? = null,
    val combSettlementDateType: String? = null,
    val combExpirationType: String? = null,
)
