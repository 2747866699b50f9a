/*
 * Exposes login-related network calls as suspend functions. Every login variant hands its
 * arguments to HSSafeLoginManager and returns that call's result. Logout and the SMS send and
 * verify calls instead build an anonymous DcRequest against the gateway, set server-only reads in
 * its config block and start it inside suspendCancellableCoroutine. Each of those callbacks
 * resumes the coroutine exactly once. The object keeps no fields, so calls share no state and need
 * no order.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.encryptByPublic
import com.hs.kmp.baselib.utils.getDevice
import com.hs.kmp.biz.login_vb.HSUserBean
import com.hs.kmp.biz.login_vb.bean.LogoutResultBean
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcRequest
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object HSRequestRepository {

    /**
     * Passes the token straight through; any null result or exception comes from
     * HSSafeLoginManager.
     */
    suspend fun autoLogin(autoLoginToken: String): HSUserBean? {
        return HSSafeLoginManager.autoLogin(autoLoginToken)
    }

    suspend fun hsNoPWDLogin(hsNo: String?, password: String?): HSUserBean? {
        return HSSafeLoginManager.hsNoPWDLogin(hsNo, password)
    }

    /**
     * Sends only the device type as a form parameter, so the server tells which device session to
     * end from this value alone.
     */
    suspend fun logout(): LogoutResultBean? {
        val params = mapOf("deviceType" to getDevice().deviceType())
        // Suspends until one of the three start callbacks fires. The first two resume with the
        // delivered bean. The third throws HsNetworkException, whose third argument is false only
        // for codes "404" and "405"; for example "500" gives true and "404" gives false.
        return suspendCancellableCoroutine { continuation ->
            val request = object : DcRequest<LogoutResultBean>(
                HSAppUrl.Gateway, "/std-passport/login/logout", params, HSRequestType.Form, false, null
            ) {}
            // The config block below also sets enabled and readStrategy, and with cache false it
            // chooses ONLY_SERVER.
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Gateway, "/std-passport/login/logout", params, HSRequestType.Form)
            // Local constant, so the else branch is the only one that runs; changing it to true
            // selects CACHE_SERVER for this request.
            val cache = false
            request.config {
                // Without caching the request goes to the server only
                if (cache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                // Callbacks are dispatched on defaultDispatcher, so resumption happens wherever
                // that dispatcher runs them.
                dispatcher = defaultDispatcher()
            }.start(
                { bean ->
                    continuation.resume(bean)
                }, { bean ->
                    continuation.resume(bean)
                }, { code, msg ->
                    continuation.resumeWithException(
                        HsNetworkException(
                            code, msg, code !in listOf("404", "405")
                        )
                    )
                })
        }
    }

    suspend fun mobileSendVerifyCode(
        authType: String,
        mobile: String?,
        countryCode: String?,
        sendType: String?
    ): Any? {
        // A null mobile is replaced by "" before public-key encryption, and a null encryption
        // result also becomes "". Null countryCode and sendType are sent as "", so no value in the
        // map is null.
        val params = mapOf(
            "authType" to authType,
            "mobile" to (encryptByPublic(mobile ?: "") ?: ""),
            "countryCode" to (countryCode ?: ""),
            "sendType" to (sendType ?: "")
        )
        // Typed Any?, so callers get whatever body the request parses without a specific bean
        // type.
        return suspendCancellableCoroutine { continuation ->
            val request = object : DcRequest<Any>(
                HSAppUrl.Gateway, "/std-passport/auth/mobile/sendSms", params, HSRequestType.Form, false, null
            ) {}
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Gateway, "/std-passport/auth/mobile/sendSms", params, HSRequestType.Form)
            val cache = false
            request.config {
                // Without caching the request goes to the server only
                if (cache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start(
                { bean ->
                    continuation.resume(bean)
                }, { bean ->
                    continuation.resume(bean)
                }, { code, msg ->
                    continuation.resumeWithException(
                        HsNetworkException(
                            code, msg, code !in listOf("404", "405")
                        )
                    )
                })
        }
    }

    suspend fun mobileVerifyCode(
        code: String?,
        verifySession: String?
    ): Any? {
        // Null code or verifySession is sent as an empty string rather than left out of the form.
        val params = mapOf(
            "code" to (code ?: ""), "verifySession" to (verifySession ?: "")
        )
        return suspendCancellableCoroutine { continuation ->
            val request = object : DcRequest<Any>(
                HSAppUrl.Gateway, "/std-passport/auth/mobile/verifySms", params, HSRequestType.Form, false, null
            ) {}
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            request.setUrlParams(HSAppUrl.Gateway, "/std-passport/auth/mobile/verifySms", params, HSRequestType.Form)
            val cache = false
            request.config {
                // Without caching the request goes to the server only
                if (cache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start(
                { bean ->
                    continuation.resume(bean)
                }, { bean ->
                    continuation.resume(bean)
                }, { errorCode, msg ->
                    continuation.resumeWithException(
                        HsNetworkException(
                            errorCode, msg, errorCode !in listOf("404", "405")
                        )
                    )
                })
        }
    }

    /**
     * Only mobile and countryCode are forwarded; any SMS verification is expected to have finished
     * through mobileVerifyCode first.
     */
    suspend fun mobileVerifyCodeLogin(mobile: String?, countryCode: String?): HSUserBean? {
        return HSSafeLoginManager.mobileVerifyCodeLogin(mobile, countryCode)
    }

    suspend fun phonePWDLogin(
        mobile: String?,
        countryCode: String?,
        password: String?
    ): HSUserBean? {
        // HSSafeLoginManager.mobilePWDLogin takes countryCode before mobile, the reverse of this
        // method's parameter order, so keep the swap when editing this call.
        return HSSafeLoginManager.mobilePWDLogin(countryCode, mobile, password)

    }

}
