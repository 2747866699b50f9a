/*
 * Fetches the market explore module list by turning a callback-driven DcCommonApiProvider into one
 * suspend call. The provider gets three hooks: queryServer posts the request and parses the reply
 * into RespData, cacheData stores a list as JSON under memoryKey(), and queryCache reads that JSON
 * back. start receives three callbacks that all share one continuation, and the first to fire
 * resumes the caller. The list, which may be null, then goes to Result.requestNotNull.
 */
package com.hs.kmp.biz.quote.explore

import arrow.core.Either
import arrow.core.getOrElse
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
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.bean.ExploreModuleBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * 描述：【行情】 - 行情探索模块
 */
object ExploreModuleRepository {
    /** Callers reach this object as `ExploreModuleRepository.instance`. */
    val instance: ExploreModuleRepository get() = this


    /** 探索模块列表 */
    suspend fun queryExploreModules(): Result<List<ExploreModuleBean>, HsNetworkException> =
        Result.requestNotNull {
            // queryServer and setUrlParams both capture these values, so they share one request
            // target; the empty map means the POST sends no fields.
            val url = HSAppUrl.Platform
            val path = "/pdp/market/explore/modules"
            val param = mapOf<String, Any?>()
            val type = HSRequestType.FormJson
            // The caller stays suspended until the success, value or error callback passed to
            // start resumes cont.
            suspendCancellableCoroutine<List<ExploreModuleBean>?> { cont ->
                object : DcCommonApiProvider<List<ExploreModuleBean>?>() {

                    // Persists only when config.enabled is true. The write runs in a launched IO
                    // coroutine, so the caller does not wait for the database.
                    override fun cacheData(data: List<ExploreModuleBean>?) {
                        if (config.enabled) {
                            // The key is read before the launch, so the write uses the key as it
                            // is at call time.
                            val key = memoryKey()
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    JsonUtils.json.encodeToString(
                                        ListSerializer(ExploreModuleBean.serializer()).nullable,
                                        data
                                    )
                                } catch (e: Exception) {
                                    // After an encode failure json is null, and the insert below
                                    // still runs with that null under key.
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }

                    // Suspends until the IO coroutine resumes cacheCont. The result is null when
                    // there is no row, the read fails or decoding fails.
                    override suspend fun queryCache(): List<ExploreModuleBean>? =
                        suspendCancellableCoroutine { cacheCont ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                // With no row or a failed read, cache keeps this initial value and
                                // the decode step below decides the result.
                                var cache = ""
                                try {
                                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                    // Only the first row is used, and a null value_ leaves cache
                                    // unchanged.
                                    rows.getOrNull(0)?.value_?.let { cache = it }
                                } catch (e: Exception) {
                                    // 读取缓存失败时按空缓存继续解析
                                }
                                // Any decode exception is logged with the raw cached text and
                                // becomes null, so a bad cache entry never fails the query.
                                val data = try {
                                    JsonUtils.json.decodeFromString(
                                        ListSerializer(ExploreModuleBean.serializer()).nullable,
                                        cache
                                    )
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cache 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                // Both steps catch their own exceptions, so this resume is reached
                                // on every path through the launch.
                                cacheCont.resume(data)
                            }
                        }

                    // Builds a POST from the captured url, path, params and type, runs the request
                    // and parsing on IO, and converts the resulting Either with dcConvert.
                    override suspend fun queryServer() = ApiParams().let { params ->
                        params.baseUrl = url
                        params.urlPath = path
                        params.params = param
                        params.method = HSHttpMethod.post
                        params.type = type
                        // Because enabled is false, the parsing below takes the else branch and
                        // reads the list from the "data" field, not from the whole body.
                        params.enabled = false
                        params.timeoutMillis = null
                        withContext<Either<HttpError, RespData<List<ExploreModuleBean>?>>>(Dispatchers.IO) {
                            val either = Requests.requestOriginal(params)
                            // Transport-level errors are passed through as Left without any
                            // parsing.
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            // Left has already returned above, so body is the Right value and the
                            // "{}" fallback is not used here.
                            val body = either.getOrElse { "{}" }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                // A body that parses to an array or a primitive becomes an Unknown
                                // error. Malformed JSON throws instead and is caught by the outer
                                // catch.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                val fixedBody = Requests.fixResponseBody(element)
                                // In this branch the whole object is decoded as the list and a
                                // missing "ro" fails the call; with enabled set false above, it is
                                // not taken.
                                val data: RespData<List<ExploreModuleBean>?> = if (params.enabled) {
                                    // 整个响应体即为数据，"ro" 必须存在
                                    val roElement = fixedBody["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                    val list = JsonUtils.json.decodeFromJsonElement(
                                        ListSerializer(ExploreModuleBean.serializer()).nullable,
                                        fixedBody
                                    )
                                    RespData(ro, list)
                                } else {
                                    // Here "ro" is optional, so a missing field gives a null ro
                                    // rather than an error.
                                    val ro = fixedBody["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                    }
                                    var list: List<ExploreModuleBean>? = null
                                    val dataElement = fixedBody["data"]
                                    // A bad "data" field is logged and leaves list null, so the
                                    // call still succeeds. A bad "ro" field instead throws to the
                                    // outer catch and fails the call.
                                    if (dataElement != null) {
                                        try {
                                            list = JsonUtils.json.decodeFromJsonElement(
                                                ListSerializer(ExploreModuleBean.serializer()).nullable,
                                                dataElement
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixedBody["data"]}")
                                        }
                                    }
                                    RespData(ro, list)
                                }
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                // Any exception while parsing or decoding, including from
                                // responseChain, becomes an Unknown Left.
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }.dcConvert()
                    }
                }.apply {
                    // The apply block sets the provider's dcApiConfig to enabled and CACHE_SERVER
                    // and registers the same target. Only afterwards is config handed
                    // CacheConfigurer(false), which sets enabled false, ONLY_SERVER and the
                    // default dispatcher on the config it receives.
                    dcApiConfig.enabled = true
                    dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    setUrlParams(url, path, param, type)
                }.config(CacheConfigurer(false)).start(
                    ResumeOnSuccess(cont),
                    ResumeOnValue(cont),
                    ResumeOnError(cont)
                )
            }
        }
}
