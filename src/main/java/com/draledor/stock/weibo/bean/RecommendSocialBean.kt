/*
 * Holds a nullable list of circles and a nullable total count.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean

data class RecommendSocialBean(
    val circles: List<Circle>?,
    val totalNum: Int?
) : IBean
