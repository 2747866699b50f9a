/*
 * Receives login outcomes. Implementers handle success, cancel and failure themselves.
 */
package com.hs.kmp.biz.uiContext

import app.login3.LoginCallbacks

interface ITransLoginCallback {
    /**
     * By default, passes this instance and the hidden flag to LoginCallbacks.forwardLoginResult.
     */
    fun onHidden(hidden: Boolean) = LoginCallbacks.forwardLoginResult( this, hidden)

    fun onLoginSuccess()

    fun onLoginCancel()

    fun onLoginFailed(errorCode: String, msg: String)
}
