/*
 * Supplies logout results to the DcCommonApiProvider base in three ways: a POST request built from
 * the constructor values, a JSON copy written to the common cache repository, and a read back from
 * that repository. queryServer sends the request on the IO dispatcher, parses the raw body into a
 * RespData, and passes it through dcConvert. Where it finds the ro and data parts depends on the
 * enabled flag. cacheData and queryCache both use memoryKey() as the row key, so a value written
 * by one is what the other reads. Writes are launched without being awaited, so a read that
 * follows straight after may not see them yet.
 */
package com.hs.kmp.biz.login_vb.loginstrategy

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
import com.hs.kmp.biz.login_vb.bean.LogoutResultBean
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
 * The constructor values are copied into a new ApiParams on every queryServer call, so one
 * provider can be queried repeatedly with the same request.
 */
internal class LogoutApiProvider(
    private val baseUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<LogoutResultBean?>() {

    override fun cacheData(data: LogoutResultBean?) {
        // Nothing is stored unless config.enabled is true, and the caller returns at once because
        // the write runs in a launched coroutine.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // memoryKey() is passed twice, so the row's two key columns hold the same value.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    key,
                    key,
                    try {
                        JsonUtils.json.encodeToString(
                            LogoutResultBean.serializer().nullable,
                            data as LogoutResultBean?
                        )
                    } catch (e: Exception) {
                        // If encoding fails, the error is logged and a null value is stored in
                        // place of the JSON.
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
    }

    override suspend fun queryCache(): LogoutResultBean? {
        // Bridges the launched IO job back to the caller by suspending until the job calls resume
        // once, with either the decoded bean or null.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val cacheStr = try {
                    // Only the first row of the first emission of the key's query is read.
                    val cacheRow = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                    // A missing row or a failed read falls back to an empty string instead of
                    // throwing.
                    cacheRow?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val cache = try {
                    JsonUtils.json.decodeFromString(
                        LogoutResultBean.serializer().nullable,
                        cacheStr
                    )
                } catch (e: Exception) {
                    // Any decode failure is logged with the raw string and produces null, so
                    // queryCache never throws for bad cache content.
                    HSKLog.error("JSON字符串 $cacheStr 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(cache)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<LogoutResultBean?> {
        val e = ApiParams().also {
            it.baseUrl = baseUrl
            it.urlPath = requestPath
            if (requestParams != null) it.params = requestParams
            it.method = HSHttpMethod.post
            // When no request type is given, FormJson is used.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        val res: Either<HttpError, RespData<LogoutResultBean?>> =
            withContext(Dispatchers.IO) {
                when (val originalResult = Requests.requestOriginal(e)) {
                    is Either.Left -> {
                        // The HttpError is rewrapped because the Right side changes from the raw
                        // response String to RespData.
                        Either.Left(originalResult.value)
                    }

                    is Either.Right -> try {
                        val res = originalResult.value
                        HSKLog.i("==HSRQUEST==", "响应数据: $res")
                        val resJson = JsonUtils.json.parseToJsonElement(res)
                        // A body that parses but is not a JSON object, such as an array or a bare
                        // value, is reported as an Unknown error.
                        if (resJson !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            Either.Left(HttpError.Unknown(Exception("response 异常")))
                        } else {
                            val resJson = Requests.fixResponseBody(resJson)
                            // When enabled is true, the whole body is decoded as the bean and a
                            // missing "ro" ends the request as an error. Otherwise both "ro" and
                            // "data" are optional.
                            val respData: RespData<LogoutResultBean?> = if (e.enabled) {
                                // the whole body is the data; "ro" is required beside it
                                val roJson = resJson["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                RespData(
                                    JsonUtils.json.decodeFromJsonElement(
                                        RespData.Ro.serializer(),
                                        roJson
                                    ),
                                    JsonUtils.json.decodeFromJsonElement(
                                        LogoutResultBean.serializer().nullable,
                                        resJson
                                    )
                                )
                            } else {
                                val ro = resJson["ro"]?.let { json ->
                                    JsonUtils.json.decodeFromJsonElement(
                                        RespData.Ro.serializer(),
                                        json
                                    )
                                }
                                // If only "data" fails to decode, the error is logged and the data
                                // becomes null, but the response still succeeds with its ro.
                                val data = try {
                                    resJson["data"]?.let { json ->
                                        JsonUtils.json.decodeFromJsonElement(
                                            LogoutResultBean.serializer().nullable,
                                            json
                                        )
                                    }
                                } catch (ex: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${e.urlPath}): $ex - ${resJson["data"]}")
                                    null
                                }
                                RespData(ro, data)
                            }
                            // respData passes through HSNetwork.responseChain before it is
                            // returned as Right.
                            HSNetwork.responseChain(respData)
                            Either.Right(respData)
                        }
                    } catch (e: Exception) {
                        // Any other exception while parsing, including a failed ro decode, becomes
                        // HttpError.Unknown wrapping that exception.
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }
            }
        // dcConvert maps the Either into the DcServerResult type that the base provider expects.
        return res.dcConvert()
    }

}
