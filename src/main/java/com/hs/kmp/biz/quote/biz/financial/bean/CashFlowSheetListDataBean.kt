/*
 * Serializable QuoteBean holding two optional lists of cash-flow rows, yoy and key; either may be
 * absent and stays null.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class CashFlowSheetListDataBean(
    val yoy: List<CashFlowSheetListBean>? = null,
    val key: List<CashFlowSheetListBean>? = null
) : QuoteBean
