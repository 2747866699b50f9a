/*
 * Carries the optional inputs for a restriction check. All fields may be null, and buzzType
 * defaults to BUY when omitted.
 */
package com.hs.kmp.biz.mainland.domain.model

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class MainlandRestrictionParams(
    val longitude: String? = null,
    val latitude: String? = null,
    val mcc: String? = null,
    val mnc: String? = null,
    val vpn: String? = null,
    val buzzType: String? = "BUY"
) : QuoteBean
