/*
 * Supplies the delivery list to a data-center provider, either from a local key-value cache or
 * from a POST request. cacheData serializes a bean on a background coroutine and stores it under
 * memoryKey(), and queryCache reads that same key back and decodes it. queryServer builds request
 * parameters from the constructor values, parses the raw response into RespData, and hands the
 * resulting Either to dcConvert.
 */
package com.hs.kmp.biz.trade.orderlist

import arrow.core.Either
import arrow.core.flatMap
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
import com.hs.kmp.biz.trade.orderlist.bean.DeliverListBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * The constructor values are read only by queryServer. Caching is gated by the inherited
 * config.enabled, not by the enabled flag here.
 */
class DeliverListRequestProvider(
    private val url: HSBaseUrl,
    private val urlPath: String,
    private val formParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<DeliverListBean?>() {
    override fun cacheData(data: DeliverListBean?) {
        if (config.enabled) {
            val key = this.memoryKey()
            // The write runs on its own launched job, so the caller returns before the row is
            // stored.
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // With the nullable serializer, a null bean is encoded too, so a null result
                    // is cached like any other value.
                    JsonUtils.json.encodeToString(DeliverListBean.serializer().nullable, data as DeliverListBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The key is passed as both the first and second argument. json is null here if
                // encoding failed.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): DeliverListBean? {
        // The IO work is bridged back to the caller. Every path below ends in the single resume
        // call, so the caller is always resumed once.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cacheJson = ""
                try {
                    // first() takes only the flow's first emission, and getOrNull(0) turns an
                    // empty result list into null.
                    val item = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                    item?.value_?.let { cacheJson = it }
                } catch (e: Exception) {
                    // a failed lookup falls back to decoding an empty string
                }
                // A missing or failed lookup leaves cacheJson empty. Any decode failure is logged
                // and yields null, never an exception.
                val cached = try {
                    JsonUtils.json.decodeFromString(DeliverListBean.serializer().nullable, cacheJson)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cached)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<DeliverListBean?> {
        val param = ApiParams().apply {
            baseUrl = this@DeliverListRequestProvider.url
            urlPath = this@DeliverListRequestProvider.urlPath
            // The params are only assigned when formParams is non-null, so ApiParams keeps its own
            // default otherwise.
            formParams?.let { this.params = it }
            method = HSHttpMethod.post
            // The method is always POST, and the body type falls back to FormJson when requestType
            // is null.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@DeliverListRequestProvider.enabled
            timeoutMillis = this@DeliverListRequestProvider.timeoutMillis
        }
        val either = withContext(Dispatchers.IO) {
            // A Left from requestOriginal passes through unchanged. Only a successful response
            // string is parsed here.
            Requests.requestOriginal(param).flatMap { respStr ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $respStr")
                    val respJson = JsonUtils.json.parseToJsonElement(respStr)
                    // A top-level array or primitive is rejected as an unknown error.
                    if (respJson !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val ret = Requests.fixResponseBody(respJson)
                    // When enabled, a missing "ro" fails the whole request, and the bean is
                    // decoded from the entire fixed body. Otherwise both parts are optional and
                    // the bean comes from the "data" field.
                    val data = if (param.enabled) {
                        RespData(
                            ro = ret["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                                ?: return@flatMap Either.Left(HttpError.Unknown(Exception("response 异常"))),
                            data = JsonUtils.json.decodeFromJsonElement(DeliverListBean.serializer().nullable, ret),
                        )
                    } else {
                        RespData(
                            ro = ret["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                            data = ret["data"]?.let {
                                // A bad "data" payload is logged and becomes null instead of
                                // failing the response.
                                try {
                                    JsonUtils.json.decodeFromJsonElement(DeliverListBean.serializer().nullable, it)
                                } catch (e: Exception) {
                                    HSKLog.e(
                                        "==HSRQUEST==",
                                        "Data解析错误(${param.urlPath}): $e - ${ret["data"]}"
                                    )
                                    null
                                }
                            },
                        )
                    }
                    data.also {
                        // responseChain sees the RespData before it is wrapped in Right.
                        HSNetwork.responseChain(it)
                    }.let { Either.Right(it) }
                } catch (e: Exception) {
                    // Any other parse or decode exception becomes an Unknown error.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }
        return either.dcConvert()
    }
}
