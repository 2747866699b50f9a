/*
 * Builds an auto-login request from a token and passes it to the shared login manager, returning
 * that call's nullable user result.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.login_vb.HSUserBean

/**
 * 安全的自动登录请求函数
 * 使用统一的登录管理器进行安全的登录操作
 */
suspend fun safeAutoLoginRequest(autoLoginToken: String): HSUserBean? {
    // Every value is a string, so the flags go out as "1" rather than booleans.
    val loginDto = mapOf(
        "autoLoginToken" to autoLoginToken,
        "autoLogin" to "1",
        "signPrivacyAgreement" to "1",
        "_deviceOs" to getDevice().deviceType()
    )
    return HSSafeLoginManager.performLogin(
        api = "/std-passport/login/token/autoLogin",
        params = loginDto,
        isStrictMode = false
    )
}
