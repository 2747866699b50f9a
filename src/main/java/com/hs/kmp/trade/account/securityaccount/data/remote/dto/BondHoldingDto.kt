/*
 * Holds one bond holding's values as nullable strings for kotlinx.serialization, and implements
 * QuoteBean.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so decoding succeeds when a key is absent and that field stays
 * null; numeric-looking values such as marketValue stay text until a reader parses them.
 */
@Serializable
data class BondHoldingDto(
    val name: String? = null,
    val couponRate: String? = null,
    val dueDate: String? = null,
    val currentPar: String? = null,
    val marketValue: String? = null,
    val piecesValue: String? = null,
    val midPrice: String? = null,
    val accruedInterest: String? = null,
    val currencyCode: String? = null,
    val productId: String? = null,
    val breakevenPercent: String? = null,
    val profit: String? = null,
    val isinCode: String? = null,
    val dataType: String? = null,
    val profitAmount: String? = null,
    val debtRepaymentCoefficient: String? = null,
) : QuoteBean
