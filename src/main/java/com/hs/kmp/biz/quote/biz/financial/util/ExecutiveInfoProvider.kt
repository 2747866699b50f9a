/*
 * Fetches a list of GGYJBean records from a server endpoint and caches them as JSON in a shared
 * key-value store, for use through the DcCommonApiProvider base class. queryServer builds a POST
 * request from the constructor values, parses the JSON reply into a RespData, and converts the
 * resulting Either with dcConvert. cacheData writes the list under memoryKey() in a global-scope
 * IO coroutine, and queryCache reads the same key back. Cache failures in either direction are
 * logged and turn into null rather than an error.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.sqldelight.HSQuotations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The constructor values are used only to build the request in queryServer.
 */
class ExecutiveInfoProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * Returns at once: encoding and the store write run later on an IO coroutine in the global
     * scope, and nothing at all happens when config.enabled is false.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // If encoding throws, the error is logged and null is still written under the key.
                val cacheJson = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString<ArrayList<GGYJBean>?>(data as ArrayList<GGYJBean>?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same key is passed for both of the first two arguments of
                // insertOrReplaceItem.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, cacheJson)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Bridges the coroutine launched in the global scope back to the caller, which stays
        // suspended until it is resumed below.
        return suspendCancellableCoroutine {
            getGlobalScope().launch(Dispatchers.IO) {
                var cacheJson = ""
                try {
                    val value: HSQuotations? =
                        DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                    value?.value_?.let { v -> cacheJson = v }
                } catch (e: Exception) {
                    // 读取缓存失败时按空串继续解码
                }
                // If decoding fails, the error is logged and null is returned instead of an
                // exception, so the caller gets null for a bad cache entry.
                val cacheData = try {
                    JsonUtils.json.decodeFromString<ArrayList<GGYJBean>?>(cacheJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Always resumes with success, so queryCache never throws from the cache path.
                it.resumeWith(Result.success(cacheData))
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<Any?> {
        val param = ApiParams()
        param.also {
            it.baseUrl = baseUrl
            it.urlPath = path
            paramMap?.also { p -> it.params = p }
            it.method = HSHttpMethod.post
            // FormJson is used when no request type was given.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeout
        }

        // Network I/O and parsing run on Dispatchers.IO. The Either built here is passed to
        // dcConvert and cast to DcServerResult.
        return withContext<Either<HttpError, RespData<List<GGYJBean>?>>>(Dispatchers.IO) {
            val result = Requests.requestOriginal(param)
            // An HTTP failure returns early as Left with the original HttpError, and nothing is
            // parsed.
            val respDataJson = when (result) {
                is Either.Left -> return@withContext Either.Left(result.value)
                is Either.Right -> result.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $respDataJson")
                val jsonEle = JsonUtils.json.parseToJsonElement(respDataJson)
                return@withContext when (jsonEle) {
                    is JsonObject -> {
                        // The body goes through fixResponseBody before the ro and data fields are
                        // read.
                        val fixBody = Requests.fixResponseBody(jsonEle)
                        // With enabled set, a missing "ro" field ends the request as Left.
                        // Otherwise ro and data are optional.
                        val respData: RespData<List<GGYJBean>?> =
                            if (param.enabled) {
                                // 直接将整个 jsonObj 解析为 data
                                val ro = fixBody["ro"]
                                    ?: return@withContext Either.Left(
                                        HttpError.Unknown(Exception("response 异常"))
                                    )
                                RespData(
                                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                                    JsonUtils.json.decodeFromJsonElement<ArrayList<GGYJBean>?>(fixBody)
                                )
                            } else {
                                // 分别解析 ro 和 data 字段
                                val ro = fixBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                                // Stays null when "data" is absent or fails to decode. The decode
                                // error is logged, and the call still succeeds with ro.
                                var data: List<GGYJBean>? = null
                                try {
                                    data = fixBody["data"]?.let {
                                        JsonUtils.json.decodeFromJsonElement<ArrayList<GGYJBean>?>(it)
                                    }
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${param.urlPath}): $e - ${fixBody["data"]}"
                                    )
                                }
                                RespData(ro, data)
                            }
                        // responseChain sees every successfully parsed RespData before it is
                        // returned as Right.
                        HSNetwork.responseChain(respData)
                        Either.Right(respData)
                    }

                    else -> {
                        // Any top-level JSON that is not an object is treated as an unknown error.
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        Either.Left(
                            HttpError.Unknown(Exception("response 异常"))
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown while parsing becomes Left(HttpError.Unknown) carrying that
                // exception.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(
                    HttpError.Unknown(e)
                )
            }

        }.dcConvert() as DcServerResult<Any?>
    }
}
