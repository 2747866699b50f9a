/*
 * Snapshot of all policy inputs; a null preMarketTradable counts the same as false.
 */
package com.hs.kmp.biz.quote.util

internal data class OptionQuoteDataSourcePolicyInput(
    val code: String?,
    val dataType: String?,
    val localSwitchEnabled: Boolean,
    val hasPreMarketPermission: Boolean,
    val hasOptionPermission: Boolean,
    val optionSession: OptionTradeSessionType,
    val preMarketTradable: Boolean?
)
