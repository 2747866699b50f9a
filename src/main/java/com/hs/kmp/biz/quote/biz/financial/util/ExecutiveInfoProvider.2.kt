package com.hs.kmp.biz.quote.biz.financial.util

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
import com.hs.kmp.biz.quote.biz.financial.bean.ExecutiveInfo
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.globalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * Supplies a list of executive info, reading it from the common cache repository or from a POST
 * request, with the result stored as JSON under memoryKey().
 */
class ExecutiveInfoProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any , Any>() {

    @Suppress("UNCHECKED_CAST")
    override fun cacheData(data: Any?) {
        if (config.shouldCache()) {
            val key = memoryKey()
            // The write runs on IO in the global scope, so cacheData returns before the row is
            // stored.
            globalScope.launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val json = try {
                    JsonUtils.json.encodeToString(
                        ListSerializer(ExecutiveInfo.serializer()).nullable,
                        data as List<ExecutiveInfo>?
                    )
                } catch (e: Exception) {
                    HSKLog.printException("encodeToString throw Exception", e, JsonUtils.logTag())
                    null
                }
                // A failed encode still replaces the row for this key, passing null as its value.
                repository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    /**
     * Suspends until the launched IO job resumes it, which happens exactly once on every path.
     */
    override suspend fun queryCache(): Any? = suspendCancellableCoroutine { continuation ->
        globalScope.launch(Dispatchers.IO) {
            var cached = ""
            try {
                val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                rows.getOrNull(0)?.value?.let { cached = it }
            } catch (e: Exception) {
                // A failed cache read falls back to decoding the empty string.
            }
            // Any decode failure is logged and turns into null, so this never throws to the
            // caller.
            val result = try {
                JsonUtils.json.decodeFromString(ListSerializer(ExecutiveInfo.serializer()).nullable, cached)
            } catch (e: Exception) {
                HSKLog.printException("JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38", e, JsonUtils.logTag())
                null
            }
            continuation.resumeWith(Result.success(result))
        }
    }

    override suspend fun queryServer() = ApiParams().apply {
        baseUrl = url
        urlPath = path
        queryParams?.let { params = it }
        // Always POST. The request type falls back to FormJson when none is given.
        method = HSHttpMethod.Post
        type = requestType ?: HSRequestType.FormJson
        isEnabled = enabled
        timeoutMillis = this@ExecutiveInfoProvider.timeoutMillis
    }.let { params ->
        withContext<Either<HttpError, RespData<List<ExecutiveInfo>?>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(params)
            // Transport errors pass through unchanged before any parsing is attempted.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val body = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // Arrays and primitives are rejected, because "ro" and "data" are looked up as
                // object keys.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                val responseBody = Requests.fixResponseBody(element)
                // With the payload at the root, "ro" is required. Otherwise both "ro" and "data"
                // may be absent.
                val data: RespData<List<ExecutiveInfo>?> = if (params.isDataAtRoot) {
                    // The whole body is the payload; "ro" is mandatory here.
                    val roElement = responseBody["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val list = JsonUtils.json.decodeFromJsonElement(
                        ListSerializer(ExecutiveInfo.serializer()).nullable,
                        responseBody
                    )
                    RespData(ro, list)
                } else {
                    val ro = responseBody["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var list: List<ExecutiveInfo>? = null
                    // A malformed "data" is logged and leaves the list null, so the call still
                    // succeeds with "ro" alone.
                    responseBody["data"]?.let { dataElement ->
                        try {
                            list = JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(ExecutiveInfo.serializer()).nullable,
                                dataElement
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${responseBody["data"]}"
                            )
                        }
                    }
                    RespData(ro, list)
                }
                // Only responses that parsed reach the response chain.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
