/*
 * Serializable QuoteBean holding a mutable, nullable list of InstitutionSharesHeldContent, null
 * until set.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
class InstitutionSharesHeldBean : QuoteBean {
    var institutionHistoryVoList: List<InstitutionSharesHeldContent>? = null
}
