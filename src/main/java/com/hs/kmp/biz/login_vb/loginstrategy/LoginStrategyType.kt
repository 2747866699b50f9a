package com.hs.kmp.biz.login_vb.loginstrategy

/**
 * Renaming a constant changes its name() and valueOf() text, and reordering changes its ordinal.
 */
enum class LoginStrategyType {
    MobileCode,    // 手机验证码登录
    HsNoPwd,       // 免密登录
    PhonePwd,      // 手机密码登录
    EmailPwd       // 邮箱密码登录
}
