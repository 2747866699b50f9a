/*
 * Pairs a tag name with forum users, and a new empty ArrayList is built for each instance that
 * omits users.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

data class FirstRecommendItemBean(val tagName: String = "", val users: List<ForumUser> = ArrayList()) : IBean
