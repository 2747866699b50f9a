/*
 * Fetches a string-to-string map from a POST endpoint, and mirrors the latest map in a local
 * key-value store so it can be read back later. The provider supplies three hooks to
 * DcCommonApiProvider: queryServer for network data, cacheData to write a map, and queryCache to
 * read it back. The cache hooks hand their work to a global-scope coroutine on Dispatchers.IO.
 * memoryKey() ties the write and the read to the same stored row.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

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
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

/**
 * The constructor arguments are copied unchanged into the ApiParams that queryServer builds. Only
 * requestType gets a default value.
 */
internal class IpoInTransitFundsProvider constructor(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<HashMap<String, String>>() {
    /**
     * This is fire-and-forget: it returns before the row is written. It does nothing unless the
     * inherited config.enabled is true.
     */
    override fun cacheData(data: HashMap<String, String>) {
        if (config.enabled) {
            // The key is computed on the calling thread before the coroutine starts. The write
            // therefore uses the key as it was at call time.
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val dataString = try {
                    @Suppress("UNCHECKED_CAST")
                    JsonUtils.json.encodeToString(data as HashMap<String, String>?)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // If encoding fails, the call does not abort. A null string is stored under
                    // the key instead.
                    null
                }
                // The same key fills both key arguments. Any earlier row for that key is replaced.
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, dataString)
            }
        }
    }

    /**
     * The caller stays suspended until the background coroutine resumes it with the decoded map.
     * The result is null if the read or the decode fails.
     */
    override suspend fun queryCache(): HashMap<String, String>? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val cacheData = try {
                    val queryResult = DcCacheUtil.commonRepository.selectByKey0(
                        memoryKey(),
                    )
                    // Only the first emission of the query flow and its first row are used. A
                    // missing row, or any exception during the read, becomes an empty string that
                    // is passed on to the decode step.
                    queryResult.first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val cacheResult = try {
                    JsonUtils.json.decodeFromString<HashMap<String, String>?>(
                        cacheData
                    )
                } catch (e: Exception) {
                    HSKLog.error(
                        "JSON字符串 ${cacheData} 解码异常",
                        e,
                        JsonUtils.getTag()
                    )
                    // A decode exception is logged together with the raw text and turned into
                    // null, so it never reaches the caller.
                    null
                }
                continuation.resume(value = cacheResult)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<HashMap<String, String>> {
        val value = ApiParams().apply {
            baseUrl = this@IpoInTransitFundsProvider.baseUrl
            urlPath = path
            this@IpoInTransitFundsProvider.queryParams?.let {
                // The nullable-valued map is cast to Map<String, Any> without any check. When
                // queryParams is null, params keeps the ApiParams default.
                params = it as Map<String, Any>
            }
            method = HSHttpMethod.post
            // For example, a null requestType sends the request as HSRequestType.FormJson.
            type = requestType ?: HSRequestType.FormJson
            enabled = this@IpoInTransitFundsProvider.enabled
            timeoutMillis = this@IpoInTransitFundsProvider.timeoutMillis
        }.let { params ->
            withContext(Dispatchers.IO) {
                // A transport error (Left) is passed through unchanged. Only a raw response body
                // (Right) is parsed below.
                Requests.requestOriginal(params).fold(
                    ifLeft = { error -> Either.Left(error) },
                    ifRight = { resp ->
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $resp")
                            val json = JsonUtils.json

                            // A body that parses as JSON but is not an object, such as an array,
                            // returns Left early with HttpError.Unknown. A body that is not JSON
                            // at all throws, and the outer catch handles it.
                            val responseJson = json.parseToJsonElement(
                                resp,
                            ) as? JsonObject
                                ?: run {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(
                                        HttpError.Unknown(
                                            Exception("response 异常"),
                                        ),
                                    )
                                }

                            // Every field below is read from the object returned by
                            // fixResponseBody, not from the raw parsed JSON.
                            val safeJson = Requests.fixResponseBody(responseJson)

                            // When enabled, a missing "ro" or any non-string value in "data"
                            // fails the whole request.
                            val response = if (params.enabled) {
                                // The "data" field is decoded as data; "ro" must be present.
                                RespData(
                                    ro = safeJson["ro"]?.let {
                                        json.decodeFromJsonElement<RespData.Ro>(
                                            it
                                        )
                                    }
                                        ?: return@withContext Either.Left(
                                            HttpError.Unknown(
                                                Exception("response 异常"),
                                            ),
                                        ),
                                    data = safeJson["data"]?.let {
                                        // No try wraps this decode. Its exception goes to the
                                        // outer catch, which turns the whole result into Left.
                                        json.decodeFromJsonElement<HashMap<String, String>?>(
                                            it
                                        )
                                    },
                                )
                            } else {
                                // The lenient path: "ro" may be absent. A "data" value that cannot
                                // be decoded is logged and replaced with null, so the result is
                                // still a Right.
                                RespData(
                                    ro = safeJson["ro"]?.let {
                                        json.decodeFromJsonElement<RespData.Ro>(
                                            it
                                        )
                                    },
                                    data = safeJson["data"]?.let {
                                        try {
                                            json.decodeFromJsonElement<HashMap<String, String>?>(
                                                it
                                            )
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${safeJson["data"]}",
                                            )
                                            null
                                        }
                                    },
                                )
                            }

                            // Only a fully built response reaches responseChain. Every early Left
                            // skips it.
                            HSNetwork.responseChain(response)
                            Either.Right(response)
                        } catch (e: Exception) {
                            // This catches any failure from parsing onward and wraps it as
                            // HttpError.Unknown.
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    },
                )
            }
        }
        // The Either of HttpError or RespData is converted into the DcServerResult that the base
        // provider expects.
        return value.dcConvert()
    }
}
