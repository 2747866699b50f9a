/*
 * Holds one serializable search news result, with fields defaulting to null or empty text, and
 * sorts it into a kind by comparing contentType with fixed string codes.
 */
package com.hs.kmp.bizsearch.bean

import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 搜索新闻bean
 */
@Serializable
data class SearchNewsItemBean(
    val contId: String? = null,
    val contentUrl: String? = null,
    val tags: List<TagInfo>? = null,
    val releasedTime: String = "",
    val title: String? = null,
    val desc: String = "",
    val contentType: String? = null,
    val wvTabName: String? = null
) :QuoteBean {
    //contentType = 1新闻（默认）、2帮助中心、3 7*24
    fun is724(): Boolean {
        // The match is an exact string match, so a null or unlisted contentType makes all three
        // checks return false.
        return contentType == "3"
    }

    fun isDefaultNews(): Boolean {
        return contentType == "1"
    }

    fun isHelpCenter(): Boolean {
        return contentType == "2"
    }
}
