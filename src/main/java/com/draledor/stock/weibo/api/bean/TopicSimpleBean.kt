/*
 * Pairs optional topic text with an optional ForumUser, and both default to null.
 */
package com.draledor.stock.weibo.api.bean

import com.draledor.common.domain.IBean

data class TopicSimpleBean(
        val text: String? = null,
        val user: ForumUser? = null
) : IBean
