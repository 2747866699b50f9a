/*
 * Holds a date with fund flow, limited and close values, all as nullable strings.
 */
package com.hs.kmp.biz.quote.biz.capital.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so input missing any of these keys still deserializes.
 */
@Serializable
class MultiFundDistributionBean(
    var date: String? = null,
    var fundFlow: String? = null,
    var limited: String? = null,
    var close: String? = null
) : QuoteBean
