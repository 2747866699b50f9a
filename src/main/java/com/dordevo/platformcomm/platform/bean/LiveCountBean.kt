/*
 * Carries a nullable total count, dot number and read time.
 */
package com.dordevo.platformcomm.platform.bean

import com.draledor.common.domain.IBean

data class LiveCountBean(
    val count: Int?,//总数
    val dot: Int?,
    val readTime: String?//阅读时间
) : IBean
