/*
 * A fund row held in FuturesAsset.fundInfoItemList, whose three fields are nullable strings that
 * default to null.
 */
package com.hs.kmp.trade.account.futures.domain.model

import bean.QuoteBean

data class FuturesFundInfoItem(
    val currencyNo: String? = null,
    val cashBal: String? = null,
    val canDraw: String? = null
) : QuoteBean
