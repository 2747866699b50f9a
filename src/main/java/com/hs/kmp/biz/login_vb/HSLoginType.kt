package com.hs.kmp.biz.login_vb

/**
 * 用户登录类型：枚举定义了用户的不同登录方式，如手机号登录、第三方登录等。
 */
enum class HSLoginType {
    LOGIN_AUTO, // 自动登录：用于在应用启动时自动恢复用户登录状态
    LOGIN_PHONE, // 手机号登录：使用手机号验证码进行登录
    LOGIN_PHONE_PWD, // 手机号密码登录：使用手机号码和手机号密码进行登录
    LOGIN_HSNO_PWD, // 账号密码登录：使用账号(无手机号)和密码进行登录
    LOGIN_FINGER, // 指纹登录
    LOGIN_THIRD_PARTY, // 第三方登录：使用如微信、QQ 等第三方平台授权登录
    LOGIN_ONEKEY, // 一键登录：基于本机号码，自动登录
    /**
     * Used as the type on every event sent by logout.
     */
    LOGIN_OUTE // 用户登出
}
