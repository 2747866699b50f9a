/*
 * Holds one login-state change: the new state, the login type and optional handling flags.
 */
package com.hs.kmp.biz.login_vb

data class HSLoginChanged(
    val isLogin: Boolean,
    var loginType: HSLoginType,
    val gotoLoginPage: Boolean?,
    val isMustNativeListenHandler: Boolean? // 登录状态变化后，是否必须由Native这边的逻辑监听处理
)
