/*
 * Per-currency fund row holding the cash balance and the withdrawable amount, each with its own
 * title text.
 */
package com.hs.kmp.trade.account.futures.presentation.uimodel

import com.hs.kmp.biz.common.constant.CurrencyType
import bean.QuoteBean

data class FuturesFundInfoItemUiModel(
    val currencyNo: String? = null,
    val cashBalTitle: String = "--",
    val cashBal: String = "0.00",
    val canDrawTitle: String = "--",
    val canDraw: String = "0.00"
) : QuoteBean{

    /**
     * Returns the name CurrencyType finds for currencyNo, or an empty string when that lookup
     * returns null.
     */
    fun currencyName(): String = CurrencyType.findCurrencyName(currencyNo) ?:""
}
