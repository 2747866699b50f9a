/*
 * Keeps an in-memory flag for the mainland LBS check and refreshes it from the server each time a
 * login is seen. init fetches at once if the user is already logged in, then follows the login
 * state and starts a new fetch on each logged-in emission. startFetchJob cancels any earlier fetch
 * and seeds the flag from the per-user cache. It then POSTs to the check-status endpoint through a
 * data-center provider, turned into a suspend call and wrapped in retryWithBackoff. On success
 * both memory and the user cache are updated; on failure the flag keeps its last value, and
 * isLbsCheckEnabled only ever reads memory.
 */
package com.hs.kmp.biz.mainland

import arrow.core.Either
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.biz.util.retryWithBackoff
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object MainlandCheckStatusManager {

    /**
     * Holds the latest fetch so a new login can cancel it; only startFetchJob writes it.
     */
    private var fetchJob: Job? = null

    /**
     * Volatile because the fetch coroutine writes it while isLbsCheckEnabled may read it from any
     * caller thread.
     */
    @Volatile
    private var lbsCheckEnabled: Boolean = false

    /**
     * Does not return until hsLoginStates completes, because collectLatest suspends on it, so
     * callers should launch it in its own coroutine; every fetch job runs in the scope passed
     * here.
     */
    suspend fun init(scope: CoroutineScope) {
        if (HSLoginStatus.isLoggedIn()) {
            startFetchJob(scope)
            HSKLog.d("MainlandCheckStatusManager", "已登录，立即请求一次开关")
        }

        // Only logged-in emissions pass the filter, and each one cancels the previous fetch
        // through startFetchJob before launching another.
        HSLoginStatus.hsLoginStates.filter { it.isLogin }.collectLatest {
            startFetchJob(scope)
            HSKLog.d("MainlandCheckStatusManager", "登录成功，再次请求开关")
        }
    }

    private fun startFetchJob(scope: CoroutineScope) {
        // Cancelling before relaunching leaves the newest login's request as the one meant to set
        // the flag.
        fetchJob?.cancel()
        fetchJob = scope.launch {
            // 先读缓存中的值，如果缓存没有置为默认值false
            val dataCache = UserCache.getOrOpenUserCache()
            // Seeding from the user cache lets readers see the last persisted value while the
            // request is in flight; a null user cache gives false.
            lbsCheckEnabled = dataCache?.getBoolean("check_lbs_flag") ?: false

            // The whole provider round trip is the retried block, and its outcome is the Result
            // checked after the launch body.
            val result = retryWithBackoff {
                Result.requestNotNull {
                    // These locals fix the request: a POST with no params, FormJson body, caching
                    // off, the DTO read from the data field rather than the root, and no timeout
                    // override.
                    val baseUrl = HSAppUrl.Platform
                    val urlPath = "/mainland/restriction/check-status"
                    val requestParams = emptyMap<String, Any>()
                    val requestType: HSRequestType = HSRequestType.FormJson
                    val useCache = false
                    val dataAtRoot = false
                    val timeout: Long? = null
                    // Turns the callback-based provider into a suspend call that resumes once,
                    // with the DTO or with an HsNetworkException.
                    suspendCancellableCoroutine<MainlandCheckStatusResponseDto?> { continuation ->
                        val provider = object : DcCommonApiProvider<MainlandCheckStatusResponseDto?>() {

                            // 开启缓存时把结果异步写入本地库
                            override fun cacheData(data: MainlandCheckStatusResponseDto?) {
                                // Writes only when the provider config is enabled, and the config
                                // block below sets enabled to false because useCache is false.
                                if (config.enabled) {
                                    val memoryKey = memoryKey()
                                    getGlobalScope().launch(Dispatchers.IO) {
                                        val repository = DcCacheUtil.commonRepository
                                        val json = try {
                                            JsonUtils.json.encodeToString<MainlandCheckStatusResponseDto?>(data)
                                        } catch (e: Exception) {
                                            // An encode failure is logged and a null JSON value is
                                            // then stored under the same key.
                                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                            null
                                        }
                                        // memoryKey serves both as the row key and as the second
                                        // column value.
                                        repository.insertOrReplaceItem(memoryKey, memoryKey, json)
                                    }
                                }
                            }

                            override suspend fun queryCache(): MainlandCheckStatusResponseDto? =
                                suspendCancellableCoroutine { cacheContinuation ->
                                    getGlobalScope().launch(Dispatchers.IO) {
                                        var json = ""
                                        try {
                                            // Takes only the first emission of the key query and
                                            // its first row; a read failure leaves json empty.
                                            val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                            rows.getOrNull(0)?.value_?.let { json = it }
                                        } catch (e: Exception) {
                                            // 读取缓存失败时按空串解码
                                        }
                                        val data = try {
                                            // Any decode failure is logged and yields null, so a
                                            // bad cache entry never fails the provider.
                                            JsonUtils.json.decodeFromString<MainlandCheckStatusResponseDto?>(json)
                                        } catch (e: Exception) {
                                            HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                                            null
                                        }
                                        cacheContinuation.resume(data)
                                    }
                                }

                            override suspend fun queryServer() = run {
                                val params = ApiParams()
                                params.baseUrl = baseUrl
                                params.urlPath = urlPath
                                if (requestParams != null) {
                                    params.params = requestParams
                                }
                                params.method = HSHttpMethod.post
                                // params.enabled carries dataAtRoot, so with false the body's data
                                // field, not the whole body, becomes the DTO.
                                params.type = requestType ?: HSRequestType.FormJson
                                params.enabled = dataAtRoot
                                params.timeoutMillis = timeout
                                withContext<Either<HttpError, RespData<MainlandCheckStatusResponseDto?>>>(Dispatchers.IO) {
                                    val either = Requests.requestOriginal(params)
                                    // A request error is passed through unchanged as Left.
                                    if (either is Either.Left) {
                                        return@withContext Either.Left(either.value)
                                    }
                                    val body = when (either) {
                                        is Either.Right -> either.value
                                        is Either.Left -> "{}"
                                    }
                                    try {
                                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                        val element = JsonUtils.json.parseToJsonElement(body)
                                        // A body that parses but is not an object, such as a JSON
                                        // array, is reported as an unknown error.
                                        if (element !is JsonObject) {
                                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                        }
                                        val responseObject = Requests.fixResponseBody(element)
                                        // In the root branch ro is required and the whole fixed
                                        // body is decoded as the DTO.
                                        val data: RespData<MainlandCheckStatusResponseDto?> = if (params.enabled) {
                                            // 整个响应体即为数据，ro 必须存在
                                            val roElement = responseObject["ro"]
                                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                            val value = JsonUtils.json.decodeFromJsonElement<MainlandCheckStatusResponseDto?>(responseObject)
                                            RespData(ro, value)
                                        } else {
                                            // Here ro is optional, so a body holding only a data
                                            // object yields RespData(null, dto).
                                            val ro = responseObject["ro"]?.let {
                                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                            }
                                            var value: MainlandCheckStatusResponseDto? = null
                                            val dataElement = responseObject["data"]
                                            // A missing or undecodable data field leaves value
                                            // null but the call still returns Right, so the null
                                            // outcome is left to requestNotNull.
                                            if (dataElement != null) {
                                                try {
                                                    value = JsonUtils.json.decodeFromJsonElement<MainlandCheckStatusResponseDto?>(dataElement)
                                                } catch (e: Exception) {
                                                    HSKLog.e(
                                                        "==HSRQUEST==",
                                                        "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}"
                                                    )
                                                }
                                            }
                                            RespData(ro, value)
                                        }
                                        // The response chain sees the parsed data before Right is
                                        // returned.
                                        HSNetwork.responseChain(data)
                                        Either.Right(data)
                                    } catch (e: Exception) {
                                        // JSON parse errors and failures decoding ro land here as
                                        // an unknown error.
                                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                        Either.Left(HttpError.Unknown(e))
                                    }
                                }.dcConvert()
                            }
                        }
                        // dcApiConfig is set to cache-then-server here, but the config block below
                        // sets enabled to false and ONLY_SERVER, since useCache is false.
                        provider.dcApiConfig.enabled = true
                        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                        provider.setUrlParams(baseUrl, urlPath, requestParams, requestType)
                        // Both success callbacks resume with their value; the error callback
                        // resumes with an HsNetworkException whose third argument is false for
                        // codes 404 and 405 and true for every other code.
                        provider.config {
                            if (useCache) {
                                enabled = true
                                readStrategy = DcReadStrategyType.CACHE_SERVER
                            } else {
                                enabled = false
                                readStrategy = DcReadStrategyType.ONLY_SERVER
                            }
                            dispatcher = defaultDispatcher()
                        }.start(
                            { continuation.resume(it) },
                            { continuation.resume(it) },
                            { code, msg ->
                                continuation.resumeWithException(
                                    HsNetworkException(code, msg, code !in listOf("404", "405"))
                                )
                            }
                        )
                    }
                }
            }
            // Only a successful Result changes the flag; after isSuccess the value comes from the
            // Success arm.
            if (result.isSuccess()) {
                val responseDto = when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> MainlandCheckStatusResponseDto()
                }

                val enabled = responseDto.checkLbs
                // Memory is updated before the user cache, so readers get the new value first; for
                // example, a response with checkLbs true sets lbsCheckEnabled to true and stores
                // true under check_lbs_flag, which the next fetch seeds from.
                lbsCheckEnabled = enabled
                UserCache.getOrOpenUserCache()?.putBoolean("check_lbs_flag", responseDto.checkLbs)
                HSKLog.d("MainlandCheckStatusManager", "开关刷新成功，最新值：$enabled")
            } else {
                // 请求失败则保持当前状态不变
                HSKLog.d("MainlandCheckStatusManager", "开关刷新失败，保持当前值：${isLbsCheckEnabled()}")
            }
        }
    }

    /** 读取当前开关值（纯内存） */
    fun isLbsCheckEnabled() = lbsCheckEnabled
}
