/*
 * Supplies US option chain base data through the data-center provider contract. It caches the last
 * result as nullable JSON in a shared key-value repository, reads that JSON back, and fetches
 * fresh data with a POST request. cacheData and queryCache both use memoryKey() and do their
 * repository work in global-scope coroutines on Dispatchers.IO. queryServer builds ApiParams from
 * the constructor values and sends the raw response body through JSON parsing into a RespData.
 * That RespData goes through HSNetwork.responseChain and is then wrapped by dcConvert.
 */
package com.hs.kmp.biz.quote.option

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
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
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
 * The constructor values are used only by queryServer to fill ApiParams; a null requestType falls
 * back to FormJson, and null requestParams leaves the default params untouched.
 */
class OptionChainBaseFrameUsProvider(
    private val url: HSBaseUrl,
    private val apiPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<OptionBaseBean?>() {
    /**
     * The write is fire-and-forget: the method returns before the row is stored, and nothing
     * happens unless config.enabled is true.
     */
    override fun cacheData(data: OptionBaseBean?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // A null bean encodes to the JSON literal null, while an encoding exception stores
                // a null value instead.
                val value = try {
                    JsonUtils.json.encodeToString(
                        OptionBaseBean.serializer().nullable,
                        data as OptionBaseBean?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same key is written as key0 and key1, which is what lets queryCache find the
                // row by key0 alone.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = memoryKey,
                    key1 = memoryKey,
                    value = value
                )
            }
        }
    }

    /**
     * Bridges the IO lookup back to the caller: the launched coroutine resumes the continuation
     * with the decoded bean or null on every path.
     */
    override suspend fun queryCache(): OptionBaseBean? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cache = ""
            try {
                // first() takes only the first emission of the query flow, and getOrNull(0) yields
                // null when no row exists.
                val quo = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                cache = quo?.value_ ?: ""
            } catch (e: Exception) {
                // a failed lookup leaves the cache string empty
            }
            // A missing row, a null stored value or a failed lookup leaves the string empty, which
            // fails to decode and so ends as a logged null rather than an exception.
            val result = try {
                JsonUtils.json.decodeFromString(
                    OptionBaseBean.serializer().nullable,
                    cache
                )
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cache 解码异常", e, JsonUtils.getTag())
                null
            }
            cont.resume(result)
        }
    }

    override suspend fun queryServer(): DcServerResult<OptionBaseBean?> {
        val apiParams = ApiParams().apply {
            baseUrl = url
            urlPath = apiPath
            this@OptionChainBaseFrameUsProvider.requestParams?.let {
                this.params = it
            }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@OptionChainBaseFrameUsProvider.enabled
            timeoutMillis = this@OptionChainBaseFrameUsProvider.timeoutMillis
        }
        // Transport failures pass through as the same Left value, and dcConvert turns the Either
        // into the DcServerResult the caller expects.
        return dcConvert(withContext(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            return@withContext when (response) {
                is Either.Left -> {
                    Either.Left(response.value)
                }

                is Either.Right -> {
                    try {
                        val body = response.value
                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                        val jsonObj = JsonUtils.json.parseToJsonElement(
                            body
                        )
                        // A body that parses to an array or a primitive is rejected here as an
                        // Unknown error.
                        if (jsonObj !is JsonObject) {
                            HSKLog.error("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(
                                HttpError.Unknown(
                                    Exception("response 异常")
                                )
                            )
                        }
                        val fixedJsonObj = Requests.fixResponseBody(jsonObj)
                        // With enabled set, "ro" is mandatory and a missing one returns Left; the
                        // bean is decoded from the whole top-level object, not from a "data"
                        // field.
                        val data: RespData<OptionBaseBean> = if (apiParams.enabled) {
                            RespData(
                                ro = JsonUtils.json.decodeFromJsonElement(
                                    RespData.Ro.serializer(),
                                    fixedJsonObj["ro"] ?: return@withContext Either.Left(
                                        HttpError.Unknown(
                                            Exception("response 异常")
                                        )
                                    )
                                ),
                                data = JsonUtils.json.decodeFromJsonElement(
                                    OptionBaseBean.serializer().nullable,
                                    fixedJsonObj
                                )
                            )
                        } else {
                            // Without enabled, both fields are optional: absent keys give nulls,
                            // and a "data" decode failure is logged and becomes null so the
                            // request still succeeds, while a bad "ro" still throws to the outer
                            // catch.
                            RespData(
                                ro = fixedJsonObj["ro"]?.let { roElement ->
                                    JsonUtils.json.decodeFromJsonElement(
                                        RespData.Ro.serializer(),
                                        roElement
                                    )
                                },
                                data = fixedJsonObj["data"]?.let { dataElement ->
                                    try {
                                        JsonUtils.json.decodeFromJsonElement(
                                            OptionBaseBean.serializer().nullable,
                                            dataElement
                                        )
                                    } catch (e: Exception) {
                                        //Data解析失败，返回null
                                        HSKLog.error(
                                            "==HSRQUEST==",
                                            "Data解析错误(${apiParams.urlPath}): $e - ${fixedJsonObj["data"]}"
                                        )
                                        null
                                    }
                                }
                            )
                        }
                        // The shared response chain sees the RespData before it is returned as
                        // Right.
                        HSNetwork.responseChain(data)
                        Either.Right(data)
                    } catch (e: Exception) {
                        // Any parse or decode exception in this branch becomes HttpError.Unknown
                        // carrying the original exception.
                        HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        })
    }
}
