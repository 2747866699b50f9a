package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 * 推荐话题列表
 */
data class RecommendTopicBean(
    val nextCursor: String?,
    val topics: List<Topic>? = null,
) : IBean
