/*
 * Maps the integer bs code to buy or sell through SubmitButtonUtils, then pushes that side's text
 * with the given divisor.
 */
package com.dordevo.trade.placeorder.main.ui

import com.dordevo.trade.placeorder.component.submitbutton.SubmitButtonUtils

suspend fun PlaceOrderFragment.ordinaryOrderFunctionClicks(bs: Int, divisor: Int) {
    placeOrderVM.logic.pushValueBuySellText(
        SubmitButtonUtils.isBuyType(bs),
        divisor
    )
}
