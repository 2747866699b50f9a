/*
 * Serializable quote payload that carries a function list and a flag, both of which may be null.
 */
package com.hs.kmp.biz.quote.permisson.bean

import bean.QuoteBean
import com.hs.kmp.biz.quote.permisson.FunctionType
import kotlinx.serialization.Serializable

@Serializable
data class CombineFunctionsNotifyData(
    val functions: List<FunctionType>?,
    val ignoreNeedModel: Boolean?
) : QuoteBean
