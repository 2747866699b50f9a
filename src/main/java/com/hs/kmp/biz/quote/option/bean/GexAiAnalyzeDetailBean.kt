/*
 * Serializable analysis detail whose breif and conclusion fields are converted from Markdown to
 * HTML again on every read of the ForHtml properties.
 */
package com.hs.kmp.biz.quote.option.bean

import com.hs.kmp.biz.util.MarkdownUtil
import model.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class GexAiAnalyzeDetailBean(
    var breif: String? = null,   // 默认值是null
    var recommendations: List<GexAiAnalyzeRecommendationBean>? = null,  // 默认值是null
    var conclusion: String? = null    // 默认值是null
) : QuoteBean {
    /**
     * A null source gives an empty string instead of null, so callers always receive a String.
     */
    val breifForHtml: String
        get() = breif?.let { MarkdownUtil.toHtml(it) } ?: ""
    val conclusionForHtml: String
        get() = conclusion?.let { MarkdownUtil.toHtml(it) } ?: ""
}
