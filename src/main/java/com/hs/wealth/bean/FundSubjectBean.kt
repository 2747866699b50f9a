package com.hs.wealth.bean

import com.draledor.common.domain.IBean

/**
 * @class : 基金专题
 */
data class FundSubjectBean(
    /**
     * 发行日
     */
    var releasedDate: String?,

    /**
     * 图标地址
     */
    var titleImg: String?,

    /**
     * 角标
     */
    var cornerFlag: String?,

    /**
     * 图标类型
     */
    var iconType: String?,

    /**
     * id
     */
    var id: String?,

    /**
     * url
     */
    var url: String?,

    /**
     * 描述
     */
    var combSummary: String?,

    /**
     * 标题
     */
    var title: String?,

    var cmsContentType: String?,

    /**
     * typeCode
     */
    var typeCode: String?,
) : IBean
