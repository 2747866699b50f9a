package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

/**
 * 提交举报 图片入参Bean
 */
data class AccusationPicBean(
    /**
     * 图片名称
     */
    val originalPic: String?,
    /**
     * 图片ID
     */
    val picId: String?
) : IBean
