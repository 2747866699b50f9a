/*
 * Loads a function-config record over HTTP and keeps a JSON copy of it in a local key-value store,
 * by overriding the three hooks of DcCommonApiProvider. cacheData serialises the DTO and writes it
 * under memoryKey() on a background IO coroutine. queryCache reads that same key back and decodes
 * it. queryServer posts the request, parses the raw body into a RespData, and converts the result
 * into a DcServerResult. The cache write and read share only the store and the key from
 * memoryKey(), so both must stay on the same key.
 */
package com.hs.kmp.biz.functionConfig.data.remote.api

import arrow.core.Either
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
import com.hs.kmp.biz.functionConfig.data.remote.dto.FunctionConfigDto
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
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * The constructor fields are passed straight into ApiParams in queryServer; `enabled` also chooses
 * how the response body is decoded.
 */
class FunctionConfigApiRequest(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramsMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?
) : DcCommonApiProvider<FunctionConfigDto>() {

    override fun cacheData(data: FunctionConfigDto) {
        // When config.enabled is false, nothing is written, so queryCache will not see this value.
        if (config.enabled.not()) return
        val itemKey = this.memoryKey()
        // The write is fire-and-forget, so a queryCache call made right after may still read the
        // older value.
        getGlobalScope().launch(Dispatchers.IO) {
            val valueString = try {
                // A failed encode is logged and stored as null under the key rather than skipping
                // the write.
                JsonUtils.json.encodeToString(FunctionConfigDto.serializer().nullable, data as FunctionConfigDto?)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
            DcCacheUtil.commonRepository.insertOrReplaceItem(
                itemKey,
                itemKey,
                valueString
            )
        }
    }

    override suspend fun queryCache(): FunctionConfigDto? {
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val item = try {
                    // Only the first row for the key is used; a missing row, a null value or a
                    // read failure all become an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(this@FunctionConfigApiRequest.memoryKey())
                        .first()
                        .getOrNull(0)
                        ?.value_
                } catch (e: Exception) {
                    ""
                }.orEmpty()
                val finalItem = try {
                    // An empty or malformed stored string fails to parse and lands in the catch,
                    // so the caller gets null rather than an exception.
                    JsonUtils.json.decodeFromString(FunctionConfigDto.serializer().nullable, item)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 ${item} 解码异常", e, JsonUtils.getTag())
                    null
                }
                // The suspended caller resumes only from this launched job, on whichever result
                // the decode produced.
                continuation.resume(finalItem)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<FunctionConfigDto> {
        val params = ApiParams().apply {
            baseUrl = url
            urlPath = path
            // Inside apply, `params` is the ApiParams field; the constructor map is copied in only
            // when it is non-null.
            paramsMap?.also { params = it }
            method = HSHttpMethod.post
            // When no request type is given, the body is sent as FormJson.
            type = requestType ?: HSRequestType.FormJson
            this.enabled = this@FunctionConfigApiRequest.enabled
            this.timeoutMillis = this@FunctionConfigApiRequest.timeoutMillis
        }

        return withContext<Either<HttpError, RespData<FunctionConfigDto>>>(Dispatchers.IO) {
            val either = Requests.requestOriginal(params)
            // Transport errors are passed through unchanged, and only a successful body reaches
            // the parsing below.
            if (either is Either.Left) {
                return@withContext Either.Left(either.value)
            }
            val response = either.getOrElse { "{}" }
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val element = JsonUtils.json.parseToJsonElement(response)
                // A valid JSON array or primitive is still rejected here, because both branches
                // read top-level keys.
                if (element !is JsonObject) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                }
                val result = Requests.fixResponseBody(element)

                // The same `enabled` flag from the constructor switches decoding: true decodes the
                // whole object as the DTO, false reads the nested "data" field.
                if (params.enabled) {
                    // 整个响应体作为数据解析，ro 必须存在
                    val roElement = result["ro"]
                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    // In this branch, a body such as {"ro":{...},"id":1} gives ro from "ro" and
                    // the DTO from the whole object, so DTO fields live beside "ro".
                    RespData<FunctionConfigDto>(
                        ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                        data = JsonUtils.json.decodeFromJsonElement(
                            FunctionConfigDto.serializer().nullable,
                            result
                        )
                    )
                } else {
                    // 普通方式解析
                    RespData<FunctionConfigDto>(
                        ro = result["ro"]?.let {
                            // A decode failure of "ro" is not caught here and falls through to the
                            // outer catch as HttpError.Unknown.
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                        },
                        data = result["data"]?.let {
                            // A bad "data" field is logged and becomes null data, so the response
                            // still counts as a success with its ro kept.
                            try {
                                JsonUtils.json.decodeFromJsonElement(FunctionConfigDto.serializer().nullable, it)
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${result["data"]}"
                                )
                                null
                            }
                        }
                    )
                }.also {
                    // Every successfully parsed RespData goes through the network response chain
                    // before being wrapped as Right.
                    HSNetwork.responseChain(it)
                }.let {
                    Either.Right(it)
                }
            } catch (e: Exception) {
                // Any parse or decode exception not caught above is turned into HttpError.Unknown
                // instead of being thrown to the caller.
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }.dcConvert()
    }
}
