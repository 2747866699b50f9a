/*
 * Routes every login variant into performLogin, which sends form parameters to the gateway with
 * cache-then-server reading while holding one shared Mutex. HS-number and password, mobile and
 * password, SMS code, and token auto-login are the variants. Two flags, isLoggedIn and
 * isLoginInProgress, are read and written under that lock by performLogin and reset. The internal
 * setters write the flags without the lock. Token auto-login ignores isLoggedIn, and in strict
 * mode it is limited to 5 seconds and reports a timeout as HsNetworkException code 10007. Other
 * logins return null once a user was obtained, until reset clears the flag.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.encryptByPublic
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 安全登录管理器：提供线程安全的登录方法，防止并发登录请求
 * 使用Mutex实现互斥锁，确保同一时间只有一个登录请求在执行
 */
object HSSafeLoginManager {
    /**
     * The single lock shared by performLogin and reset, so login attempts and state resets run one
     * at a time.
     */
    private val mutex = Mutex()
    /**
     * True after a request returned a non-null user; while true, every login except token
     * auto-login returns null without a request.
     */
    private var isLoggedIn = false
    private var isLoginInProgress = false

    /**
     * HS号密码登录
     */
    suspend fun hsNoPWDLogin(
        hsNo: String?,
        password: String?
    ): HSUserBean? {
        // A null input becomes an empty string before encryption, and a null encryption result
        // also becomes an empty string, so every map value is a non-null String.
        return performLogin("/std-passport/login/hsNo/pwdLogin", mapOf(
            "hsNo" to (encryptByPublic(hsNo ?: "") ?: ""),
            "password" to (encryptByPublic(password ?: "") ?: ""),
            "autoLogin" to "1",
            "signPrivacyAgreement" to "1"
        ))
    }

    /**
     * 手机号密码登录
     */
    suspend fun mobilePWDLogin(
        countryCode: String?,
        mobile: String?,
        password: String?
    ): HSUserBean? {
        return performLogin("/passport/login", mapOf(
            "countryCode" to (countryCode ?: ""),
            "mobile" to (encryptByPublic(mobile ?: "") ?: ""),
            "password" to (encryptByPublic(password ?: "") ?: ""),
            "autoLogin" to "1",
            "signPrivacyAgreement" to "1"
        ))
    }

    /**
     * 手机号验证码登录
     */
    suspend fun mobileVerifyCodeLogin(
        mobile: String?,
        countryCode: String?
    ): HSUserBean? {
        // Unlike the other variants, autoLogin is the Int 1, device type and name are sent, and
        // signPrivacyAgreement is absent.
        return performLogin(
            "/std-passport/login/mobile/smsLogin", mapOf(
                "mobile" to (encryptByPublic(mobile ?: "") ?: ""),
                "countryCode" to (countryCode ?: ""),
                "autoLogin" to 1,
                "deviceType" to getDevice().deviceType(),
                "deviceName" to getDevice().deviceName(),
            )
        )
    }

    /**
     * 自动登录
     */
    suspend fun autoLogin(autoLoginToken: String, isStrictMode: Boolean = false): HSUserBean? {
        val params = mapOf(
            "autoLoginToken" to autoLoginToken,
            "autoLogin" to "1",
            "signPrivacyAgreement" to "1",
            "_deviceOs" to getDevice().deviceType(),
        )

        // isStrictMode only has an effect on this token path; the other variants take the default
        // false.
        return performLogin("/std-passport/login/token/autoLogin", params, isStrictMode)
    }

    suspend fun safeAutoLogin(autoLoginToken: String): Result<HSUserBean, HsNetworkException> = Result.requestNotNull {
        autoLogin(autoLoginToken)
    }

    /**
     * 安全执行登录请求
     * - 使用Mutex确保同一时间只有一个登录请求在执行
     * - 检查是否已经登录，如果已登录则跳过
     * @throws HsNetworkException 严格模式下网络超时时抛出异常
     */
    suspend fun performLogin(
        api: String,
        params: Map<String, Any>,
        isStrictMode: Boolean = false
    ): HSUserBean? {
        // withLock is inline, so each return below leaves performLogin directly, and the lock is
        // released on every exit path, including exceptions.
        return mutex.withLock {
            // 检查是否已有登录请求在执行
            if (api == "/std-passport/login/token/autoLogin") {
                // A set flag makes this call return null and clears the flag, so the following
                // call is allowed through.
                if (isLoginInProgress) {
                    isLoginInProgress = false
                    return null
                }
                isLoginInProgress = true

                try {
                    // 严格模式下添加超时限制
                    val result = if (isStrictMode) {
                        // After 5000 ms the request is cancelled with
                        // TimeoutCancellationException, which the catch below turns into code
                        // 10007.
                        withTimeout(5_000L) {
                            DcInstanceHolder.suspendRequest<HSUserBean>(HSAppUrl.Gateway, api, params, HSRequestType.Form, DcReadStrategyType.CACHE_SERVER, cacheEnable = true)
                        }
                    } else {
                        DcInstanceHolder.suspendRequest<HSUserBean>(HSAppUrl.Gateway, api, params, HSRequestType.Form, DcReadStrategyType.CACHE_SERVER, cacheEnable = true)
                    }
                    
                    // This is set only when the request returns a user.
                    isLoggedIn = result != null
                    return result
                } catch (e: TimeoutCancellationException) {
                    // 严格模式下超时直接抛出异常
                    if (isStrictMode) {
                        throw HsNetworkException("10007", "Auto login request timed out")
                    }
                    return null
                } finally {
                    // Runs after a user, a null or an exception, so one attempt never leaves the
                    // flag set for the next caller.
                    isLoginInProgress = false
                }
            } else {
                // A non-token login that previously succeeded blocks later ones until reset or
                // setLoggedIn(false).
                if (isLoggedIn || isLoginInProgress) {
                    isLoginInProgress = false
                    return null
                }
                isLoginInProgress = true
                try {
                    val result = DcInstanceHolder.suspendRequest<HSUserBean>(HSAppUrl.Gateway, api, params, HSRequestType.Form, DcReadStrategyType.CACHE_SERVER, cacheEnable = true)
                    isLoggedIn = result != null
                    return result
                } catch (e: TimeoutCancellationException) {
                    if (isStrictMode) {
                        throw HsNetworkException("10007", "Auto login request timed out")
                    }
                    return null
                } finally {
                    isLoginInProgress = false
                }
            }
        }
    }

    /**
     * 重置登录状态
     */
    fun reset() {
        // reset does not suspend, so it launches the clearing on HSLoginStatus; the flags change
        // only after any running login releases the lock, possibly after reset has returned.
        HSLoginStatus.launch {
            mutex.withLock {
                isLoginInProgress = false
                isLoggedIn = false
            }
        }
    }

    /**
     * The setters below take no lock themselves; internal callers can hold this mutex around them
     * to stay in step with performLogin.
     */
    internal fun getMutex() = mutex
    internal fun setLoggedIn(value: Boolean) { isLoggedIn = value }
    internal fun setLoginInProgress(value: Boolean) { isLoginInProgress = value }
}
