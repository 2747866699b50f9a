/*
 * Serializable bean of five nullable strings; since none has a default, each key must be present
 * when decoded.
 */
package com.hs.kmp.biz.platform.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class AgreementBean(
    val agreementVersion: String?,
    val agreementContentType: String?,
    val agreementTitle: String?,
    val agreementContent: String?,
    val agreementContentUrl: String?
): QuoteBean
