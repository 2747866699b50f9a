/*
 * Serializable crypto concept entry holding code, sort order and per-language content; every field
 * defaults to null.
 */
package com.hs.kmp.biz.cryptocurrency

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class ConceptNetItemBean(
    var code: String? = null, //加密货币概念code
    var orderNo: Int? = null, //排序
    var i18nContentDTOS: List<ConceptNetItemLocalBean>? = null, //多语言内容
) : QuoteBean
