/*
 * Carries a member's account number, overall status and per-market account status strings as a
 * kotlinx-serializable data class that implements QuoteBean.
 */
package com.hs.kmp.trade.account.apis.accountstatus

import bean.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every property defaults to null, so JSON lacking any key still decodes. allMarketFundAccountList
 * stays a raw JsonElement tree for callers to interpret.
 */
@Serializable
data class MemberInfoDto(
    val hsNo: String? = null,
    val status: String? = null,
    val stockAccount: String? = null,
    val usStockStatus: String? = null,
    val agtStockStatus: String? = null,
    val usMarginStatus: String? = null,
    val hkMarginStatus: String? = null,
    val agtMarginStatus: String? = null,
    val hkFundAccStatus: String? = null,
    val usFundAccStatus: String? = null,
    val cnyFundAccStatus: String? = null,
    val hkFuturesStockStatus: String? = null,
    val cryptoAccStatus: String? = null,
    val flags: Flags? = null,
    val allMarketFundAccountList: JsonElement? = null,
) : QuoteBean
