/*
 * Describes one circle with its image, id, intro, joined flag, name, unread count and member list.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * No field has a default, so callers must pass null explicitly for any unknown value.
 */
data class Circle(
        val circleImage: String?, //圈子图片
        val id: Int?, //圈子id
        val intro: String?, //圈子介绍
        val isJoined: Boolean?, //是否已加入
        val name: String?, //圈子名字
        val unReadCount: Int?,
        val user: List<ForumUser>? //圈子成员
    ): IBean
