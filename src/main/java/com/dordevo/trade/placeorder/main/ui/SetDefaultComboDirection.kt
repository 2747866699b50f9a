/*
 * Forwards the given combo direction to the order logic as its current value.
 */
package com.dordevo.trade.placeorder.main.ui

import com.hs.kmp.trade.execution.component.combodirection.ComboDirection

suspend fun PlaceOrderFragment.setDefaultComboDirection(comboDirection: ComboDirection) {
    placeOrderVM.logic.setValueComboDirection(comboDirection)
}
