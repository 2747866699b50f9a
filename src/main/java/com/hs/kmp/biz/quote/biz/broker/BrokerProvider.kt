/*
 * Fetches trading broker data over HTTP and keeps a JSON copy in a key-value cache, plugging into
 * DcCommonApiProvider through three overrides: queryServer for the network, cacheData to write and
 * queryCache to read. Server responses are decoded into BrokerBean on the IO dispatcher, wrapped
 * as RespData in an Either, and handed to dcConvert. Writes and reads both use memoryKey() as the
 * row key.
 */
package com.hs.kmp.biz.quote.biz.broker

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
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume

// 子线程中进行序列化
class BrokerProvider(
    private val requestUrl: HSBaseUrl,
    private val requestPath: String,
    private val requestParams: Map<String, String>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?
): DcCommonApiProvider<Any?>() {
    /**
     * Writes only when config.enabled is true; the write runs in a global-scope coroutine on IO,
     * so this method returns before the row is stored.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) {
            val cacheKey = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                // memoryKey() fills both key arguments; if encoding fails, the error is logged and
                // null is stored as the value.
                DcCacheUtil.commonRepository.insertOrReplaceItem(
                    cacheKey,
                    cacheKey,
                    try {
                        JsonUtils.json.encodeToString(BrokerBean.serializer().nullable, data as BrokerBean?)
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
    }

    override suspend fun queryCache(): Any? {
        // Suspends until the IO coroutine resumes it; both the read and the decode are caught, so
        // the continuation is resumed on every path.
        val res = suspendCancellableCoroutine<BrokerBean?> { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                var dbData = ""

                try {
                    // Takes the first emission of the key query and the first row in it; no row, a
                    // null value or a read error all leave dbData empty.
                    val list = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                        .first()
                        .getOrNull(0)

                    list?.value_?.let {
                        dbData = it
                    }
                } catch (e: Exception) {
                    dbData = ""
                }

                continuation.resume(
                    try {
                        // On a miss, the empty dbData fails to decode, so the catch logs it and
                        // resumes with null.
                        JsonUtils.json.decodeFromString(BrokerBean.serializer().nullable, dbData)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $dbData 解码异常", e, JsonUtils.getTag())
                        null
                    }
                )
            }
        }
        return res
    }

    /**
     * queryServerResult is typed Any? and cast here; its value is whatever dcConvert returns for
     * the Either built below.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        val apiParams = ApiParams()
        apiParams.baseUrl = requestUrl
        apiParams.urlPath = requestPath
        // Null params leave apiParams.params at its default.
        requestParams?.let {
            apiParams.params = requestParams
        }
        // Always POST; a null requestType falls back to FormJson.
        apiParams.method = HSHttpMethod.post
        apiParams.type = requestType ?: HSRequestType.FormJson
        apiParams.enabled = requestEnabled
        apiParams.timeoutMillis = requestTimeoutMillis

        // The network call and all parsing run on Dispatchers.IO; an HTTP error from
        // requestOriginal is passed on unchanged as Left.
        val result = withContext<Either<HttpError, RespData<BrokerBean?>>>(Dispatchers.IO) {
            when (val requestResult = com.hs.kmp.baselib.net.Requests.requestOriginal(apiParams)) {
                is Either.Left -> Either.Left(requestResult.value)
                is Either.Right -> try {
                    val responseStr = requestResult.value
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseStr")
                    val originResponseBody: JsonElement =
                        JsonUtils.json.parseToJsonElement(responseStr)

                    // A body that is valid JSON but not an object, such as an array, becomes an
                    // Unknown error.
                    if (originResponseBody !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }

                    // 进行数据修正
                    val jsonObject = Requests.fixResponseBody(originResponseBody)

                    // With requestEnabled true, the ro block is required and BrokerBean is decoded
                    // from the whole top-level object rather than a data field; a decode error
                    // there reaches the outer catch and becomes Left. BrokerManager passes false,
                    // so its calls take the else branch.
                    val respData: RespData<BrokerBean?> = if (apiParams.enabled) {
                        // 获取Ro数据, 如果获取不到, 说明响应数据是错误的
                        val ro = jsonObject["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                it
                            )
                        }
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        // 获取Data数据
                        val data = JsonUtils.json.decodeFromJsonElement(
                            BrokerBean.serializer().nullable,
                            jsonObject
                        )

                        RespData(
                            ro,
                            data
                        )
                    } else {
                        // Here ro may be absent and stays null, and a bad data field is logged and
                        // replaced by null rather than failing the request.
                        val ro = jsonObject["ro"]?.let {
                            JsonUtils.json.decodeFromJsonElement(
                                RespData.Ro.serializer(),
                                it
                            )
                        }
                        val data = jsonObject["data"]?.let {
                            try {
                                JsonUtils.json.decodeFromJsonElement(
                                    BrokerBean.serializer().nullable, it
                                )
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}",
                                )
                                null
                            }
                        }

                        RespData(
                            ro,
                            data
                        )
                    }

                    //响应责任链
                    HSNetwork.responseChain(respData)

                    // Reached only after HSNetwork.responseChain has been given respData, in
                    // either branch.
                    Either.Right(respData)
                } catch (e: Exception) {
                    // Any other parse failure, including text that is not JSON, is logged and
                    // returned as HttpError.Unknown wrapping the exception.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
        }

        // The Left or Right result goes through dcConvert, and queryServer casts whatever that
        // yields.
        val res = result.dcConvert()

        return res
    }

}
