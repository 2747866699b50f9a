/*
 * Holds a security's analysis result as four nullable strings, each defaulting to null so
 * serialized input may omit any key.
 */
package com.hs.kmp.biz.quote.option.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GexAiAnalyzeSimpleBean(
    var securityCode: String?=null,
    var dataType:String?=null,
    var analysis:String?=null,
    var gexTrend:String?=null
) : QuoteBean
