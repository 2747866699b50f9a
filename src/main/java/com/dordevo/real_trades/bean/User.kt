/*
 * Immutable user record whose every field is nullable, typed as an IBean.
 */
package com.dordevo.real_trades.bean

import com.draledor.common.domain.IBean

data class User(
    val avatarLarge: String?,
    val description: String?,
    val forumUserId: String?,
    val forumUserName: String?,
    val memberId: String?,
    val profileImageUrl: String?
): IBean
