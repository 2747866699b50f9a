/*
 * Fetches a combo option book snapshot with a POST request and keeps a JSON copy of it in the
 * shared key-value cache. queryServer builds ApiParams from the constructor values, runs
 * requestComboOptionSnapshot on the IO dispatcher and passes the resulting Either to dcConvert.
 * cacheData and queryCache both find the cache row through memoryKey(), so a value written under a
 * key is read back from that same key. Both use ComboOptionBookResponse's nullable serializer. The
 * file-level request function parses the raw body in both the enabled and the disabled response
 * layouts.
 */
package com.hs.kmp.biz.quote.biz.trade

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
import kotlinx.serialization.json.decodeFromJsonElement

class ComboOptionSnapshotProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<Any?>() {
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    /**
     * Query params are set only when given, so otherwise ApiParams keeps its own default. A null
     * requestType falls back to FormJson. The network call runs on Dispatchers.IO, and its Either
     * result goes to dcConvert unchanged.
     */
    private suspend fun queryServerResult(): Any? {
        val params = ApiParams()
        params.baseUrl = url
        params.urlPath = path
        if (queryParams != null) {
            params.params = queryParams
        }
        params.method = HSHttpMethod.post
        params.type = requestType ?: HSRequestType.FormJson
        params.enabled = enabled
        params.timeoutMillis = timeoutMillis
        val response = withContext(Dispatchers.IO) {
            requestComboOptionSnapshot(params)
        }
        return response.dcConvert()
    }

    /**
     * Does nothing unless config.enabled is set. The key is read before the launch, and the write
     * runs fire-and-forget on the global scope, so the caller returns before the row is stored. If
     * encoding throws, including a failed cast when data is not a ComboOptionBookResponse, the
     * error is logged and the row is written with a null value.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // 将查询数据进行缓存
                val dbValue = try {
                    val defJson = JsonUtils.json
                    @Suppress("UNCHECKED_CAST")
                    defJson.encodeToString(ComboOptionBookResponse.serializer().nullable, data as ComboOptionBookResponse?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, dbValue)
            }
        }
    }

    /**
     * Hands the result of a read on the global scope back to the caller by resuming the
     * continuation with the decoded model. Only the first row for memoryKey() is used. A missing
     * row or a failing query gives an empty string to the decoder. Any decode failure is logged
     * and yields null, so the caller gets null instead of an exception.
     */
    override suspend fun queryCache(): Any? {
        return suspendCancellableCoroutine<ComboOptionBookResponse?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val value = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val dataModel = try {
                    val defJson = JsonUtils.json
                    defJson.decodeFromString(ComboOptionBookResponse.serializer().nullable, value)
                } catch (e: Exception) {
                    HSKLog.error(
                        "JSON字符串 $value 解码异常",
                        e,
                        JsonUtils.getTag()
                    )
                    null
                }
                continuation.resume(dataModel)
            }
        }
    }
}

// 请求组合期权快照，并将响应解析为 RespData
private suspend fun requestComboOptionSnapshot(
    params: ApiParams
): Either<HttpError, RespData<ComboOptionBookResponse?>> {
    // Network failures are returned as they are. From here on, the code only deals with the raw
    // body string.
    val response = Requests.requestOriginal(params)
    if (response is Either.Left) {
        return Either.Left(response.value)
    }
    val responseString = when (response) {
        is Either.Right -> response.value
        is Either.Left -> "{}"
    }
    try {
        HSKLog.i("==HSRQUEST==", "响应数据: $responseString")
        val defJson = JsonUtils.json

        val jsonObject = defJson.parseToJsonElement(responseString)
        if (jsonObject !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }
        // 修复特殊格式的response
        val fixJsonObject = Requests.fixResponseBody(jsonObject)

        // When enabled is set, "ro" is required, and the model is decoded from the whole fixed
        // object, not from its "data" field. Any decode error reaches the outer catch and becomes
        // HttpError.Unknown.
        val result = if (params.enabled) {
            val roJson = fixJsonObject["ro"] ?: return Either.Left(
                HttpError.Unknown(
                    Exception("response 异常")
                )
            )
            // 解析ro对象
            val roBean = defJson.decodeFromJsonElement<RespData.Ro>(roJson)
            // 解析源结构的data对象
            val dataBean =
                defJson.decodeFromJsonElement<ComboOptionBookResponse?>(fixJsonObject)

            Pair(roBean, dataBean)

        } else {
            // 解析ro字段
            val roBean: RespData.Ro? = fixJsonObject["ro"]?.let {
                defJson.decodeFromJsonElement<RespData.Ro>(it)
            }

            // A "data" value that fails to decode is logged with the URL path and replaced by
            // null. A malformed "ro" above is not caught here, so it still fails the whole call
            // through the outer catch.
            val dataBean = fixJsonObject["data"]?.let { json ->
                try {
                    defJson.decodeFromJsonElement<ComboOptionBookResponse?>(json)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${fixJsonObject["data"]}")
                    null
                }
            }
            Pair(roBean, dataBean)
        }
        val resp = RespData(result.first, result.second)
        // Every parsed response goes through the shared response chain before it is returned,
        // whichever branch built it.
        HSNetwork.responseChain(resp)
        return (Either.Right(resp)) as Either<HttpError, RespData<ComboOptionBookResponse?>>
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        return Either.Left(HttpError.Unknown(e))
    }
}
