/*
 * Serializable data holding an optional agreement version, typed as a QuoteBean.
 */
package com.hs.kmp.biz.platform.agreement

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class AgreementQueryBean(
    val agreementVersion: String? = null,
):QuoteBean
