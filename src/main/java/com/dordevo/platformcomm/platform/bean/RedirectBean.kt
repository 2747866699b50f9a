package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 * 跳转链接或者跳转话题
 */
data class RedirectBean(
    val url: String? = null,
    val topicId: String? = null,
    val topicTitle: String? = null,
) : IBean
