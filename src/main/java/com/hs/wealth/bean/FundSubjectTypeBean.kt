package com.hs.wealth.bean

import com.draledor.common.domain.IBean

/**
 * @class : 基金专题Tab类型
 */
data class FundSubjectTypeBean(
    /**
     * 模块名称
     */
    var moduleName: String?,

    /**
     * 模块id
     */
    var moduleId: String?,

    /**
     * 专题id
     */
    var topicId: String?,
) : IBean
