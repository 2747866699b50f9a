/*
 * Supplies bond order data to a data-center provider from both a local cache and a POST request.
 * cacheData encodes a result to JSON and stores it under memoryKey() on an IO coroutine.
 * queryCache reads the same key back and decodes it. queryServer builds request parameters from
 * the constructor values, sends them and parses the reply into RespData, with the enabled flag
 * choosing how the body is read. The Either result is then passed through dcConvert.
 */
package com.hs.kmp.trade.order.api

import arrow.core.Either
import com.hs.kmp.datacenter.util.DcServerResult
import arrow.core.getOrElse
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
import com.hs.kmp.trade.order.bean.BondOrderResponseBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The enabled flag does two jobs: it is sent with the request, and it selects which response
 * layout queryServer parses.
 */
class BondTodayListApiProvider(
    private val hsBaseUrl: HSBaseUrl,
    private val requestPath: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<BondOrderResponseBean>() {

    /**
     * Fire-and-forget: returns before the write runs. If encoding fails, a null value is still
     * written under the key, replacing whatever was cached there.
     */
    override fun cacheData(data: BondOrderResponseBean) {
        if (config.enabled) {
            // The key is taken once, before launching, so the same value fills both key arguments
            // of insertOrReplaceItem.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val jsonString = try {
                    JsonUtils.json.encodeToString<BondOrderResponseBean?>(data as BondOrderResponseBean?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, jsonString)
            }
        }
    }

    override suspend fun queryCache(): BondOrderResponseBean? {
        // Bridges the coroutine launched in the global scope back to this suspend call. resume is
        // reached exactly once, after both try blocks.
        return suspendCancellableCoroutine { it ->
            getGlobalScope().launch(Dispatchers.IO) {
                var jsonString = ""
                try {
                    // first() takes one emission from the query flow. getOrNull(0) gives null on
                    // an empty list, which leaves jsonString unchanged.
                    val quotation = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                    quotation?.value_?.let { value -> jsonString = value }
                } catch (e: Exception) {
                    // 查询缓存失败时按空字符串解码
                }
                val cacheData = try {
                    // Decode errors are logged and turned into a null result rather than thrown.
                    JsonUtils.json.decodeFromString<BondOrderResponseBean?>(jsonString)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonString 解码异常", e, JsonUtils.getTag())
                    null
                }
                it.resume(cacheData)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<BondOrderResponseBean> {
        val apiParams = ApiParams()
        apiParams.baseUrl = hsBaseUrl
        apiParams.urlPath = requestPath
        extraParams?.let {
            // params is only assigned when extraParams is non-null; otherwise ApiParams keeps its
            // own default.
            apiParams.params = extraParams as Map<String, Any>
        }
        apiParams.method = HSHttpMethod.post
        // A null requestType falls back to FormJson.
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = enabled
        apiParams.timeoutMillis = timeoutMillis

        return withContext<Either<HttpError, RespData<BondOrderResponseBean>>>(Dispatchers.IO) {
            val res = Requests.requestOriginal(apiParams)
            // Transport failures are returned as Left unchanged, skipping all parsing.
            if (res is Either.Left) {
                return@withContext Either.Left(res.value)
            }
            val respStr = res.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $respStr")
                val bodyElement = JsonUtils.json.parseToJsonElement(respStr)
                // A body that parses to an array or a primitive instead of an object becomes an
                // Unknown error.
                if (bodyElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val bodyObject = Requests.fixResponseBody(bodyElement)

                // When enabled is true, the whole body is decoded as the bean and ro is mandatory.
                // When it is false, ro and data are each optional. A data decode failure is logged
                // and becomes null, but an ro decode failure reaches the outer catch.
                val rspData = if (apiParams.enabled) {
                    // 整个响应体作为数据解析，ro 字段必须存在
                    val roElement = bodyObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    RespData(
                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement),
                        JsonUtils.json.decodeFromJsonElement<BondOrderResponseBean?>(bodyObject)
                    )
                } else {
                    val ro = bodyObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                    val data = bodyObject["data"]?.let {
                        try {
                            JsonUtils.json.decodeFromJsonElement<BondOrderResponseBean?>(it)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "Data解析错误(${apiParams.urlPath}): $e - ${bodyObject["data"]}")
                            null
                        }
                    }
                    RespData(ro, data)
                }
                // responseChain sees the parsed RespData before it is returned as Right.
                HSNetwork.responseChain(rspData)
                Either.Right(rspData)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
