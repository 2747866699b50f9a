/*
 * Serializable stock code and data type, with nullable recommendation text.
 */
package com.hs.kmp.biz.quote.explore.bean

import kotlinx.serialization.Serializable

@Serializable
data class ExploreStockRecommendSourceBean(val stockCode: String, val dataType: String, val recommendTxt: String?)
