/*
 * Holds a nullable list of forum users together with nullable cursor and timestamp strings.
 */
package com.dordevo.settings.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

data class RsLimitListBean(val users: List<ForumUser>?,
                           val nextCursor: String?,
                           val timestamp: String?) : IBean
