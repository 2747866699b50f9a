/*
 * Holds one security's trade settings as nullable strings, serializable and usable as a QuoteBean.
 */
package com.hs.kmp.biz.cryptocurrency

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys deserialize without failing.
 */
@Serializable
data class CryptocurrencyConfigBean(
    var securityCode: String? = null,
    var tickSize: String? = null, var stepSize: String? = null, var baseAssetPrecision: String? = null
) : QuoteBean
