/*
 * Shared request helpers for subclasses: choosing the request encoding, resolving a host from a
 * short string index, and a suspend request through DcInstanceHolder whose read strategy follows
 * the cache flag. Private inline helpers turn a raw response string into RespData, write a value
 * as JSON under a memoryKey, and read it back to resume a continuation. The reified T from each
 * caller drives every serializer lookup, so a type without a serializer ends in the catch paths.
 */
package com.hs.kmp.biz.net.retrofit

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.serializer
import kotlin.Result

open class RetrofitVM {

    /**
     * 将 isForm 标志转换为 HSRequestType
     * true -> Form, false -> FormJson
     */
    protected fun getRequestType(isForm: Boolean): HSRequestType {
        return if (isForm) HSRequestType.Form else HSRequestType.FormJson
    }

    // 根据baseUrl的索引创建baseUrl
    protected fun createHSBaseUrl(baseUrl: String): HSBaseUrl {
        // Matching is exact string equality, so "9" gives HSAppUrl.NEWS, while "10", " 1" or a
        // full URL all fall through to HSAppUrl.Custom, which carries the raw string.
        return when(baseUrl) {
            "1" -> HSAppUrl.Platform
            "2" -> HSAppUrl.Hq
            "3" -> HSAppUrl.GlobalHq
            "4" -> HSAppUrl.Trade
            "5" -> HSAppUrl.Finance
            "6" -> HSAppUrl.Gateway
            "7" -> HSAppUrl.UBA
            "8" -> HSAppUrl.ExtPlatform
            "9" -> HSAppUrl.NEWS
            else -> HSAppUrl.Custom(baseUrl)
        }
    }

    /**
     * Requests urlPath on the host that baseUrl names (see createHSBaseUrl), with FormJson
     * parameters, and returns the server's answer. With cache on, the answer is also stored and a
     * cached copy is read first; a failure throws HsNetworkException.
     */
    protected suspend inline fun <reified T> requestSuspend(
        baseUrl: String,
        urlPath: String,
        params: Map<String, Any?>,
        cache: Boolean,
    ): T = DcInstanceHolder.suspendRequest<T>(
        createHSBaseUrl(baseUrl), urlPath, params, getRequestType(false),
        if (cache) DcReadStrategyType.CACHE_SERVER else DcReadStrategyType.ONLY_SERVER, cache,
    ) as T

    /**
     * 发起原始网络请求并解析响应。
     *
     * @param params API 请求参数
     * @return [Either.Right] 解析后的响应数据，[Either.Left] 请求或解析错误
     */
    private suspend inline fun <reified T> fetchResponse(params: ApiParams): Either<HttpError, RespData<T>> {
        // requestOriginal yields Left with an HttpError or Right with the body text, and fold maps
        // both sides into Either<HttpError, RespData<T>>.
        return Requests.requestOriginal(params)
            .fold({
                // Transport errors pass through unchanged, with no parsing and no response chain.
                Either.Left(it) // 网络请求失败，直接返回错误信息
            }, {
                // 网络请求成功，尝试解析响应数据
                val responseData = try {
                    HSKLog.i("==HSRQUEST==","响应数据: $it")
                    val responseJson = JsonUtils.json.parseToJsonElement(it)
                    // A top-level array or primitive, such as [1,2], is rejected here. The bare
                    // return exits fetchResponse itself, because a bare return inside a lambda
                    // compiles only when that lambda is inlined.
                    val jsonObject = if (responseJson !is JsonObject) {
                        HSKLog.e("==HSRQUEST==","响应解析错误")
                        return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    } else {
                        Requests.fixResponseBody(responseJson)
                    }
                    // With enabled set, T describes the whole body including ro. A missing ro
                    // returns Left, and an ro or T decode error reaches the outer catch as Left.
                    if (params.enabled) {
                        // 整个响应体作为数据反序列化，ro 必须存在
                        val ro = JsonUtils.json.decodeFromJsonElement(
                            RespData.Ro.serializer(),
                            jsonObject["ro"] ?: return Either.Left(
                                HttpError.Unknown(Exception("response 异常"))
                            )
                        )
                        val responseBody = JsonUtils.json.decodeFromJsonElement<T>(jsonObject)

                        // The response chain runs only after a RespData has been built, never for
                        // a Left result.
                        val responseData = RespData(ro, responseBody)
                        // 触发响应拦截链
                        HSNetwork.responseChain(responseData)
                        responseData
                    } else {
                        // 仅反序列化 data 字段，ro 可缺省
                        val ro = jsonObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                        
                        val responseBody = try {
                            jsonObject["data"]?.let { JsonUtils.json.decodeFromJsonElement<T>(it)}
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}"
                            )
                            null
                        }
                            
                        val responseData = RespData(ro, responseBody)
                        // 触发响应拦截链
                        HSNetwork.responseChain(responseData)
                        responseData
                    }
                } catch (e: Exception) {
                    // Any exception from JSON parsing, fixResponseBody, ro or T decoding, or the
                    // response chain becomes HttpError.Unknown wrapping it.
                    HSKLog.e("==HSRQUEST==","响应解析错误: $e}")
                    return Either.Left(HttpError.Unknown(e))
                }
                Either.Right(responseData)
            })
    }

    /**
     * 将响应数据保存到缓存仓库。
     * @param memoryKey 缓存存储键
     * @param data 要缓存的数据对象，序列化失败时存入 null
     */
    private suspend inline fun <reified T> saveToCache(memoryKey: String, data: T) {
        // The same memoryKey fills the first two arguments. When encoding fails, the write still
        // happens with null as the stored value.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey, // 以 memoryKey 本身作为缓存存储键
            try {
                // The serializer is looked up through serializersModule, so contextual serializers
                // registered there apply.
                JsonUtils.json.encodeToString(JsonUtils.json.serializersModule.serializer<T>(), data)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }

    /**
     * 尝试从缓存仓库读取数据并 resume 协程。
     * 读取失败时按空字符串解码，解码失败则 resume null。
     * @param provider 数据提供者，用于获取 memoryKey 以定位缓存数据
     */
    private suspend inline fun <reified T> resumeFromCache(
        provider: DcProvider,
        continuation: CancellableContinuation<T?>,
    ) {
        var cacheData = ""
        // Only the first emission of the key's flow and only its first row are read. An empty
        // list, a null value_ or a thrown read leaves cacheData as the empty string.
        try {
            DcCacheUtil.commonRepository.selectByKey0(provider.memoryKey())
                .first().getOrNull(0)?.value_?.let { cacheData = it }
        } catch (e: Exception) {
            // 读取失败时保留空字符串
        }
        val result = try {
            // A nullable serializer is used, so a stored JSON null decodes to null. The empty
            // string is not valid JSON, so a cache miss also ends as null through the catch.
            JsonUtils.json.decodeFromString(JsonUtils.json.serializersModule.serializer<T?>(), cacheData)
        } catch (e: Exception) {
            HSKLog.error("JSON字符串 $cacheData 解码异常", e, JsonUtils.getTag())
            null
        }
        // Resumes with success whether the read hit, missed or failed to decode, so the caller
        // sees a miss or a corrupt entry as null rather than as an exception.
        continuation.resumeWith(Result.success(result))
    }
}
