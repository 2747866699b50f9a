/*
 * Serializable bean with one optional status string, left null when the field is missing.
 */
package com.hs.kmp.biz.platform.agreement

import quote.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class SignAgreementResultBean(
    val signStatus: String? = null
):QuoteBean
