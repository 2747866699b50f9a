/*
 * Holds a nullable business type and sign status; null defaults allow missing fields.
 */
package com.hs.kmp.biz.platform.agreement

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class CheckSignAgreementBean(
    val bizType: String? = null,
    val signStatus: Boolean? = null,
) : QuoteBean
