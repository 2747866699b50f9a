/*
 * Holds one bond holding as display-ready strings, and any display field left unset shows "--".
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

import quote.QuoteBean

data class BondPositionUiModel(
    val bondName: String = "--",
    val couponRate: String = "--",
    val dueDate: String = "--",
    val currentPar: String = "--",
    val holdingValue: String = "--",
    val midPrice: String = "--",
    val costPrice: String = "--",
    val holdingProfit: String = "--",
    val accruedInterest: String = "--",
    val currency: String = "--",

    val productId: String? = null,
    val dataType: String? = null,
    val isinCode: String? = null,
    val debtRepaymentCoefficient: String? = null

) : QuoteBean  {
    companion object {
        /**
         * Creates an instance with every field, nullable ones included, set to "--".
         */
        fun createDefaultBondPositionUiModel(): BondPositionUiModel {
            // Every argument is passed explicitly because the constructor defaults would leave
            // productId, dataType, isinCode and debtRepaymentCoefficient null.
            return BondPositionUiModel(
                bondName = "--",
                couponRate = "--",
                dueDate = "--",
                currentPar = "--",
                holdingValue = "--",
                midPrice = "--",
                costPrice = "--",
                holdingProfit = "--",
                accruedInterest = "--",
                currency = "--",
                productId = "--",
                dataType = "--",
                isinCode = "--",
                debtRepaymentCoefficient = "--"
            )
        }
    }
}
