/*
 * Wraps the trade login, biometric login, bond password check, touch-ID save and logout calls so
 * each returns a kittinunf Result that holds either the decoded bean or an HSException. Each
 * request method runs its call inside the standard runCatching and returns a Result from the
 * success path. It then folds any thrown error into HSException: an HsNetworkException keeps its
 * code and message, and anything else becomes code "9999" with the exception's message. Failed
 * input checks return a "9999" failure from inside runCatching, so fold's success branch passes
 * them through unchanged. Passwords and touch IDs are encrypted with encryptByPublic before they
 * are sent.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.datacenter.HsNetworkException
import bean.BaseBean
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.encryptByPublic
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.tradelogin.util.ResultBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout

/**
 * Applies the same error mapping that the request methods below write out by hand: an
 * HsNetworkException keeps its code and msg, and any other Throwable becomes "9999" with its
 * message or a fixed fallback text. Because it is inline, the block may call suspend functions
 * when it is used from a suspend function.
 */
inline fun <T> runCatchingWithHSException(block: () -> T): Result<T, HSException> = try {
    Result.success(block())
} catch (e: HsNetworkException) {
    Result.failure(HSException(e.code, e.msg))
} catch (e: Throwable) {
    Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
}

/**
 * Passes its optional coroutine scope straight to CommonVM and holds no fields of its own.
 */
class TransAPI(coroutineScope: CoroutineScope? = null) : CommonVM(coroutineScope) {
    /**
     * Requests through the data center with the given set-up and suspends until the server answers;
     * a failure is thrown as HsNetworkException, whose third argument is false only for "404" and "405".
     */
    suspend inline fun <reified T> suspendExRequestForResult(
        baseUrl: HSBaseUrl,
        urlPath: String,
        params: Map<String, Any?>?,
        type: HSRequestType?,
        enabled: Boolean,
        crossinline setUp: DcCommonApiProvider<T>.() -> Unit,
    ): T = suspendCancellableCoroutine { continuation ->
        DcInstanceHolder.getCommonData<T>(baseUrl, urlPath, params, type).apply { setUp() }.start(
            response = { continuation.resume(it) },
            failed = { code, msg -> continuation.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405"))) },
        )
    }

    /**
     * Fails if the status check takes longer than 1000 ms: withTimeout throws
     * TimeoutCancellationException, which runCatching catches and the else branch turns into code
     * "9999".
     */
    suspend fun checkLogin(): Result<TradeLoginStatusBean, HSException> =
        runCatching {
            // Fully qualified so that it calls the top-level checkLogin of this package; an
            // unqualified call would resolve to this member and recurse.
            withTimeout(1000) { com.hs.kmp.biz.trade.tradelogin.logindata.checkLogin() }
        }.fold(
            onSuccess = { Result.success(it) },
            onFailure = {
                when (it) {
                    is HsNetworkException -> {
                        Result.failure(HSException(code = it.code, msg = it.msg))
                    }
                    else -> {
                        Result.failure(HSException(code = "9999", msg = it.message ?: "Unexpected error occurred"))
                    }
                }
            },
        )

    suspend fun requestBondCheckPwd(password: String?): Result<BondCheckPwdBean, HSException> =
        runCatching {
            // A null or empty password fails before encryption, and a null or empty encryption
            // result fails with the same message, so callers cannot tell the two cases apart by
            // msg.
            if (password.isNullOrEmpty()) {
                return@runCatching Result.failure(HSException(code = "9999", msg = "password is null"))
            }
            var enPassWord = password.encryptByPublic()
            if (enPassWord.isNullOrEmpty()) {
                return@runCatching Result.failure(HSException(code = "9999", msg = "password is null"))
            }
            val account = HSAccountManager.getStockAccount()
            if (account.isNullOrEmpty()) {
                return@runCatching Result.failure(HSException(code = "9999", msg = "account is null"))
            }
            val params =
                mapOf<String, Any?>(
                    "account" to account,
                    "password" to enPassWord,
                )
            // Sent to the Trade host as FormJson; fold below maps anything this call throws.
            val postData =
                DcUtilHolder.suspendRequest<BondCheckPwdBean>(url = HSAppUrl.Trade, bizPath = "/stock/checkPwd", params = params, requestType = HSRequestType.FormJson)
            return@runCatching Result.success(postData)
        }.fold(
            onSuccess = { it },
            onFailure = {
                when (it) {
                    is HsNetworkException -> {
                        Result.failure(HSException(code = it.code, msg = it.msg))
                    }
                    else -> {
                        Result.failure(HSException(code = "9999", msg = it.message ?: "Unexpected error occurred"))
                    }
                }
            },
        )

    suspend fun requestPasswordLogin(
        password: String,
        authType: String?,
        authParam: String?,
    ): Result<TransLoginBean, HSException> {
        // Built outside runCatching, so an exception from getStockAccount or encryptByPublic
        // reaches the caller instead of becoming a failed Result; the account and the encrypted
        // password may be null here.
        val params =
            mutableMapOf<String, Any?>(
                "account" to HSAccountManager.getStockAccount(),
                "password" to password.encryptByPublic(),
                "apiVersion" to 4,
            )
        // authType and authParam are added only when given; if both are null, the map holds only
        // account, password and apiVersion.
        authType?.let {
            params["authType"] = it
        }
        authParam?.let {
            params["authParam"] = it
        }
        return runCatching {
            HSKLog.log("TradeLoginAttempt", "发起密码交易登录请求", upload = true)
            // The filter also applies to account and password, so a null account is left out of
            // the request instead of failing locally.
            val postData =
                DcUtilHolder.suspendRequest<TransLoginBean>(
                    url = HSAppUrl.Trade,
                    bizPath = "/stock/login",
                    // 去掉值为空的参数
                    params = params.filterValues { it != null }.mapValues { it.value as Any }.toMap(),
                    requestType = HSRequestType.FormJson,
                )
            Result.success(postData)
        }.fold(
            onSuccess = { it },
            onFailure = {
                when (it) {
                    is HsNetworkException -> {
                        Result.failure(HSException(code = it.code, msg = it.msg))
                    }
                    else -> {
                        Result.failure(HSException(code = "9999", msg = it.message ?: "Unexpected error occurred"))
                    }
                }
            },
        )
    }

    suspend fun requestTouchIDLogin(
        touchId: String,
        loginType: String,
        deviceType: String,
    ): Result<TransLoginBean, HSException> {
        val params = mutableMapOf<String, Any>()
        // The elvis branch runs only when encryption returns null, because the let block ends in
        // an assignment and yields Unit; that failure is logged and returned before any request is
        // sent.
        touchId.encryptByPublic()?.let {
            params["touchId"] = it
        } ?: run {
            HSKLog.log("TradeLoginAttempt", "生物识别交易登录时，touchId加密失败", upload = true)
            return Result.failure(HSException(code = "9999", msg = "touchId is null"))
        }
        params["loginType"] = loginType
        params["deviceType"] = deviceType
        params["apiVersion"] = 4
        // Read-only copy of the collected parameters, handed to the request.
        val requestParams = params.toMap()
        return runCatching {
            HSKLog.log("TradeLoginAttempt", "发起生物识别交易登录请求", upload = true)

            // Unlike the password login, this request sends no account.
            val postData = DcUtilHolder.suspendRequest<TransLoginBean>(url = HSAppUrl.Trade, bizPath = "/trade/no-password-login", params = requestParams, requestType = HSRequestType.FormJson)
            Result.success(postData)
        }.fold(
            onSuccess = { it },
            onFailure = {
                when (it) {
                    is HsNetworkException -> {
                        Result.failure(HSException(code = it.code, msg = it.msg))
                    }
                    else -> {
                        Result.failure(HSException(code = "9999", msg = it.message ?: "Unexpected error occurred"))
                    }
                }
            },
        )
    }

    /**
     * 给服务端赋值touchId
     */
    suspend fun saveTouchBean(params: Map<String, String>?): Result<TouchSaveBean, HSException> =
        runCatching {
            // Null or empty params fail without a request; non-empty params go to the Platform
            // host, not to Trade.
            if (params.isNullOrEmpty()) {
                return@runCatching Result.failure(HSException(code = "9999", msg = "params is null"))
            }
            val postData =
                DcUtilHolder.suspendRequest<TouchSaveBean>(
                    url = HSAppUrl.Platform,
                    bizPath = "/passport/touchid/save",
                    requestType = HSRequestType.FormJson,
                    params = params,
                )
            return@runCatching Result.success(postData)
        }.fold(
            onSuccess = { it },
            onFailure = {
                when (it) {
                    is HsNetworkException -> {
                        Result.failure(HSException(code = it.code, msg = it.msg))
                    }
                    else -> {
                        Result.failure(HSException(code = "9999", msg = it.message ?: "Unexpected error occurred"))
                    }
                }
            },
        )

    suspend fun transLogout(logoutType: Int?): Result<BaseBean, HSException> =
        runCatching {
            // logoutType goes into the map as given, null included.
            val params = mapOf("logoutType" to logoutType)
            // The ResultBean answer is returned as a BaseBean result, so this only compiles
            // because ResultBean is a BaseBean subtype.
            val postData = DcUtilHolder.suspendRequest<ResultBean>(url = HSAppUrl.Trade, bizPath = "/stock/logout", params = params, requestType = HSRequestType.FormJson)
            return@runCatching Result.success(postData)
        }.fold(
            onSuccess = { it },
            onFailure = { exception ->
                when (exception) {
                    is HsNetworkException -> {
                        Result.failure(HSException(code = exception.code, msg = exception.msg))
                    }
                    else -> {
                        Result.failure(HSException(code = "9999", msg = exception.message ?: "Unexpected error occurred"))
                    }
                }
            },
        )
}
