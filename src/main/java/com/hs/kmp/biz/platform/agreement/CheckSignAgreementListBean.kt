/*
 * Serializable QuoteBean holding a list of sign statuses; the list and each entry may be null.
 */
package com.hs.kmp.biz.platform.agreement

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CheckSignAgreementListBean(
    val signStatus: List<CheckSignAgreementBean?>? = null
) : QuoteBean
