/*
 * Fetches a batch of stock detail quotes over HTTP and keeps the last list as JSON in a key-value
 * cache under memoryKey(). cacheData encodes and writes the list in the background, queryCache
 * reads the first stored row back and decodes it, and queryServer posts the request and decodes
 * the "ro" and "data" fields of the response into a RespData. The cache write and the cache read
 * use the same nullable list serializer, so text stored by cacheData is what queryCache expects to
 * decode. Server failures travel as Left values and are passed through dcConvert.
 */
package com.hs.kmp.biz.quote.provider.http

import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.getOrElse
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
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailBatchQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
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
 * The constructor values are copied into a fresh ApiParams on each server query.
 */
class DetailApiProviderQueryServerSuspendRequest11(
    private val baseUrl: HSBaseUrl,
    private val path: String?,
    private val queryParams: Map<String?, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    /**
     * The write is launched on the global scope and this method returns at once, so a queryCache
     * issued right afterwards may not yet see the new value.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val json = try {
                    // A value that is not a list of StockDetailBatchQuoteBean fails either at this
                    // cast or during encoding, and the catch below turns that into null.
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(
                        ListSerializer(
                            StockDetailBatchQuoteBean.serializer()
                        ).nullable,
                        data as List<StockDetailBatchQuoteBean>?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                // The same key is passed as both of the first two arguments, and json may be null
                // after an encoding failure.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
            }
        }
    }
    
    /**
     * The read runs in a job launched on the global scope, so cancelling the caller does not
     * cancel that job.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cont ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // first() takes only the flow's current emission, and only the value_ of row 0 is
                // used.
                val data = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                data.getOrNull(0)?.value_?.let { cached = it }
            } catch (e: Exception) {
                // A failed cache read leaves the cached text empty
            }
            val json = try {
                JsonUtils.json.decodeFromString(
                    ListSerializer(
                        StockDetailBatchQuoteBean.serializer()
                    ).nullable,
                    cached
                )
            } catch (e: Exception) {
                // Any decode failure is logged with the raw cached text and yields null.
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            // The continuation is resumed on every path, so the caller is not left suspended.
            cont.resume(json)
        }
    }
    
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams()
        apiParams.baseUrl = baseUrl
        // A null path becomes an empty url path, and null queryParams leave the params of
        // ApiParams as they are.
        apiParams.urlPath = path.orEmpty()
        queryParams?.run {
            @Suppress("UNCHECKED_CAST")
            apiParams.params = this as Map<String, Any?>
        }
        // The method is always POST, and the request type falls back to FormJson when none is
        // given.
        apiParams.method = HSHttpMethod.post
        apiParams.type = (requestType ?: HSRequestType.FormJson)
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis
        
        return withContext(Dispatchers.IO) {
            // A failed request returns its error as Left straight away and skips all parsing.
            val res = Requests.requestOriginal(apiParams).getOrElse {
                return@withContext it.left()
            }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $res")
                val rootObj = JsonUtils.json.parseToJsonElement(res)
                // A root that is an array or a primitive is rejected as an unknown error.
                if (rootObj !is JsonObject) {
                    HSKLog.error("==HSRQUEST==", "响应解析错误")
                    return@withContext HttpError.Unknown(Exception("response 异常")).left()
                }
                
                @Suppress("UNCHECKED_CAST")
                val apiRes = if (apiParams.enabled) {
                    val jsonData = Requests.fixResponseBody(rootObj)
                    val ro =
                        jsonData["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }
                            ?: return@withContext HttpError.Unknown(Exception("response 异常")).left()
                    // The data field is decoded as the list here
                    val data = jsonData["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            ListSerializer(
                                StockDetailBatchQuoteBean.serializer()
                            ).nullable,
                            it
                        )
                    }
                    RespData(ro, data)
                } else {
                    val jsonData = Requests.fixResponseBody(rootObj)
                    val ro = jsonData["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    val data: List<StockDetailBatchQuoteBean>? = jsonData["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(
                                    StockDetailBatchQuoteBean.serializer()
                                ).nullable,
                                it
                            )
                        } catch (e: Exception) {
                            HSKLog.error("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${jsonData["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // The response passes through responseChain before Right is returned; an exception
                // there is caught below and becomes Left.
                HSNetwork.responseChain(apiRes as RespData<Any?>)
                apiRes.right()
            } catch (e: Exception) {
                HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
                // Every parse or decode exception in this block ends as HttpError.Unknown wrapping
                // the original exception.
                return@withContext HttpError.Unknown(e).left()
            }
        }.dcConvert()
    }
}
