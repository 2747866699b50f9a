/*
 * Fetches futures asset data with an HTTP POST and stores and restores it through the DataCenter
 * common cache repository. queryServer builds ApiParams from the constructor values and runs the
 * request on the IO dispatcher. It then parses the JSON body into a RespData, passes it through
 * HSNetwork.responseChain and converts the result with dcConvert. cacheData and queryCache write
 * and read the same memoryKey() row as serialized JSON, so both depend on that key staying stable.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.flatMap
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
import com.hs.kmp.biz.trade.assets.data.remote.dto.futures.FuturesAssetDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

/// 合约资产信息（走 DataCenter 缓存）
class FuturesAssetInfoApiProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<FuturesAssetDto>() {

    override suspend fun queryServer() = run {
        val params = ApiParams().apply {
            this.baseUrl = url
            urlPath = path
            // The unchecked cast only widens the type and does not drop null values; the params
            // are left unset when queryParams is null.
            queryParams?.let { this.params = queryParams as Map<String, Any> }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@FuturesAssetInfoApiProvider.enabled
            this.timeoutMillis = this@FuturesAssetInfoApiProvider.timeoutMillis
        }
        withContext(Dispatchers.IO) {
            // onLeft returns the HttpError straight out of withContext, so the flatMap below only
            // runs for a successful response string.
            Requests.requestOriginal(params).onLeft {
                return@withContext it.left()
            }.flatMap { respStr ->
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $respStr")
                    val element = JsonUtils.json.parseToJsonElement(respStr)
                    // A body that parses to an array or a primitive instead of an object is
                    // reported as HttpError.Unknown.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext HttpError.Unknown(Exception("response 异常")).left()
                    }
                    val result = Requests.fixResponseBody(element)
                    // 解析 Ro
                    val respData = if (params.enabled) {
                        val ro = result["ro"] ?: return@withContext HttpError.Unknown(
                            Exception("response 异常")
                        ).left()
                        RespData(
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), ro),
                            JsonUtils.json.decodeFromJsonElement(FuturesAssetDto.serializer().nullable, result)
                        )
                    } else {
                        // In this branch "ro" and "data" are both optional, and each becomes null
                        // when its field is absent.
                        val ro = result["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        }
                        val data = result["data"]?.let {
                            // A malformed data field is logged and turned into null, so the
                            // response still succeeds with its ro.
                            try {
                                JsonUtils.json.decodeFromJsonElement(FuturesAssetDto.serializer().nullable, it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${result["data"]}"
                                )
                                null
                            }
                        }
                        RespData(ro, data)
                    }
                    // responseChain runs before the value is returned, so it sees every response
                    // that parsed successfully.
                    HSNetwork.responseChain(respData)
                    respData.right()
                } catch (e: Exception) {
                    // Any exception from parsing or from responseChain ends up here as
                    // HttpError.Unknown.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    HttpError.Unknown(e).left()
                }
            }
        }.dcConvert()
    }

    override fun cacheData(data: FuturesAssetDto) {
        // The check uses the provider's config.enabled, not the constructor's enabled flag used
        // for the request.
        if (config.enabled) {
            val key = memoryKey()
            // The write is launched and not awaited, so a queryCache call made right after may
            // still read the previous row.
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                // If encoding fails, a null value is still written under the key instead of the
                // insert being skipped.
                val json = try {
                    JsonUtils.json.encodeToString(FuturesAssetDto.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                repository.insertOrReplaceItem(key, key, json)
            }
        }
    }

    override suspend fun queryCache(): FuturesAssetDto? {
        // The coroutine launched in the global scope resumes the caller once its read and decode
        // finish.
        return suspendCancellableCoroutine { cont ->
            getGlobalScope().launch(Dispatchers.IO) {
                var cached = ""
                try {
                    // first() takes the query's current emission, and only the first row's value
                    // is used.
                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    rows.getOrNull(0)?.value_?.let { cached = it }
                } catch (e: Exception) {
                    // a failed lookup falls back to an empty string
                }
                // Any decoding failure, including the case where nothing was read, is logged and
                // produces a null result instead of an exception.
                val cacheResult = try {
                    JsonUtils.json.decodeFromString(FuturesAssetDto.serializer().nullable, cached)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    null
                }
                cont.resume(cacheResult)
            }
        }
    }
}
