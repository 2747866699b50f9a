/*
 * Serializable QuoteBean with nullable IncomeSheetListBean lists yoy and key, both null by
 * default.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class IncomeSheetListDataBean(
    val yoy: List<IncomeSheetListBean>? = null,
    val key: List<IncomeSheetListBean>? = null,
) : QuoteBean
