/*
 * Parameters for getCondOrderFragment; every field defaults to an empty string.
 */
package com.dordevo.trade.core.router.provider

data class CondOrderPageRequest(
    val exchangeType: String = "",
    val accountNo: String = "",
    val businessType: String = ""
)
