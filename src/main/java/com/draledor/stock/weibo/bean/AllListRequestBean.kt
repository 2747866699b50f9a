/*
 * Groups one string paging cursor, four Long cursors, a string list, a timestamp, a user and a
 * count into one IBean value.
 */
package com.draledor.stock.weibo.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.weibo.api.bean.ForumUser

/**
 * Every field is nullable but has no default, so each constructor call must pass all nine
 * arguments, using null where a value is unknown.
 */
data class AllListRequestBean(
        val nextCursor: String?,
        val commentCursor: Long?,// 评论游标
        val remindCursor: Long?,// 提醒游标
        val dataList: List<String>?,
        val attitudeCursor: Long?,
        val topicCursor: Long?,// 话题游标
        val timestamp: String?, //时间戳
        val user: ForumUser?,
        val count: Int?
    ) : IBean
