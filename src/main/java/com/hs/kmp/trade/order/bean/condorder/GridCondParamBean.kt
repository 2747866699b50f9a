/*
 * Holds a grid conditional order's parameters, nearly all as nullable strings, and serializes them
 * with kotlinx.serialization. Its helpers turn those strings into display text: isDiff reads
 * stepType, and both step formatters use it to choose between a raw value and a percentage.
 */
package com.hs.kmp.trade.order.bean.condorder

import common.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GridCondParamBean(
    val gridMaxLimit: String? = null,
    val gridMinLimit: String? = null,
    val basePrice: String? = null,
    val lastBasePrice: String? = null,
    val sleepPrice: String? = null,
    val stepType: String? = null,
    val upStep: String? = null,
    val downStep: String? = null,
    val amountMax: String? = null,
    val amountMin: String? = null,
    val multiEntrust: String? = null,
    val buyType: String? = null,
    val buyValue: String? = null,
    val buyAmount: String? = null,
    val sellType: String? = null,
    val sellValue: String? = null,
    val sellAmount: String? = null,
    val sleepMsg: String? = null,
    val autoCancel: String? = null,
    val doublePrice: String? = null,
    val doubleSell: String? = null,
    val updateBasePriceAndLotSize: Int? = 0,
    val profitPrice: String? = null,
    val lossValue: String? = null,
    val lossPrice: String? = null,
    val profitType: String? = null,
    val openPosition: String? = null,
    val lossType: String? = null,
    val profitValue: String? = null,
) : QuoteBean {

    // A price-difference step is shown as is; otherwise the step is a percentage.
    fun assemblyUpStep(): String? {
        // When stepType is not "2", a null or blank upStep gives an empty string rather than a
        // lone "%". For example, "1.5" becomes "1.5%".
        return if (isDiff()) {
            upStep
        } else {
            "${upStep.orEmpty()}%".takeIf { upStep.isNullOrBlank() == false }.orEmpty()
        }
    }

    /**
     * Same rule as assemblyUpStep, applied to downStep; in price-difference mode a null downStep
     * stays null.
     */
    fun assemblyDownStep(): String? {
        return if (isDiff()) {
            downStep
        } else {
            "${downStep.orEmpty()}%".takeIf { downStep.isNullOrBlank() == false }.orEmpty()
        }
    }

    fun isDiff(): Boolean {
        // Only the exact string "2" selects price-difference mode; null or any other value means
        // percentage.
        return stepType == "2"
    }

    /**
     * A null buyAmount gives an empty string.
     */
    val amountDisplay: String
        get() = buyAmount?.toString().orEmpty()

    fun isMultiEntrust(): Boolean {
        // Only "1" counts as enabled; null or anything else returns false.
        return multiEntrust == "1"
    }

}
