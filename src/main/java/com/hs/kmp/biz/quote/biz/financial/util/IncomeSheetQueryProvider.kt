/*
 * Fetches an income sheet list by POST and caches it in a key-value store, as one data-center
 * provider. queryServer runs the request on the IO dispatcher and decodes the body into a
 * SheetListDataBean. The decoding is strict when `enabled` is true and lenient when it is false.
 * queryCache and cacheData read and write the JSON form of the bean under the same memoryKey().
 * Each of them hops onto a global-scope IO coroutine to do so.
 */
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
import com.hs.kmp.biz.quote.biz.financial.bean.SheetListDataBean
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
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

internal class IncomeSheetQueryProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val map: Map<String,Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?,
) : DcCommonApiProvider<SheetListDataBean?>() {


    /**
     * Every request is a POST; a null requestType falls back to FormJson, and params are set only
     * when the map is non-null.
     */
    override suspend fun queryServer() = run {
        val apiParams = ApiParams().apply {
            baseUrl = url
            urlPath = path
            if (map != null)  {
                params = map
            }
            method = HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            enabled = this@IncomeSheetQueryProvider.enabled
            timeoutMillis = timeout
        }

        // Runs the request and the parsing off the caller's thread and wraps the result in an
        // Either before dcConvert turns it into the provider's return type.
        withContext<Either<HttpError, RespData<SheetListDataBean?>>>(Dispatchers.IO) {
            val requestOriginal = Requests.requestOriginal(apiParams)
            when(requestOriginal) {
                is Either.Right -> {
                    val response = requestOriginal.value
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $response")
                        val parseToJsonElement = JsonUtils.json.parseToJsonElement(response)
                        // A body that parses to an array or a primitive is rejected as an Unknown
                        // error.
                        if (parseToJsonElement !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val json = Requests.fixResponseBody(parseToJsonElement)
                        // In strict mode a missing "ro" fails the whole call, and the bean is
                        // decoded from the whole response object rather than from its "data"
                        // field.
                        val finalRes: RespData<SheetListDataBean?> = if (apiParams.enabled) {
                            val ro = json["ro"] ?: return@withContext Either.Left(
                                HttpError.Unknown(
                                    Exception(
                                        "response 异常"
                                    )
                                )
                            )
                            RespData(
                                JsonUtils.json.decodeFromJsonElement<RespData.Ro>(ro),
                                JsonUtils.json.decodeFromJsonElement(SheetListDataBean.serializer().nullable, json)
                            )
                        } else {
                            // In lenient mode both parts are optional: a missing "ro" or "data"
                            // gives null, and a "data" that fails to decode is logged and gives
                            // null instead of failing the call.
                            RespData(
                                if (json["ro"] != null) JsonUtils.json.decodeFromJsonElement<RespData.Ro>(json["ro"]!!) else null,
                                if (json["data"] != null) {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement(
                                            SheetListDataBean.serializer().nullable,
                                            json["data"]!!
                                        )
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${apiParams.urlPath}): $e - ${json["data"]}"
                                        )
                                        null
                                    }
                                } else null
                            )
                        }
                        HSNetwork.responseChain(finalRes)
                        Either.Right(finalRes)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
                is Either.Left -> {
                    Either.Left(requestOriginal.value)
                }
            }
        }.dcConvert()

    }

    /**
     * Suspends the caller until a global-scope IO coroutine reads the first row stored under
     * memoryKey() and resumes with the decoded bean.
     */
    override suspend fun queryCache(): SheetListDataBean? = suspendCancellableCoroutine {
        getGlobalScope().launch(Dispatchers.IO) {
            // A missing row, a null value or a failed database read becomes an empty string here
            // rather than an exception.
            val rawData: String = try {
                DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                    .first()
                    .getOrNull(0)
                    ?.value_
                    ?: ""
            } catch (e: Exception) {
                ""
            }
            val resultData: SheetListDataBean? = try {
                JsonUtils.json.decodeFromString(
                    SheetListDataBean.serializer().nullable,
                    rawData
                )
            } catch (e: Exception) {
                // A decode failure is logged with the raw string and results in null, so a broken
                // cache entry reads the same as an absent one.
                HSKLog.error(
                    "JSON字符串 $rawData 解码异常",
                    e,
                    JsonUtils.getTag()
                )
                null
            }

            it.resume(
                resultData
            )
        }
    }



    /**
     * Writes nothing unless config.enabled is true; otherwise it returns at once, and the write
     * finishes later on the IO coroutine.
     */
    override fun cacheData(data: SheetListDataBean?) {
        if (config.enabled) {
            // The key is computed before the launch, so the row goes under the key that was
            // current at call time.
            val dataKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val appDB_value: String? = try {
                    JsonUtils.json
                        .encodeToString(
                            SheetListDataBean.serializer().nullable,
                            data
                        )
                } catch (e: Exception) {
                    HSKLog.error(
                        "encodeToString throw Exception",
                        e,
                        tag = JsonUtils.getTag()
                    )
                    // When encoding fails, the row is still written with a null value under the
                    // same key.
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    dataKey, dataKey, appDB_value
                )
            }
        }
    }



}
