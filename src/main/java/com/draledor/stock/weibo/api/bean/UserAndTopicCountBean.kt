/*
 * Carries a topic care count and a friends count, each null unless a value is given.
 */
package com.draledor.stock.weibo.api.bean

import com.draledor.common.domain.BaseBean

data class UserAndTopicCountBean(
    val topicCareCount: Int? = null,
    val friendsCount: Int? = null
)
    : BaseBean()
