/*
 * Pairs a string cursor and a timestamp with a nullable list of forum users.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

data class BestGroupRequestBean(val nextCursor: String?, val users: List<ForumUser>?, val timestamp: String?) : IBean
