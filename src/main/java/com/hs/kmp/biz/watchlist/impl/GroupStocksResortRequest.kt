/*
 * Sends a watchlist resort request and decodes the reply into RespData<EmptyData>. The top-level
 * function turns transport failures and any parse or decode exception into Either.Left. It decodes
 * strictly or leniently depending on param.enabled. The provider class builds POST ApiParams and
 * goes through Requests.request instead. It also writes and reads cached results under memoryKey()
 * on background jobs.
 */
package com.hs.kmp.biz.watchlist.impl

import arrow.core.Either
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import com.hs.kmp.datacenter.util.DcServerResult

internal suspend fun groupStocksResortRequest(param: ApiParams): Either<HttpError, RespData<EmptyData>> {
    // Transport errors from the raw request are returned unchanged, and no parsing is attempted.
    val data = when (val originalData = Requests.requestOriginal(param)) {
        is Either.Right -> {
            originalData.value
        }

        is Either.Left -> {
            return Either.Left(originalData.value)
        }
    }
    return try {
        HSKLog.i(
            "==HSRQUEST==",
            "响应数据: $data"
        )
        val root = JsonUtils.json.parseToJsonElement(data)
        // A body that is valid JSON but not an object, such as an array or a bare string, is
        // reported as an unknown error.
        if (root !is JsonObject) {
            HSKLog.e("==HSRQUEST==", "响应解析错误")
            return Either.Left(HttpError.Unknown(Exception("response 异常")))
        }

        val fixBody: JsonObject = Requests.fixResponseBody(root)
        // On the strict path ro is mandatory, and a missing ro yields Left. A present ro that
        // fails to decode throws and becomes Left in the outer catch.
        val respData = if (param.enabled) {
            val ro = fixBody["ro"] ?: return Either.Left(
                HttpError.Unknown(
                    Exception("response 异常")
                )
            )
            val respRo = JsonUtils.json.decodeFromJsonElement(
                RespData.Ro.serializer(),
                ro
            )
            // the whole response body is decoded as the data
            val respData = JsonUtils.json.decodeFromJsonElement<EmptyData?>(fixBody)
            RespData(
                ro = respRo, data = respData
            )
        } else {
            // On the lenient path, ro and data may each be absent and become null. A data field
            // that fails to decode is logged and dropped, while a bad ro still throws to the outer
            // catch.
            val ro = fixBody["ro"]
                ?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it) }
            val data = fixBody["data"]?.let {
                try {
                    JsonUtils.json.decodeFromJsonElement<EmptyData?>(it)
                } catch (e: Exception) {
                    HSKLog.e(
                        "==HSRQUEST==",
                        "Data解析错误(${param.urlPath}): $e - ${fixBody["data"]}"
                    )
                    null
                }
            }
            RespData(ro = ro, data = data)
        }
        // Every successfully decoded response passes through the shared response chain before it
        // is returned as Right.
        HSNetwork.responseChain(respData)
        Either.Right(respData)
    } catch (e: Exception) {
        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
        Either.Left(HttpError.Unknown(e))
    }
}

internal class GroupStocksResortRequest(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabledFlag: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<EmptyData?>() {

    override suspend fun queryServer(): DcServerResult<EmptyData?> {
        val apiParams = ApiParams().apply {
            baseUrl = requestUrl
            urlPath = requestPath
            requestParams?.let { params = it }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = enabledFlag
            // The qualifier is needed because, inside apply, the bare timeoutMillis names the
            // ApiParams property.
            this.timeoutMillis = this@GroupStocksResortRequest.timeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            Requests.request<EmptyData>(apiParams)
        }
        // dcConvert turns the Either from Requests.request into the DcServerResult that the
        // provider contract expects.
        return result.dcConvert()
    }

    override suspend fun queryCache(): EmptyData? {
        // The caller stays suspended until decodeCachedEmpty resumes the continuation it is given.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                decodeCachedEmpty(continuation)
            }
        }
    }

    override fun cacheData(data: EmptyData?) {
        // Caching only runs when config enables it. The write is launched on the global scope, so
        // it outlives the caller and may finish after cacheData returns.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                groupStocksResortCacheWriter(key, data)
            }
        }
    }
}
