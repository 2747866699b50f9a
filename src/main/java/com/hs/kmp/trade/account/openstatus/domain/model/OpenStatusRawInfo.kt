/*
 * Holds each product's status as an unconverted, nullable string that defaults to null, plus one
 * string for the fund account list. Such strings suit the String overloads of OpenStatusEnum,
 * which map null to NOT_OPENED.
 */
package com.hs.kmp.trade.account.openstatus.domain.model

data class OpenStatusRawInfo(
    val hkStockOpenStatusRawValue: String? = null,
    val usStockOpenStatusRawValue: String? = null,
    val aStockOpenStatusRawValue: String? = null,
    val cryptoOpenStatusRawValue: String? = null,
    val fundHKDOpenStatusRawValue: String? = null,
    val fundUSDOpenStatusRawValue: String? = null,
    val bondHKDOpenStatusRawValue: String? = null,
    val bondUSDOpenStatusRawValue: String? = null,
    val futuresOpenStatusRawValue: String? = null,

    val allMarketFundAccountList: String? = null,
)
