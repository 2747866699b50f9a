/*
 * Names the two login modes; UserInputData fills password or touchId to match.
 */
package com.hs.kmp.biz.trade.tradelogin.ui

/**
 * 登录模式
 */
enum class LoginMode {
    PASSWORD,
    BIOMETRIC,
}
