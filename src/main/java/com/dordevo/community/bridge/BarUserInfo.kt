/*
 * Holds user fields parsed from the title-bar bridge JSON and converts them into a ForumUser that
 * is compared against the session's forum user.
 */
package com.dordevo.community.bridge

import com.draledor.common.domain.IBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.weibo.api.bean.ForumUser

data class BarUserInfo(
    val isShow: Boolean?,
    val userId: Long?,
    val screenName: String?,
    val profileImageUrl: String?,
    val memberFollowing: Boolean?,
    val memberFollowedBy: Boolean?,
    val id: Long?,
    val title: String?,
    val marketType: Int?,
    val status: Int?,
    val type: String?,
    val realTradeType: Int?,
) : IBean {
    fun getUser(): ForumUser {
        val currentUser = AppSession.forumUser
        return ForumUser().let { user ->
            user.id = userId.toString()
            // This is true only when the session user's id equals the converted userId; with no
            // session user the comparison is against null and yields false.
            user.isOneself = currentUser?.id == user.id
            // A null flag counts as false.
            user.memberFollowing = memberFollowing == true
            user.memberFollowedBy = memberFollowedBy == true
            user
        }
    }
}
