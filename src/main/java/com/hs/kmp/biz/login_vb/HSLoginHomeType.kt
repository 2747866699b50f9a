package com.hs.kmp.biz.login_vb

/**
 * Login method choices. Declaration order sets each constant's ordinal.
 */
enum class HSLoginHomeType {
    MOBILE_CODE, // 手机验证码
    HSNO_PWD,    // 账号密码
    MOBILE_PWD   // 手机号密码
}
