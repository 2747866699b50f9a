/*
 * Loads a list of margin data records either from a local cache or from a POST request, as a
 * data-center provider whose base class calls cacheData, queryCache and queryServer. cacheData
 * serialises the list to JSON under memoryKey on a background job, and queryCache reads that key
 * back with the same nullable list serializer. queryServer builds request parameters from the
 * constructor values, parses the raw body into RespData and converts the outcome with dcConvert.
 * The enabled value is both sent with the request and used to choose how the body is read.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import arrow.core.Either
import arrow.core.left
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
import com.hs.kmp.biz.trade.assets.data.remote.dto.stock.MarginDataDto
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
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
 * Constructor values are copied into a fresh ApiParams on every queryServer call, and a null
 * requestParams leaves params unset.
 */
internal class MarginDataApiProvider(
    private val baseUrl: HSBaseUrl,
    private val urlPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<List<MarginDataDto>?>() {

    override fun cacheData(data: List<MarginDataDto>?) {
        // Nothing is written unless config.enabled is set, so the data is then simply dropped.
        if (config.enabled) {
            // The write runs in a detached global-scope job, so this returns before the row is
            // stored and an immediate queryCache may still read the older value.
            memoryKey().let { key ->
                getGlobalScope().launch(Dispatchers.IO) {
                    @Suppress("UNCHECKED_CAST")
                    val encodeString = try {
                        JsonUtils.json.encodeToString(
                            ListSerializer(MarginDataDto.serializer()).nullable,
                            data as List<MarginDataDto>?
                        )
                    } catch (e: Exception) {
                        // An encoding failure is logged and the write still proceeds, with a null
                        // value under the key.
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                    DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, encodeString)
                }
            }
        }
    }

    /**
     * Suspends until a global-scope IO job resumes the continuation; that job is not a child of
     * the caller, so cancelling the caller does not stop the read.
     */
    override suspend fun queryCache(): List<MarginDataDto>? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            val content = try {
                // Only the first emission of the query flow and its first row are used; a missing
                // row or a read failure yields an empty string.
                DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                    .getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                ""
            }
            val netRespData = try {
                // Content that fails to decode is logged and returned as null, not as an error.
                JsonUtils.json.decodeFromString(ListSerializer(MarginDataDto.serializer()).nullable, content)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(netRespData)
        }
    }

    override suspend fun queryServer(): DcServerResult<List<MarginDataDto>?> {
        @Suppress("UNCHECKED_CAST")
        val apiParams = ApiParams().apply {
            this.baseUrl = this@MarginDataApiProvider.baseUrl
            this.urlPath = this@MarginDataApiProvider.urlPath
            requestParams?.let {
                // The unchecked cast lets entries with null values pass into params unchanged.
                this.params = it as Map<String, Any>
            }
            this.method = HSHttpMethod.post
            // Requests always go as POST, with FormJson when no request type was given.
            this.type = this@MarginDataApiProvider.requestType ?: HSRequestType.FormJson
            this.enabled = this@MarginDataApiProvider.enabled
            this.timeoutMillis = this@MarginDataApiProvider.timeoutMillis
        }
        val dcResult = withContext<Either<HttpError, RespData<List<MarginDataDto>?>>>(Dispatchers.IO) {
            val response = Requests.requestOriginal(apiParams)
            // Transport errors from requestOriginal are returned unchanged, before any parsing.
            if (response is Either.Left) {
                return@withContext Either.Left(response.value)
            }
            val rawResponse: String = when (response) {
                is Either.Right -> response.value
                is Either.Left -> "{}"
            }
            try {
                rawResponse.run {
                    HSKLog.i("==HSRQUEST==", "响应数据: $this")
                    JsonUtils.json.parseToJsonElement(this)
                }.let { jsonElement ->
                    if (jsonElement is JsonObject) {
                        // Only a JSON object body reaches fixResponseBody; an array or primitive
                        // body ends the call with HttpError.Unknown.
                        Requests.fixResponseBody(jsonElement)
                    } else {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext HttpError.Unknown(Exception("response 异常")).left()
                    }
                }.let { data ->
                    val resData: RespData<List<MarginDataDto>?> =
                        if (apiParams.enabled) {
                            // 整个响应体即为数据，ro 必须存在
                            RespData(
                                ro = data["ro"]?.let {
                                    // With enabled set, a missing ro ends the call with
                                    // HttpError.Unknown, and the list is decoded from the whole
                                    // fixed body rather than a data field; a decode failure there
                                    // reaches the outer catch.
                                    JsonUtils.json.decodeFromJsonElement(
                                        RespData.Ro.serializer(),
                                        it
                                    )
                                } ?: return@withContext HttpError.Unknown(Exception("response 异常"))
                                    .left(),
                                data = JsonUtils.json.decodeFromJsonElement(
                                    ListSerializer(MarginDataDto.serializer()).nullable,
                                    data
                                )
                            )
                        } else {
                            // Without enabled, ro is optional and only the data field is decoded;
                            // a bad data field is logged and becomes null while ro is kept, so the
                            // call still succeeds.
                            RespData(
                                ro = data["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement(
                                        RespData.Ro.serializer(),
                                        it
                                    )
                                },
                                data = data["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement(
                                            ListSerializer(MarginDataDto.serializer()).nullable,
                                            it
                                        )
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${apiParams.urlPath}): $e - ${data["data"]}"
                                        )
                                        null
                                    }
                                }
                            )
                        }
                    HSNetwork.responseChain(resData)
                    Either.Right(resData)
                }
            } catch (e: Exception) {
                // Any exception thrown while parsing becomes HttpError.Unknown carrying the cause.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                HttpError.Unknown(e).left()
            }
        }
        // dcConvert turns the Either into the DcServerResult this method returns.
        return dcResult.dcConvert()
    }

}
