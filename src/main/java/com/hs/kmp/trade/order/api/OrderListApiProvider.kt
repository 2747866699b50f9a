/*
 * Loads lists of EntrustOrderNewBean for the data-center provider framework from a local cache or
 * from a server. queryCache and cacheData share one store, DcCacheUtil.commonRepository, under the
 * row for memoryKey(), and both keep the list as JSON text. queryServer POSTs to the configured
 * endpoint, parses the body into RespData itself and turns the Either result into a DcServerResult
 * through dcConvert.
 */
package com.hs.kmp.trade.order.api

import arrow.core.Either
import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

/**
 * The constructor values are used only by queryServer, which copies them into ApiParams on every
 * call.
 */
class OrderListApiProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<EntrustOrderNewBean>>() {

    override suspend fun queryCache(): List<EntrustOrderNewBean>? {
        // The caller suspends until the coroutine launched on the global scope resumes it with the
        // decoded list or with null.
        return suspendCancellableCoroutine<List<EntrustOrderNewBean>?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var json = ""
                try {
                    // Only the first emission of the key's flow and its first row are read; a
                    // missing row or a null value_ leaves json as the empty string.
                    json = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().firstOrNull()?.value_ ?: ""
                } catch (e: Exception) {
                    // an unreadable cache is treated as empty
                }
                // The nullable serializer lets a stored JSON null decode to null; any parse
                // failure is logged and also gives null.
                val bean = try {
                    JsonUtils.json.decodeFromString(ListSerializer(EntrustOrderNewBean.serializer()).nullable, json)
                } catch (e: Exception) {
                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $json \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(bean)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<List<EntrustOrderNewBean>> {
        val apiParams = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = path
            if (queryParams != null) {
                // params is set only for a non-null map, so otherwise ApiParams keeps its own
                // default.
                it.params = queryParams as Map<String, Any>
            }
            it.method = HSHttpMethod.post
            // The method is always POST, and the body type falls back to FormJson when none is
            // given.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        return withContext<Either<HttpError, RespData<List<EntrustOrderNewBean>>>>(Dispatchers.IO) {
            val either = Requests.requestOriginal(apiParams)
            // A transport failure (Left) is returned unchanged and no parsing is done.
            val body: String = when (either) {
                is Either.Left -> return@withContext Either.Left(either.value)
                is Either.Right -> either.value
            }
            try {
                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                val element = JsonUtils.json.parseToJsonElement(body)
                // Arrays and primitives are rejected here, because the fields below are looked up
                // by key.
                if (element !is kotlinx.serialization.json.JsonObject) {
                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                }
                val jsonObject = Requests.fixResponseBody(element)
                val data: RespData<List<EntrustOrderNewBean>>
                // When enabled, "ro" is required (a missing one returns Left without calling
                // responseChain), and the list is decoded from "data".
                if (apiParams.enabled) {
                    // "ro" is mandatory here and the list is decoded from "data"
                    val roElement = jsonObject["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                    // In this branch a malformed "ro" or "data" throws into the outer catch, so
                    // the whole call returns Left.
                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                    val list = jsonObject["data"]?.let {
                        JsonUtils.json.decodeFromJsonElement(
                            ListSerializer(EntrustOrderNewBean.serializer()).nullable,
                            it
                        )
                    }
                    data = RespData(ro, list)
                } else {
                    // In this branch "ro" may be absent, and a bad "data" is only logged and
                    // leaves list null, so the call still returns Right.
                    val ro = jsonObject["ro"]?.let {
                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                    }
                    var list: List<EntrustOrderNewBean>? = null
                    val dataElement = jsonObject["data"]
                    if (dataElement != null) {
                        try {
                            list = JsonUtils.json.decodeFromJsonElement(
                                ListSerializer(EntrustOrderNewBean.serializer()).nullable,
                                dataElement
                            )
                        } catch (e: Exception) {
                            HSKLog.e(
                                "==HSRQUEST==",
                                "Data\u89e3\u6790\u9519\u8bef(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                            )
                        }
                    }
                    data = RespData(ro, list)
                }
                // responseChain sees the parsed data before Right is returned; an exception from
                // it is caught below and becomes Left.
                HSNetwork.responseChain(data)
                Either.Right(data)
            } catch (e: Exception) {
                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                // Every parse or decode exception is wrapped as HttpError.Unknown, so this block
                // does not throw to the caller.
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }

    override fun cacheData(data: List<EntrustOrderNewBean>) {

        // Nothing is written unless config.enabled is true.
        if (config.enabled) {
            // The key is computed before the launch, and the write runs on IO without the caller
            // waiting for it.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val value = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(
                        ListSerializer(EntrustOrderNewBean.serializer()).nullable,
                        data as List<EntrustOrderNewBean>?
                    )
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // If encoding fails, a null value is still written under the key.
                    null
                }
                // The same key is passed as both arguments, and each write replaces the earlier
                // row, so only the latest list is kept.
                repository.insertOrReplaceItem(key, key, value)
            }
        }
    }

}
