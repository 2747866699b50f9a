/*
 * Keeps a list of quick-access items in a StateFlow and refreshes it with a POST request. The flow
 * is built lazily from a JSON string in the per-user cache. refreshData runs a one-off
 * DcCommonApiProvider, parses the response into a list, publishes it to the flow and writes it
 * back under the same user-cache key. Callers read the snapshot with getData or observe dataFlow;
 * both read the same MutableStateFlow that refreshData emits into. panelType is only exposed
 * through type; the URL and the cache key do not depend on it.
 */
package com.hs.kmp.biz.quickaccess

import arrow.core.Either
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.request
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * 快捷入口服务。
 */
class QuickAccessService(
    private val panelType: QuickAccessPanelType
) {

    companion object {
        /**
         * Seeds the flow from the user cache. An absent user cache, a stored value that fails to
         * decode, or a stored JSON null all leave the flow starting with an empty list, so the
         * first read never fails.
         */
        private fun createDataState(): MutableStateFlow<List<QuickAccessItem>> {
            val cached = UserCache.getOrOpenUserCache()?.getString(QUICK_ACCESS_LIST_CACHE_KEY, "")
                ?.let { raw ->
                    try {
                        JsonUtils.decodeFromStringOrThrow(
                            ListSerializer(QuickAccessItem.serializer()).nullable,
                            raw
                        )
                    } catch (e: Exception) {
                        // The raw string is logged with the error and then dropped, so one corrupt
                        // cache entry only costs the initial snapshot.
                        HSKLog.error("JSON字符串 $raw 解码异常", e, JsonUtils.getTag())
                        null
                    }
                }
                .orEmpty()

            return MutableStateFlow(cached)
        }
    }

    /**
     * Kept as a separate Lazy so the user-cache read happens on the first use of getData, dataFlow
     * or refreshData, not at construction. Kotlin's default lazy is synchronized, so concurrent
     * first callers share one flow.
     */
    private val dataStateLazy = lazy { createDataState() }

    private val dataState: MutableStateFlow<List<QuickAccessItem>>
            by dataStateLazy

    /**
     * 面板类型标识。
     *
     * 入参数据类型：无。
     * 出参数据类型：[QuickAccessPanelType]。
     */
    val type: QuickAccessPanelType
        get() = panelType

    /**
     * 获取当前缓存中的快捷入口数据（同步）。
     *
     * 入参数据类型：无。
     * 出参数据类型：`List<QuickAccessItem>`。
     * 作用：供同步场景读取当前已加载的数据快照。
     */
    fun getData(): List<QuickAccessItem> {
        // Returns whatever was last emitted. Before any refresh that is the cached snapshot or an
        // empty list.
        return dataState.value
    }

    /**
     * 监听快捷入口数据变化。
     *
     * 入参数据类型：无。
     * 出参数据类型：`StateFlow<List<QuickAccessItem>>`。
     */
    val dataFlow: StateFlow<List<QuickAccessItem>> by lazy {
        // Exposes the same instance that refreshData emits into, typed read-only. Collectors see
        // each new list as soon as emit runs.
        dataState
    }

    /**
     * 刷新数据：请求网络，成功后更新数据并写入本地缓存。
     */
    suspend fun refreshData(): Result<List<QuickAccessItem>?, HsNetworkException> {
        // Bridges the provider's callbacks into a suspension. The block resumes once with a list
        // or with an HsNetworkException, and the outcome is then checked as Success or Failure
        // below.
        val result = Result.request {
            suspendCancellableCoroutine<List<QuickAccessItem>?> { continuation ->
                val baseUrl = HSAppUrl.Platform
                // These local values feed both setUrlParams and the ApiParams built in
                // queryServer, so the two stay consistent.
                val urlPath = "/config/config-file/app/forum/digital-currency/quick-entries/v1"
                val urlParams = emptyMap<String, Any>()
                val requestType = HSRequestType.FormJson
                val fullResponse = false
                val timeout: Long? = null
                // Selects the server-only branch in the config block below.
                val useCache = false

                val provider = object : DcCommonApiProvider<List<QuickAccessItem>?>() {
                    // Writes only when the provider's config is enabled. The write is
                    // fire-and-forget on IO in the global scope, so refreshData does not wait for
                    // it.
                    override fun cacheData(data: List<QuickAccessItem>?) {
                        if (config.enabled) {
                            val memoryKey = memoryKey()
                            getGlobalScope().launch(Dispatchers.IO) {
                                val repository = DcCacheUtil.commonRepository
                                val encoded = try {
                                    JsonUtils.json.encodeToString(
                                        ListSerializer(QuickAccessItem.serializer()).nullable,
                                        data
                                    )
                                } catch (e: Exception) {
                                    // On an encode failure a null value is stored under the key
                                    // instead of skipping the insert.
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // The memory key is used as both key columns of the row.
                                repository.insertOrReplaceItem(memoryKey, memoryKey, encoded)
                            }
                        }
                    }

                    override suspend fun queryCache() =
                        suspendCancellableCoroutine<List<QuickAccessItem>?> { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cached = ""
                                try {
                                    // Takes the first emission of the key query and the value of
                                    // its first row. A missing row or a read error leaves cached
                                    // empty.
                                    val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                                    flow.first().getOrNull(0)?.value_?.let { cached = it }
                                } catch (e: Exception) {
                                    // 读取失败时按空字符串继续解码
                                }
                                // Any decode failure, including an empty cached string, yields
                                // null instead of an error.
                                val list = try {
                                    JsonUtils.json.decodeFromString(
                                        ListSerializer(QuickAccessItem.serializer()).nullable,
                                        cached
                                    )
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                // queryCache always resumes with a value, so a broken cache never
                                // surfaces as a request failure.
                                cacheContinuation.resume(list)
                            }
                        }

                    // params.enabled carries fullResponse and chooses the parsing branch below.
                    // Here it is false, so the "data" field is decoded.
                    override suspend fun queryServer() = run {
                        val params = ApiParams()
                        params.baseUrl = baseUrl
                        params.urlPath = urlPath
                        params.params = urlParams
                        params.method = HSHttpMethod.post
                        params.type = requestType
                        params.enabled = fullResponse
                        params.timeoutMillis = timeout
                        withContext<Either<HttpError, RespData<List<QuickAccessItem>?>>>(Dispatchers.IO) {
                            val either = Requests.requestOriginal(params)
                            // Transport errors pass through unchanged as Left before any parsing.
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
                                // A top-level array, primitive or null is rejected as an unknown
                                // error.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val responseObject = Requests.fixResponseBody(element)
                                val data: RespData<List<QuickAccessItem>?> = if (params.enabled) {
                                    // 整个响应体即数据，"ro" 必须存在
                                    val roElement = responseObject["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    // The "ro" element must decode as RespData.Ro. A decode error
                                    // escapes to the outer catch and becomes Left.
                                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                    val list = JsonUtils.json.decodeFromJsonElement(
                                        ListSerializer(QuickAccessItem.serializer()).nullable,
                                        responseObject
                                    )
                                    RespData(ro, list)
                                } else {
                                    // "ro" and "data" are both optional. A missing "data" still
                                    // yields Right with a null list, so refreshData succeeds and
                                    // publishes an empty list; an undecodable "data" yields Left.
                                    val ro = responseObject["ro"]?.let {
                                        // A present but undecodable "ro" also reaches the outer
                                        // catch.
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                    }
                                    var list: List<QuickAccessItem>? = null
                                    val dataElement = responseObject["data"]
                                    if (dataElement != null) {
                                        // A bad "data" element is logged and treated as a request
                                        // failure.
                                        try {
                                            list = JsonUtils.json.decodeFromJsonElement(
                                                ListSerializer(QuickAccessItem.serializer()).nullable,
                                                dataElement
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}"
                                            )
                                            return@withContext Either.Left(HttpError.Unknown(e))
                                        }
                                    }
                                    RespData(ro, list)
                                }
                                // Runs after the data is built and before Right is returned. An
                                // exception thrown here turns the result into Left through the
                                // catch below.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                // Catches malformed JSON from parseToJsonElement and any other
                                // decode error not handled above.
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }.dcConvert()
                    }
                }

                // Sets the API config to cached-then-server before the config block below adjusts
                // the provider's config.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                // Registers the same base URL, path, params and request type that queryServer
                // uses.
                provider.setUrlParams(baseUrl, urlPath, urlParams, requestType)
                // With useCache false, the config disables caching, reads only from the server and
                // runs on defaultDispatcher. Both success callbacks resume with the list. On error
                // the code and message become an HsNetworkException whose third argument is false
                // only for "404" or "405"; for example, code "500" gives true.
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
                            HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                        )
                    }
                )
            }
        }

        // A failure returns immediately, leaving the flow and the user cache untouched.
        val list = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> return result
        }
        // A null list from a successful response (for example, a missing "data") is published as
        // an empty list. Because StateFlow compares values by equality, an equal list does not
        // notify collectors.
        dataState.emit(list.orEmpty())
        // Skipped when there is no user cache. A null list is encoded as JSON null, which the next
        // createDataState turns back into an empty list.
        UserCache.getOrOpenUserCache()
            ?.putString(
                QUICK_ACCESS_LIST_CACHE_KEY,
                try {
                    JsonUtils.json.encodeToString(
                        ListSerializer(QuickAccessItem.serializer()).nullable,
                        list
                    )
                } catch (e: Exception) {
                    // If encoding fails, orEmpty stores an empty string, so the next cold start
                    // begins with an empty list.
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }.orEmpty()
            )
        // Returns the original result, whose value may still be null even though an empty list was
        // emitted.
        return result
    }
}

/**
 * One key is used for every panel type, so all instances read and overwrite the same cached list.
 */
private const val QUICK_ACCESS_LIST_CACHE_KEY = "cache_key_quick_access_list"
