/*
 * Holds one row of a financial sheet as a flat, immutable set of text values, typed as a
 * QuoteBean. Every field is a nullable String defaulting to null, so values stay as received, with
 * no numeric parsing or checks.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, each property with a default is optional, so input missing any key
 * still decodes and leaves that field null. As a data class, two beans are equal only when all of
 * their fields match.
 */
@Serializable
data class CashFlowSheetListBean(
    val id: String? = null,
    val companyCode: String? = null,
    val reportYear: String? = null,
    val annDate: String? = null,
    val endDate: String? = null,
    val currency: String? = null,
    val reportType: String? = null,
    val format: String? = null,
    val accounRule: String? = null,
    val ncfOpr: String? = null,
    val cfbOpr: String? = null,
    val dividRecOpr: String? = null,
    val dividPaidOpr: String? = null,
    val othrTaxs: String? = null,
    val ncfInvest: String? = null,
    val interstRecinv: String? = null,
    val dividReinv: String? = null,
    val purFixAsst: String? = null,
    val sellIntAsst: String? = null,
    val incrsInvest: String? = null,
    val reducInvest: String? = null,
    val cffreInvest: String? = null,
    val ncfNcl: String? = null,
    val interstPaidFncl: String? = null,
    val dividPaidFncl: String? = null,
    val newBorrow: String? = null,
    val refund: String? = null,
    val issuShare: String? = null,
    val issuNotePay: String? = null,
    val repayNotePay: String? = null,
    val cffreFncl: String? = null,
    val netCash: String? = null,
    val beingPridCash: String? = null,
    val effectRate: String? = null,
    val cashEnd: String? = null,
) : QuoteBean
