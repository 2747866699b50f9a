/*
 * Serializable holder pairing a callOrPut string with contract detail beans and contract code
 * strings, all nullable with null defaults.
 */
package com.hs.kmp.biz.quote.explore.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class YieldHunterOptionContractBean(
    var callOrPut: String? = null,
    var contractCodeDetailList: List<YieldHunterContractDetailBean>? = null,
    var contractCodeList: List<String>? = null
) : QuoteBean
