/*
 * Carries the chosen UI style and login mode, plus an optional private UI context.
 */
package com.hs.kmp.biz.trade.tradelogin.ui

data class LoginBusinessContext(
    val uiStyle: LoginUIStyle,
    val loginMode: LoginMode,
    private var uiContext: Any? = null,
)
