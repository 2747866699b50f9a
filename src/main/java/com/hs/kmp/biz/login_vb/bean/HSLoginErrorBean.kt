/*
 * Carries a login error's code, message, login type and isMustNativeListenHandler flag, all
 * nullable.
 */
package com.hs.kmp.biz.login_vb.bean

import com.hs.kmp.biz.login_vb.HSLoginType

data class HSLoginErrorBean(
    val code: String?,
    val msg: String?,
    val loginType: HSLoginType?,
    val isMustNativeListenHandler: Boolean?
)
