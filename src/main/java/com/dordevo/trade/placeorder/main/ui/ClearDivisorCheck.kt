/*
 * Pushes the buy or sell text for the given side with a null divisor.
 */
package com.dordevo.trade.placeorder.main.ui

suspend fun PlaceOrderFragment.clearDivisorCheck(isBuy: Boolean): Unit {
    placeOrderVM.logic.pushValueBuySellText(isBuy, null)
}
