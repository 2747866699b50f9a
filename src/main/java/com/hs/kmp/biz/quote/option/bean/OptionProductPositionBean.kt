/*
 * Holds an option product's type, name and position count as nullable strings that all default to
 * null.
 */
package com.hs.kmp.biz.quote.option.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class OptionProductPositionBean(
    var productType: String? = null,
    var productName: String? = null,
    var positionCount: String? = null,
):QuoteBean
