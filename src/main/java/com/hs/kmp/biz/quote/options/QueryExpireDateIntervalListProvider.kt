/*
 * Supplies option expiry date interval data to the DcCommonApiProvider framework by providing its
 * cache write, cache read and server query. Responses are cached as JSON in the common repository
 * under memoryKey(), which is stored as both key0 and key1 and read back by key0. The server query
 * builds a POST ApiParams from the constructor values, runs expireDateIntervalRequest on the IO
 * dispatcher, and converts the Either result with dcConvert. expireDateIntervalRequest requires a
 * JSON object body, decodes "ro" and the payload according to apiParams.enabled, and passes each
 * parsed response to HSNetwork.responseChain.
 */
package com.hs.kmp.biz.quote.options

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
import com.hs.kmp.biz.quote.options.bean.QueryExpireDateIntervalResp
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.sqldelight.HSQuotations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/**
 * 期权到期日区间列表数据提供者
 * */
class QueryExpireDateIntervalListProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<QueryExpireDateIntervalResp>() {

    /**
     * Nothing is cached unless config.enabled is true. The write is launched on the global scope
     * and never awaited, so a queryCache made right afterwards may not see it yet.
     */
    override fun cacheData(data: QueryExpireDateIntervalResp) {
        if (config.enabled) {
            // The key is read before the launch, so the coroutine writes under the key as it was
            // at call time.
            val memoryKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // The same key is stored as both key0 and key1.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key0 = memoryKey,
                    key1 = memoryKey,
                    value = try {
                        JsonUtils.json.encodeToString(QueryExpireDateIntervalResp.serializer(), data)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        // On an encoding failure, null is stored under the key, and queryCache
                        // later reads that back as no cached value.
                        null
                    }
                )
            }
        }
    }

    /**
     * The lookup runs in a separate coroutine on the global scope, and its result is handed back
     * through the continuation. resume is reached on every path, because both read failures and
     * decode failures are caught before it.
     */
    override suspend fun queryCache(): QueryExpireDateIntervalResp? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cacheString = ""
            try {
                // first() takes only the current emission of the key0 query, and only the value of
                // the first row is used.
                val quotations: List<HSQuotations> = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                quotations.getOrNull(0)?.value_?.let { cacheString = it }
            } catch (e: Exception) {
                // 读取缓存失败时按空字符串解析
            }
            val cache = try {
                // The nullable serializer lets a stored JSON null decode to null. Any decode error
                // is logged and also gives null.
                JsonUtils.json.decodeFromString(QueryExpireDateIntervalResp.serializer().nullable, cacheString)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(cache)
        }
    }

    override suspend fun queryServer(): DcServerResult<QueryExpireDateIntervalResp> {
        // The method is always POST, and the type falls back to FormJson when requestType is null.
        // params is assigned only when queryParams is non-null; otherwise ApiParams keeps its own
        // value.
        val params = ApiParams().apply {
            this.baseUrl = this@QueryExpireDateIntervalListProvider.baseUrl
            this.urlPath = this@QueryExpireDateIntervalListProvider.path
            queryParams?.let {
                this.params = it
            }
            this.method = HSHttpMethod.post
            this.type = requestType ?: HSRequestType.FormJson
            this.enabled = this@QueryExpireDateIntervalListProvider.enabled
            this.timeoutMillis = this@QueryExpireDateIntervalListProvider.timeoutMillis
        }
        // Both the network call and the parsing run on the IO dispatcher, and dcConvert then maps
        // the Either into a DcServerResult.
        return withContext(Dispatchers.IO) {
            expireDateIntervalRequest(params)
        }.dcConvert()
    }

}

/**
 * 请求到期日区间数据并解析响应
 */
private suspend fun expireDateIntervalRequest(apiParams: ApiParams): Either<HttpError, RespData<QueryExpireDateIntervalResp>> {
    val result = Requests.requestOriginal(apiParams)
    return when (result) {
        is Either.Left<HttpError> -> {
            // HTTP-level errors are returned unchanged.
            Either.Left(result.value)
        }

        is Either.Right<String> -> {
            try {
                val rspString = result.value
                HSKLog.i("==HSRQUEST==", "响应数据: $rspString")
                val jsonElement = JsonUtils.json.parseToJsonElement(rspString)
                // Only a JSON object can carry "ro" and "data", so any other top-level value ends
                // the call as Left.
                if (jsonElement !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val fixJsonElement = Requests.fixResponseBody(jsonElement)
                // With enabled set, a missing "ro" returns Left at once. The payload is decoded
                // from the whole object, and any decode failure falls to the outer catch.
                val respData = if (apiParams.enabled) {
                    val roJsonElement = fixJsonElement["ro"]
                        ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                    val ro: RespData.Ro =
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roJsonElement)
                    val data: QueryExpireDateIntervalResp =
                        JsonUtils.json.decodeFromJsonElement(QueryExpireDateIntervalResp.serializer(), fixJsonElement)
                    RespData<QueryExpireDateIntervalResp>(ro, data)
                } else {
                    // Without enabled, a missing "ro" gives a null ro instead of an error.
                    val ro: RespData.Ro? = fixJsonElement["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var data: QueryExpireDateIntervalResp? = null
                    val dataJsonElement = fixJsonElement["data"]
                    if (dataJsonElement != null) {
                        try {
                            data = JsonUtils.json.decodeFromJsonElement(
                                QueryExpireDateIntervalResp.serializer(),
                                dataJsonElement
                            )
                        } catch (e: Exception) {
                            // A "data" member that fails to decode is logged and left null, and
                            // the call still returns Right.
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data解析错误(${apiParams.urlPath}): $e - ${fixJsonElement["data"]}"
                            )
                        }
                    }
                    RespData<QueryExpireDateIntervalResp>(ro, data)
                }
                // responseChain runs before the return, so a failure inside it turns the call into
                // Left.
                HSNetwork.responseChain(respData)
                return Either.Right(respData)
            } catch (e: Exception) {
                // Any remaining parse or decode exception is wrapped as HttpError.Unknown.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
    }
}
