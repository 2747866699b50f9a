/*
 * Holds a record of ten mutable nullable string fields as a data class implementing IBean.
 */
package com.bravodex.quotes.option.bean

import com.draledor.common.domain.IBean

/**
 * Every field defaults to an empty string, but null can still be assigned.
 */
data class MarketOptionNewsBean(
    var releasedDate: String? = "", //发布时间
    var titleImg: String? = "", //封面图
    var cornerFlag: String? = "",
    var iconType: String? = "",
    var id: String? = "",
    var combSummary: String? = "",
    var title: String? = "",//标题
    var cmsContentType: String? = "",
    var url: String? = "",
    var typeCode: String? = "",
) : IBean
