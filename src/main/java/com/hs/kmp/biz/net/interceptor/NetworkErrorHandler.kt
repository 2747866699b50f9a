/*
 * Reacts to failed server response codes in one of three ways: it re-runs auto-login, it clears
 * the session when the account is in use elsewhere, or it emits a trade-logout event. handle is
 * the entry point. It maps the code and dispatches either to ensureLoggedIn, which suspends until
 * auto-login reports back, or to handleWhenTransLogout, which clears trade login data and emits on
 * the shared event flow. Local session state from HSUserManager and ApplicationConfig, compared
 * with the sid and imei passed in, decides which branch acts.
 */
package com.hs.kmp.biz.net.interceptor

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.event.EventDispatcher
import com.hs.kmp.biz.event.Events
import com.hs.kmp.biz.login_vb.HSLoginType
import com.hs.kmp.biz.login_vb.HSUserManager
import com.hs.kmp.biz.login_vb.loginstrategy.AutoLoginManager
import com.hs.kmp.biz.login_vb.loginstrategy.HSLoginFlow
import com.hs.kmp.biz.login_vb.loginstrategy.HSLogoutManager
import com.hs.kmp.biz.net.ResponseCode
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class NetworkErrorHandler {
    companion object {

        /**
         * 确保用户已重新登录
         *
         * - 有 Token 且未登出：启动 autoLogin，finishSelf=true，等待回调结束
         * - 有 Token 但已登出：直接结束
         * - 无 Token：不尝试自动登录，直接回到首页
         */
        @JvmStatic
        private suspend fun ensureLoggedIn() {
            if (HSUserManager.token.isNotEmpty()) {
                // 有 Token：正常流程，等待 autoLogin 结束后再继续
                suspendCancellableCoroutine<Unit> { continuation ->
                    if (ApplicationConfig.hasLogout.invoke()) {
                        // 已登出：直接结束等待
                        continuation.resume(Unit)
                    } else {
                        // Both success and failed resume the continuation, so the caller goes on
                        // after auto-login whatever its outcome.
                        val loginSEL = AutoLoginManager.launchAutoLogin(
                            isMustNativeListenHandler = true,
                            success = { continuation.resume(Unit) },
                            failed = { _, _ -> continuation.resume(Unit) },
                        )
                        if (loginSEL == null) {
                            // 未发起自动登录：马上 resume，防止一直等待回调
                            continuation.resume(Unit)
                        }
                    }
                }
            } else {
                // 无 Token：不尝试自动登录，直接回到首页
                EventDispatcher._eventFlow.emit(Events.ReturnToMain)
            }
        }

        @JvmStatic
        suspend fun handle(urlPath: String, code: String, msg: String, sid: String?, imei: String?) {
            val responseCode = ResponseCode.toResponseCode(code)
            when (responseCode) {
                null -> {
                    HSKLog.d("BizConfig", "failed code:$code, msg:$msg")
                }
                ResponseCode.Offline, ResponseCode.UnLogin -> {
                    // Offline and UnLogin re-login without comparing sid or device.
                    ensureLoggedIn()
                }
                ResponseCode.LoginTimeout, ResponseCode.LoginOther -> {
                    if (responseCode == ResponseCode.LoginOther) {
                        // 根据设备标识判断是否是本设备
                        val deviceId = if (getDevice().platformName() == "Android") {
                            ApplicationConfig.channelId
                        } else {
                            ApplicationConfig.deviceId
                        }

                        if (deviceId == imei) {
                            // 本设备：重新自动登录
                            ensureLoggedIn()
                        } else if (HSUserManager.sid == sid) {
                            // 账号已在其他设备登录：本地登出并通知登录流程
                            if (HSUserManager.token.isNotEmpty()) {
                                // A LoginOther returned by the logout request itself leaves the
                                // session untouched.
                                if (!urlPath.contains("/std-passport/login/logout")) {
                                    // The session is cleared without opening the login page, and
                                    // the error is then emitted with HSLoginType.LOGIN_OUTE.
                                    HSLogoutManager.clearSession(goToLoginPage = false, isMustNativeListenHandler = false)
                                    HSLoginFlow.emitLoginError(
                                        code,
                                        msg,
                                        HSLoginType.LOGIN_OUTE,
                                        isMustNativeListenHandler = true
                                    )
                                }
                            }
                        }
                    } else {
                        // LoginTimeout acts only when its sid is the current one and the user has
                        // not logged out. A response carrying a stale sid is ignored.
                        if (HSUserManager.sid == sid) {
                            if (!ApplicationConfig.hasLogout.invoke()) {
                                ensureLoggedIn()
                            }
                        }
                    }
                }
                ResponseCode.TradeLogout, ResponseCode.TradeLoginOther -> {
                    // Paths are normalized as in the login whitelist, so "/x/y/" is looked up as
                    // "x/y". Whitelisted paths skip trade logout entirely.
                    val normalizedUrlPath = urlPath.removePrefix("/").removeSuffix("/")
                    if (normalizedUrlPath !in APIWhitelist.tradeLoginTimeoutWhiteList) {
                        handleWhenTransLogout(responseCode.code)
                    }
                }
            }
        }

        @JvmStatic
        fun handleWhenTransLogout(code: String) {
            // Read before clearLogin, so the event reports the unlock state as it was before the
            // trade login data was cleared.
            val isTradeLogin = TradeLoginHelper.isUnlockLocally()
            // 保证 flow emit 之前清空
            TransLoginDataManager.clearLogin()
            // This function does not suspend, so the emit runs in a new Main-dispatcher coroutine
            // and may finish after the function returns. By then clearLogin has already run.
            CoroutineScope(Dispatchers.Main).launch {
                EventDispatcher._eventFlow.emit(
                    Events.TradeLogout(
                        code,
                        isTradeLogin,
                    )
                )
            }
        }
    }
}
