/*
 * Holds a numeric sheet type and its periods, and derives a currency label from the first period.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean

data class FinanceSheetBean(
    var type: Int = 0,
    var periodEntity: List<PeriodEntity>? = null,
) : QuoteBean {

    fun currencyName(): String {
        periodEntity?.firstOrNull()?.run {
            // Only the first detail of the first period is read; a missing list, element or
            // currency falls through to the "--" placeholder.
            detail?.firstOrNull()?.currency?.let { return it }
        }
        return "--"
    }
}
