/*
 * Serializable QuoteBean with one nullable success flag, which stays null when the field is
 * absent.
 */
package com.hs.kmp.biz.platform.agreement

import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class PlatformSignAgreementResultBean(
    val success: Boolean? = null
) : QuoteBean
