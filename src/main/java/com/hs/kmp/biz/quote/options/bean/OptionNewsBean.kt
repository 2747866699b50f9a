package com.hs.kmp.biz.quote.options.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * 期权资讯
 */
@Serializable
data class OptionNewsBean(
    // 发布时间
    var releasedDate: String? = "",
    // 封面图
    var titleImg: String? = "",
    // 角标
    var cornerFlag: String? = "",
    // 资讯标识
    var iconType: String? = "",
    // id
    var id: String? = "",
    // 文本摘要
    var combSummary: String? = "",
    // 标题
    var title: String? = "",
    // 资讯类型
    var cmsContentType: String? = "",
    // h5地址
    var url: String? = "",
    // 期权资讯类型
    var typeCode: String? = ""
) : QuoteBean
