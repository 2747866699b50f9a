/*
 * Classifies a search result item by its contentType code: "1", "2" and "3" each pick one
 * category, and null or any other code picks none.
 */
package com.hs.kmp.bizsearch.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Absent fields decode to their defaults, which are empty text for releasedTime and desc.
 */
@Serializable
data class SearchHelpItemBean(
    val contId: String? = null,
    val contentUrl: String? = null,
    val tags: List<TagHelp>? = null,
    val releasedTime: String = "",
    val title: String? = null,
    val desc: String = "",
    val contentType: String? = null,
    val wvTabName: String? = null,
) : QuoteBean {

    /**
     * 资讯中心
     */
    fun isDefaultNews(): Boolean {
        return contentType == "1"
    }
    /**
     * 帮助中心
     */
    fun isHelpCenter(): Boolean {
        return contentType == "2"
    }
    /**
     * 7/24资讯
     */
    fun is724(): Boolean {
        return  contentType == "3"
    }

}
