package com.hs.kmp.trade.order.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization treats each key as optional and a payload
 * missing any of them still decodes. Amounts, prices and dates stay strings.
 */
@Serializable
data class BondOrderBean(
    val canBeUpdated: String? = null,
    val cancelStatus: String? = null,
    val couponRate: String? = null,
    val createdDate: String? = null,
    val currencyCode: String? = null,
    val dataType: String? = null,
    val dealAmount: String? = null,
    val dealDate: String? = null,
    val dealPar: String? = null,
    val dealPiece: String? = null,
    val dealPricePercent: String? = null,
    val debtRepaymentCoefficient: String? = null,
    val dueDate: String? = null,
    val isinCode: String? = null,
    val name: String? = null,
    val orderId: String? = null,
    val productId: String? = null,
    val side: String? = null,
    val status: String? = null,
    val statusEnglish: String? = null,
    val statusSimplified: String? = null,
    val statusTraditional: String? = null,
    val tradePar: String? = null,
    val tradePiece: String? = null,
    val tradePricePercent: String? = null,
) : QuoteBean
