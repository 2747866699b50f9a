/*
 * Fetches an OptionCombProfitLossResp over an HTTP POST and keeps a JSON copy of it in the common
 * cache repository, keyed by memoryKey(). queryServer turns the constructor values into ApiParams,
 * performs the request on Dispatchers.IO and decodes the body into a RespData. It runs that
 * RespData through HSNetwork.responseChain and wraps the Either outcome with dcConvert. cacheData
 * encodes a response and stores it from a background coroutine, and queryCache reads the first
 * stored row and decodes it, giving null when nothing usable is there. The constructor's enabled
 * flag only selects the body-decoding path, while caching depends on config.enabled.
 */
package com.hs.kmp.biz.quote.options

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
import com.hs.kmp.biz.quote.options.bean.OptionCombProfitLossResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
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
 * Carries the settings for one request; without a map the ApiParams params keep their default, and
 * without a requestType FormJson is used.
 */
internal class QueryCombOptionProfitLossParamProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    override fun cacheData(data: Any?) {
        // Caching happens only while config.enabled is true; memoryKey() is evaluated before the
        // launch, on the caller's thread.
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched without being awaited, so the call returns before the row is
            // stored and a queryCache issued right after can miss it.
            getGlobalScope().launch(Dispatchers.IO) {
                val content = try {
                    // Passing null or any type other than OptionCombProfitLossResp makes this cast
                    // throw, which the catch handles the same way as a failed encode.
                    JsonUtils.json.encodeToString(OptionCombProfitLossResp.serializer(), data as OptionCombProfitLossResp)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // Reached even when encoding failed, in which case the row for this key is
                // overwritten with null content.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, content)
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Turns the repository flow into a suspend result by reading in a global-scope coroutine
        // and resuming the continuation once with the decoded value or null.
        return suspendCancellableCoroutine<OptionCombProfitLossResp?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var content = ""
                try {
                    // Reads only the first flow emission and its first row; a missing row, a null
                    // value_ or an exception during the read leaves content empty.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_?.let {
                        content = it
                    }
                } catch (e: Exception) {
                    // a failed cache read falls back to empty content
                }
                val result = try {
                    // A stored JSON null decodes to null through the nullable serializer, and
                    // empty or malformed content ends in the catch with null too, so callers
                    // cannot tell an absent entry from a broken one.
                    JsonUtils.json.decodeFromString(OptionCombProfitLossResp.serializer().nullable, content)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(result)
            }
        }
    }

    /**
     * The dcConvert result is cast to DcServerResult, and a value of another type would raise
     * ClassCastException at this point.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams().apply {
            this.baseUrl = this@QueryCombOptionProfitLossParamProvider.url
            this.urlPath = this@QueryCombOptionProfitLossParamProvider.path
            this@QueryCombOptionProfitLossParamProvider.map?.let { this@apply.params = it }
            this.method = HSHttpMethod.post
            // The HTTP method is fixed to POST; only the body type falls back, to FormJson, when
            // requestType is null.
            this.type = this@QueryCombOptionProfitLossParamProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@QueryCombOptionProfitLossParamProvider.enabled
            this.timeoutMillis = this@QueryCombOptionProfitLossParamProvider.timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            // A Left from the transport layer is forwarded as is, with no parsing attempted.
            when (val originResult = Requests.requestOriginal(params)) {
                is Either.Left -> {
                    Either.Left(originResult.value)
                }

                is Either.Right -> {
                    val responseText = originResult.value
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                        val respJson = JsonUtils.json.parseToJsonElement(responseText)
                        // A response that parses to an array or primitive is refused with an
                        // Unknown error, since fields are looked up by name below.
                        if (respJson !is JsonObject) {
                            HSKLog.error("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val fixedRespJson = Requests.fixResponseBody(respJson)
                        // When enabled is true, ro must be present and the entire fixed object,
                        // not a data field, is decoded as OptionCombProfitLossResp, so both values
                        // are read from the same top-level JSON.
                        val followsObject = if (params.enabled) {
                            val ro = fixedRespJson["ro"]
                            if (ro == null) {
                                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            RespData(
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro),
                                JsonUtils.json.decodeFromJsonElement(OptionCombProfitLossResp.serializer(), fixedRespJson)
                            )
                        } else {
                            // When enabled is false, ro may be missing and only the data field is
                            // decoded; if that decode fails it is logged, data becomes null and ro
                            // is still returned.
                            val ro =
                                fixedRespJson["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
                            val data =
                                fixedRespJson["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement(
                                            OptionCombProfitLossResp.serializer(),
                                            it
                                        )
                                    } catch (e: Exception) {
                                        // 记录具体解析错误但继续处理
                                        HSKLog.error(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $e - ${fixedRespJson["data"]}"
                                        )
                                        null
                                    }
                                }
                            RespData(ro = ro, data = data)
                        }
                        // 响应拦截器
                        HSNetwork.responseChain(followsObject)
                        // responseChain receives the RespData before it is returned; an exception
                        // it throws, or one from a decode above without its own catch, is mapped
                        // to Left(HttpError.Unknown).
                        Either.Right(followsObject)
                    } catch (e: Exception) {
                        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        }.dcConvert()
    }
}
