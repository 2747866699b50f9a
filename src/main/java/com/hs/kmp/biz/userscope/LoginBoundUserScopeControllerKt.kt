/*
 * Chooses the user-scope key: the current member ID when it is not blank, otherwise the given
 * guest key.
 */
@file:JvmName("LoginBoundUserScopeControllerKt")

package com.hs.kmp.biz.userscope

import com.hs.kmp.biz.login_vb.HSUserManager

fun resolveCurrentLoginUserScopeKey(guestUserScopeKey: String): String {
    return HSUserManager.memberID.takeIf { it.isNotBlank() } ?: guestUserScopeKey
}
