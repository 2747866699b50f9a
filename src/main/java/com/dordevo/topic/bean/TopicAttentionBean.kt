/*
 * Carries a topic's isCare flag, which defaults to false but is nullable.
 */
package com.dordevo.topic.bean

import com.draledor.common.domain.IBean

data class TopicAttentionBean(
        val isCare: Boolean? = false
) : IBean
