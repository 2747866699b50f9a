/*
 * Callback interface for reporting a failed login by error message.
 */
package com.hs.kmp.biz.trade.tradelogin.dsl

interface TransLoginCallback {
    fun onLoginFailure(errorMessage: String)
}
