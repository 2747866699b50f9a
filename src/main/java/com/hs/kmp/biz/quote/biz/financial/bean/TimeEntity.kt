/*
 * Holds sheet groups for one time and currency, plus a lazily formatted display time.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import model.QuoteBean

data class TimeEntity(
    var time: String? = null,
    var currency: String? = null,
    var list: MutableList<FinancialSheetGroupBean>? = null
) : QuoteBean {
    /**
     * Cached on first read, so later writes to time don't change it.
     */
    val formatTime: String by lazy {

        FinancialNetExtension.instance.formatDateFromMillis(time) ?: "--"
    }
}
