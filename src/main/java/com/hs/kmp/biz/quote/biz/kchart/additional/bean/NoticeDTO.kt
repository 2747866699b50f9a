/*
 * Serializable announcement record whose fields are all nullable strings defaulting to null, so
 * input missing any key still decodes.
 */
package com.hs.kmp.biz.quote.biz.kchart.additional.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

@Serializable
data class NoticeDTO(
    val id: String? = null,
    val date: String? = null, // 公告日期
    val headline: String? = null, // 公告标题
    val filePath: String? = null, // 文件路径
): QuoteBean
