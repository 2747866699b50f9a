/*
 * Logs the user out through the network and, when asked, wipes the local session. logout uses a
 * flag to block overlapping calls and runs the request inside HSLoginStatus.launch. It calls
 * clearSession only when isMustNativeListenHandler is true. Results reach the callbacks on the
 * main dispatcher, and network errors are also emitted to HSLoginFlow.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.platform.agreement.AgreementSignHelper
import com.hs.kmp.biz.pref.PrefManager
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HSLogoutManager {

    // 防止重复登出
    private var loggingOut: Boolean = false

    /**
     * 登出方法
     */
    fun logout(goToLoginPage: Boolean? = false, isMustNativeListenHandler: Boolean? = false, success: (() -> Unit)? = null, failed: ((code: String, msg: String) -> Unit)? = null) {
        // A second call made while a logout is running returns here, and its callbacks are never
        // invoked.
        if (loggingOut) return

        loggingOut = true
        HSLoginStatus.launch {
            try {
                // 去网络登出
                HSRequestRepository.logout()
                // Only an explicit true clears local data; a null or false value keeps it even
                // after the server logout succeeds.
                if (isMustNativeListenHandler == true) {
                    clearSession(goToLoginPage == true, isMustNativeListenHandler)
                }

                withContext(Dispatchers.Main) {
                    success?.invoke()
                }
            } catch (e: HsNetworkException) {
                HSLoginFlow.emitLoginError(
                    code = e.code,
                    msg = e.msg,
                    isMustNativeListenHandler = isMustNativeListenHandler,
                    loginType = HSLoginType.LOGIN_OUTE
                )
                withContext(Dispatchers.Main) {
                    failed?.invoke(e.code, e.msg)
                }
            } finally {
                // This runs after success, a network error or any other exception, so the next
                // logout is not blocked.
                loggingOut = false
            }
        }
    }

    /**
     * Resets login helpers, user data, the session id provider and login status, then clears all
     * prefs last.
     */
    fun clearSession(goToLoginPage: Boolean, isMustNativeListenHandler: Boolean?){
        HSSafeLoginManager.reset()
        //清除用户数据
        HSUserManager.logout()
        // 清除会话信息
        ApplicationConfig.sid = {
            ""
        }
        HSLoginStatus.logout(goToLoginPage, isMustNativeListenHandler)
        AgreementSignHelper.warmUp()

        PrefManager.clearAllPrefs()
    }
}
