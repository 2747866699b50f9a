/*
 * Pushes the buy or sell text using the side currently held by binSelectorVM and the given
 * divisor, which may be null.
 */
package com.dordevo.trade.placeorder.main.ui

suspend fun PlaceOrderFragment.pushBuySellTextWithDivisor(divisor: Int?) {
    placeOrderVM.logic.pushValueBuySellText(binSelectorVM.getBsValue(), divisor)
}
