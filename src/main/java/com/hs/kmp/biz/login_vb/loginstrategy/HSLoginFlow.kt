/*
 * Publishes login error events to collectors through loginError and exposes a stream for
 * account-revoke events.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.biz.flow.SingleCacheSharedFlow
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.bean.AccountRevokeBean
import com.hs.kmp.biz.login_vb.bean.HSLoginErrorBean
import com.hs.kmp.biz.net.ResponseCode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object HSLoginFlow {
    //登录异常通知
    private val mutableLoginError = SingleCacheSharedFlow<HSLoginErrorBean>()
    val loginError = mutableLoginError.asSharedFlow()

    /**
     * 统一发出登录异常通知；异地登录时先清除登录态
     */
    fun emitLoginError(
        code: String?,
        msg: String?,
        loginType: HSLoginType?,
        isMustNativeListenHandler: Boolean?
    ) {
        // For the other-device login code, the session is cleared and a return to the login page
        // is requested before the error is emitted.
        if (code == ResponseCode.LoginOther.code) {
            HSLogoutManager.clearSession(goToLoginPage = true, isMustNativeListenHandler)
        }
        mutableLoginError.tryEmit(
            HSLoginErrorBean(code, msg, loginType, isMustNativeListenHandler)
        )
    }

    /**
     * A default MutableSharedFlow has no replay, so only collectors that are active at emit time
     * receive events.
     */
    private val mutableAccountRevoke = MutableSharedFlow<AccountRevokeBean>()
    val accountRevoke = mutableAccountRevoke.asSharedFlow()     //账号被撤销通知
}
