/*
 * Account parameters for three IOrderPageProvider builders; both default to empty.
 */
package com.dordevo.trade.core.router.provider

data class OrderPageRequest(
    val accountNo: String = "",
    val accountKey: String = ""
)
