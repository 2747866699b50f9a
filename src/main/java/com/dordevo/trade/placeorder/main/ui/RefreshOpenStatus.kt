/*
 * Asks the place-order ViewModel's logic to refresh the open status, passing 0.
 */
package com.dordevo.trade.placeorder.main.ui

private suspend fun PlaceOrderFragment.refreshOpenStatus() {
    placeOrderVM.logic.pushValueRefreshOpenStatus(0)
}
