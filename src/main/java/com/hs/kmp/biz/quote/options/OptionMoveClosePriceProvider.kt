/*
 * Fetches and caches the close prices for option move days. queryServer builds POST parameters
 * from the constructor values. requestClosePrice then sends them through Requests and decodes the
 * JSON body into a RespData of OptionMoveClosePriceData, and dcConvert turns that Either into the
 * server result. cacheData encodes a result to a JSON string and stores it in the common
 * repository under memoryKey(). queryCache reads that same key and decodes it with the same
 * serializer, so the two methods must agree on both.
 */
package com.hs.kmp.biz.quote.options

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
import com.hs.kmp.biz.quote.options.bean.OptionMoveClosePriceData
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

/**
 * 异动日收盘价模块接口
 */
class OptionMoveClosePriceProvider(
    private val baseUrl: HSBaseUrl,
    private val path: String,
    private val queryParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<Any?>() {

    /**
     * The write runs in the background on the global scope, so this method returns before the row
     * is stored. The inherited config.enabled decides whether anything is written, not the
     * constructor's enabled flag.
     */
    override fun cacheData(data: Any?) {
        if (config.enabled) { // 是否需要本地缓存
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val cacheString = try {
                    // The cast and the encoding are both inside the try. If data is not an
                    // OptionMoveClosePriceData or cannot be encoded, the error is logged and null
                    // is stored under the key in place of a JSON string.
                    JsonUtils.json.encodeToString(OptionMoveClosePriceData.serializer(), data as OptionMoveClosePriceData)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, cacheString)
            }
        }
    }

    /**
     * 读取异动日收盘价缓存数据
     */
    override suspend fun queryCache(): Any? {
        // Turns the repository's Flow into a suspend result. It launches on the IO dispatcher and
        // resumes the continuation once, with either the decoded data or null.
        return suspendCancellableCoroutine<Any?> {
            getGlobalScope().launch(Dispatchers.IO) {
                val cacheString = try {
                    // Only the first emission of the key's flow and the first row in it are used.
                    // A missing row and a read error both fall back to an empty string.
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        .getOrNull(0)?.value_ ?: "" // 缓存的字符串
                } catch (e: Exception) {
                    ""
                }
                // 解析字符串为实体类
                val data = try {
                    // The nullable serializer lets a stored JSON null decode to null instead of
                    // failing.
                    JsonUtils.json.decodeFromString(OptionMoveClosePriceData.serializer().nullable, cacheString)
                } catch (e: Exception) {
                    // A decode failure is logged and becomes a null result, so callers see an
                    // empty cache rather than an exception.
                    HSKLog.error("JSON字符串 $cacheString 解码异常", e, JsonUtils.getTag())
                    null
                }
                it.resume(data)
            }
        }
    }

    /**
     * The Any? from queryServerResult is cast to DcServerResult, so dcConvert's result has to have
     * that type at run time.
     */
    override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
        // The method is fixed to POST. Params are set only when queryParams is non-null, and a
        // null requestType falls back to FormJson.
        val apiParams = ApiParams().apply {
            this.baseUrl = this@OptionMoveClosePriceProvider.baseUrl
            this.urlPath = this@OptionMoveClosePriceProvider.path
            queryParams?.let {
                this.params = it
            }
            this.method = HSHttpMethod.post
            this.type = requestType ?: HSRequestType.FormJson
            // enabled is copied onto the params because requestClosePrice reads params.enabled to
            // choose strict or lenient decoding.
            this.enabled = this@OptionMoveClosePriceProvider.enabled
            this.timeoutMillis = this@OptionMoveClosePriceProvider.timeoutMillis
        }
        // The network call and the JSON decoding both run on the IO dispatcher.
        val responseResult = withContext(Dispatchers.IO) {
            requestClosePrice(apiParams)
        }

        return responseResult.dcConvert()
    }

    private suspend fun requestClosePrice(params: ApiParams): Either<HttpError, RespData<OptionMoveClosePriceData>> {
        val dataResult = Requests.requestOriginal(params)
        // A transport error is passed through unchanged, so the when below only ever takes its
        // body from the Right value.
        if (dataResult is Either.Left) {
            return Either.Left(dataResult.value)
        }
        val response = when (dataResult) {
            is Either.Right -> dataResult.value
            is Either.Left -> "{}"
        }
        return try {
            HSKLog.i("==HSRQUEST==", "响应数据: $response")
            val jsonDecoder = JsonUtils.json
            val responseJsonDes = jsonDecoder.parseToJsonElement(response)
            // A body that parses but is not a JSON object, such as an array, returns
            // Left(Unknown). Text that is not JSON at all throws and is handled by the catch at
            // the end.
            if (responseJsonDes !is JsonObject) {
                HSKLog.error("==HSRQUEST==", "响应解析错误")
                return Either.Left(HttpError.Unknown(Exception("response 异常")))
            }

            val responseObj = Requests.fixResponseBody(responseJsonDes)

            // Strict path: a missing ro returns Left. The close-price data is decoded from the
            // whole fixed-up object, not from a data field, and any decode error reaches the outer
            // catch and becomes Left(Unknown).
            val result = if (params.enabled) {
                val roJsonElement = responseObj["ro"] ?: return Either.Left(HttpError.Unknown(Exception("response 异常")))
                val roResult = jsonDecoder.decodeFromJsonElement<RespData.Ro>(roJsonElement)
                val closePriceData = jsonDecoder.decodeFromJsonElement<OptionMoveClosePriceData>(responseObj)

                RespData<OptionMoveClosePriceData>(roResult, closePriceData)
            } else {
                // Lenient path: ro is optional and the data comes from the data field. A bad data
                // field is only logged, which leaves the data null while ro is still returned.
                val roResult = responseObj["ro"]?.let {
                    jsonDecoder.decodeFromJsonElement(RespData.Ro.serializer(), it)
                }
                var closePriceData: OptionMoveClosePriceData? = null
                responseObj["data"]?.run {
                    try {
                        closePriceData = jsonDecoder.decodeFromJsonElement(OptionMoveClosePriceData.serializer(), this)
                    } catch (e: Exception) {
                        HSKLog.error("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseObj["data"]}")
                    }
                }

                RespData<OptionMoveClosePriceData>(roResult, closePriceData)
            }.apply { HSNetwork.responseChain(this) }

            // Both paths pass the built RespData to HSNetwork.responseChain before it is wrapped
            // in Right.
            Either.Right(result)
        } catch (e: Exception) {
            HSKLog.error("==HSRQUEST==", "响应解析错误: $e}")
            Either.Left(HttpError.Unknown(e))
        }
    }
}
