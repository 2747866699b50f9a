/*
 * Pairs the two zone codes that StockDataTypeItem parses from its zone string.
 */
package com.hs.kmp.biz.util

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class TimeZoneInfo(
    val hsCode: String?,
    val iosCode: String?
) : QuoteBean
