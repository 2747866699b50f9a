/*
 * Bundles the calculator's string inputs; lotSize is read only for single options and multiplier
 * only for combo options.
 */
package com.hs.kmp.trade.execution.component.entrustquantity

import com.hs.kmp.trade.execution.component.combodirection.ComboDirection

internal data class EntrustAmountParam(
    val dataType: String?,
    val entrustPrice: String?,
    val entrustQuantity: String?,
    val lotSize: String? = null,
    val multiplier: String? = null,
    val comboDirection: ComboDirection? = null,
)
