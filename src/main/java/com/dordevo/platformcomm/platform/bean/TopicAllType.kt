package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 *   description:话题类型
 */
data class TopicAllType(
    val code: String?,
    val name: String?,
    val nameTc: String?,
    val orderNo: String?,
    var isCheck: Boolean = false
) : IBean
