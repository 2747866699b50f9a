/*
 * Fetches a conditional-trade list from a server and keeps a JSON copy in a shared key-value
 * cache, as a DcCommonApiProvider subclass. queryServer builds a POST request from the constructor
 * values, parses the raw body into a RespData, runs it through HSNetwork.responseChain and
 * converts the Either into a DcServerResult. cacheData serializes the bean under memoryKey() on a
 * background coroutine, and queryCache reads that same key back and decodes it. Every read, write
 * and decode failure is logged or swallowed, so callers see null or a Left rather than an
 * exception.
 */
package com.hs.kmp.trade.order.api

import arrow.core.Either
import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.left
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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.trade.order.bean.CondTradeListBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * The constructor values are copied into ApiParams on each queryServer call; the enabled flag here
 * also decides how the response body is split into ro and data.
 */
class CondRealListApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
): DcCommonApiProvider<CondTradeListBean>() {
    override suspend fun queryCache(): CondTradeListBean? {
        // The cache read runs on a global-scope IO coroutine and resumes this suspended call with
        // its result, so cancelling the caller does not stop the launched read.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // A missing row or a failed read falls back to empty text, which the decode
                    // step below turns into null after logging.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val t: CondTradeListBean? = try {
                    JsonUtils.json.decodeFromString(CondTradeListBean.serializer().nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(t)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<CondTradeListBean> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // Params are only replaced when paramMap is non-null; otherwise ApiParams keeps its
            // own default.
            this@CondRealListApiProvider.paramMap?.let { this.params = it as Map<String, Any> }
            this.method = HSHttpMethod.post
            // A null requestType means the request is sent as FormJson.
            this.type = this@CondRealListApiProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@CondRealListApiProvider.enabled
            this.timeoutMillis = this@CondRealListApiProvider.timeout
        }

        val result: Either<HttpError, RespData<CondTradeListBean>> = withContext(Dispatchers.IO) {
            // A transport failure leaves withContext at once as a Left, skipping parsing and
            // responseChain.
            val response = Requests.requestOriginal(params).fold(
                { httpError -> return@withContext httpError.left() },
                { response -> response }
            )

            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                // A body that is valid JSON but not an object, such as an array, becomes
                // HttpError.Unknown.
                var respJsonData: JsonObject = JsonUtils.json.parseToJsonElement(response)
                        as? JsonObject
                    ?: run {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Exception("response 异常").let { HttpError.Unknown(it).left() }
                    }

                // The body is normalized before "ro" or "data" is looked up, so both branches
                // below read the fixed object.
                respJsonData = Requests.fixResponseBody(respJsonData)

                val respData = if (params.enabled) {
                    // "ro" is required here and the whole body is decoded as the payload
                    val roElement = respJsonData["ro"]
                        ?: return@withContext Exception("response 异常").let { HttpError.Unknown(it).left() }
                    RespData(
                        ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                        data = JsonUtils.json.decodeFromJsonElement(CondTradeListBean.serializer().nullable, respJsonData)
                    )
                } else {
                    // With enabled false, both "ro" and "data" are optional, and a payload that
                    // fails to decode is logged and kept as null while ro is still returned.
                    RespData(
                        ro = respJsonData["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                        data = respJsonData["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(CondTradeListBean.serializer().nullable, it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${respJsonData["data"]}"
                                )
                                null
                            }
                        }
                    )
                }
                // responseChain runs inside the try, so an exception it throws is caught below and
                // reported as HttpError.Unknown.
                HSNetwork.responseChain(respData)
                Either.Right(respData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                HttpError.Unknown(e).left()
            }
        }
        return result.dcConvert()
    }

    override fun cacheData(data: CondTradeListBean) {
        // Caching is gated by the base provider's config, not by this class's enabled constructor
        // value.
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // When encoding fails, the log is written and a null value is still inserted under
                // the key, replacing any earlier entry.
                val value = try {
                    JsonUtils.json.encodeToString(CondTradeListBean.serializer().nullable, data as CondTradeListBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    memoryKey,
                    memoryKey,
                    value
                )
            }
        }
    }
}
