/*
 * Supplies a list of ShareHoldChangeBean records to the DcCommonApiProvider base class from two
 * sources: a JSON copy stored in DcCacheUtil.commonRepository under memoryKey(), and a POST
 * request to the configured URL. cacheData and queryCache use the same nullable list serializer,
 * so a change to one must be matched in the other. queryServer builds ApiParams, parses the raw
 * response body into RespData itself, passes the result through HSNetwork.responseChain, and
 * converts the Either with dcConvert. Cache reads and writes run on Dispatchers.IO in the global
 * scope, and the request runs there through withContext.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.Either
import arrow.core.left
import arrow.core.right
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
import com.hs.kmp.biz.quote.biz.financial.bean.ShareHoldChangeBean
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * The enabled parameter only sets params.enabled, which picks the strict or lenient decoding
 * branch below; cacheData is governed separately by config.enabled from the base class.
 */
internal class RepurchaseListApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * The write is fire-and-forget, so the data may not be stored yet when this returns; the key
     * is computed before launch.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val text =
                    try {
                        // If data is not a List at all, the cast throws, and the catch turns that
                        // into a null text.
                        @Suppress("UNCHECKED_CAST")
                        JsonUtils.json.encodeToString(
                            ListSerializer(ShareHoldChangeBean.serializer()).nullable,
                            data as List<ShareHoldChangeBean>?,
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                // A null text, from an encode failure, is still passed to insertOrReplaceItem
                // under the same key.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, text)
            }
        }
    }

    /**
     * Bridges the launched IO job back to the caller; both steps catch their exceptions, so resume
     * is reached once per call. Cancelling the caller does not cancel the launched job.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            val value =
                try {
                    // Takes the first emission of the flow and its first row; a missing row, a
                    // null value or a read error all become an empty string.
                    DcCacheUtil.commonRepository
                        .selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)
                        ?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
            val result =
                try {
                    // An empty string fails to decode, so an empty cache is logged as a decode
                    // error and yields null; a stored JSON null also decodes to null.
                    JsonUtils.json.decodeFromString(
                        ListSerializer(ShareHoldChangeBean.serializer()).nullable,
                        value,
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $value 解码异常", e, JsonUtils.getTag())
                    null
                }
            cont.resume(result)
        }
    }

    /**
     * The cast is unchecked; queryServerResult returns whatever dcConvert produces.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        queryParams?.let { params.params = it }
        params.method = HSHttpMethod.post
        // The method is always POST; a null request type falls back to FormJson.
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeout

        val data = withContext(Dispatchers.IO) {
            // On Right, the raw body string is parsed here; transport errors on Left pass through
            // unchanged.
            Requests.requestOriginal(params).fold<Either<HttpError, RespData<List<ShareHoldChangeBean>>>>(
                ifRight = { res1 ->
                    try {
                        // 记录响应报文
                        HSKLog.i("==HSRQUEST==", "响应数据: $res1")
                        val respJson = JsonUtils.json.parseToJsonElement(res1)
                        // Valid JSON that is not an object is rejected here, while invalid JSON
                        // throws in parseToJsonElement and reaches the outer catch.
                        if (respJson !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@fold HttpError.Unknown(Exception("response 异常")).left()
                        }
                        val mapResult = Requests.fixResponseBody(respJson)
                        // With isEnabled, a missing "ro" fails the whole call, and the list is
                        // decoded from the "data" field; any decode error there reaches the
                        // outer catch and becomes HttpError.Unknown.
                        val resp = if (params.enabled) {
                            val roJson = mapResult["ro"]
                                ?: return@fold HttpError.Unknown(Exception("response 异常")).left()
                            RespData(
                                JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJson),
                                mapResult["data"]?.let {
                                    JsonUtils.json.decodeFromJsonElement(
                                        ListSerializer(ShareHoldChangeBean.serializer()).nullable,
                                        it,
                                    )
                                },
                            )
                        } else {
                            // In the lenient branch a missing "ro" gives a null Ro, and a data
                            // decode error is logged and yields a null list. A malformed "ro"
                            // still throws to the outer catch.
                            RespData(
                                mapResult["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                },
                                try {
                                    mapResult["data"]?.let {
                                        JsonUtils.json.decodeFromJsonElement(
                                            ListSerializer(ShareHoldChangeBean.serializer()).nullable,
                                            it,
                                        )
                                    }
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${path}): $e - ${mapResult["data"]}")
                                    null
                                },
                            )
                        }
                        // An exception thrown by responseChain also becomes HttpError.Unknown
                        // through the outer catch.
                        HSNetwork.responseChain(resp)
                        resp.right()
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        HttpError.Unknown(e).left()
                    }
                },
                ifLeft = { err -> err.left() },
            )
        }
        return data.dcConvert()
    }
}
