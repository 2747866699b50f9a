/*
 * Supplies a market fund bean to the data-center layer through three hooks: a cache read, a server
 * fetch and a cache write. queryCache turns a flow-based repository lookup into a suspend call. It
 * launches on the IO dispatcher in the global scope and resumes the continuation with the decoded
 * bean or null. queryServer copies the constructor values into POST ApiParams, runs
 * requestFundCycleAllData on IO and maps the Either through dcConvert. cacheData serializes the
 * bean and stores it under memoryKey(), the same key queryCache reads from.
 */
package com.hs.kmp.biz.stockconnect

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
import com.hs.kmp.biz.stockconnect.bean.MarketFundBean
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
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * The constructor values are copied into a new ApiParams on every queryServer call; enabled also
 * decides which response layout requestFundCycleAllData decodes.
 */
class FundCycleAllProvider(
    private val url: HSBaseUrl,
    private val path: String,
    private val paramMap: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeout: Long?
) : DcCommonApiProvider<MarketFundBean?>() {

    /**
     * Both the lookup failure and the decode failure are caught, so the launched block always
     * reaches the single resume call.
     */
    override suspend fun queryCache(): MarketFundBean? = suspendCancellableCoroutine { continuation ->
        getGlobalScope().launch(Dispatchers.IO) {
            var cached = ""
            try {
                // Takes the first emission of the flow and then its first row; a missing row or a
                // null value leaves cached as the empty string.
                cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
            } catch (e: Exception) {
                // 读取失败时按空字符串解码
            }
            // Any decoding failure, including one for the fallback string, is logged and becomes a
            // null result rather than an exception.
            val bean = try {
                JsonUtils.json.decodeFromString(MarketFundBean.serializer().nullable, cached)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                null
            }
            continuation.resume(bean)
        }
    }

    override suspend fun queryServer(): DcServerResult<MarketFundBean?> {
        val apiParams = ApiParams().apply {
            baseUrl = this@FundCycleAllProvider.url
            urlPath = this@FundCycleAllProvider.path
            // When paramMap is null, the params default set by ApiParams itself is left in place.
            if (this@FundCycleAllProvider.paramMap != null) {
                params = this@FundCycleAllProvider.paramMap
            }
            method = HSHttpMethod.post
            // The method is always POST; a null requestType falls back to FormJson.
            type = this@FundCycleAllProvider.requestType ?: HSRequestType.FormJson
            enabled = this@FundCycleAllProvider.enabled
            timeoutMillis = this@FundCycleAllProvider.timeout
        }
        // The request and its parsing run on IO, and dcConvert then turns the Either into the
        // DcServerResult the base provider expects.
        return withContext(Dispatchers.IO) {
            requestFundCycleAllData(apiParams)
        }.dcConvert()
    }

    override fun cacheData(data: MarketFundBean?) {
        // When config.enabled is false, nothing is written.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val repository = DcCacheUtil.commonRepository
                val json = try {
                    JsonUtils.json.encodeToString(MarketFundBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    // If encoding fails, json is null and the insert below still runs with that
                    // null value.
                    null
                }
                // The same key is passed as both of the first two arguments and is the one
                // queryCache looks up, so each write replaces the previous entry.
                repository.insertOrReplaceItem(key, key, json)
            }
        }
    }
}

/**
 * Sends the request, requires the body to be a JSON object and applies fixResponseBody before
 * decoding; a transport error from requestOriginal passes through unchanged.
 */
private suspend fun requestFundCycleAllData(params: ApiParams): Either<HttpError, RespData<MarketFundBean?>> =
    when(val underlyingResult = Requests.requestOriginal(params)){
        is Either.Right -> {
            val response = underlyingResult.value
            try {
                HSKLog.i("==HSRQUEST==", "响应数据: $response")
                val jsonElement: JsonElement = JsonUtils.json.parseToJsonElement(response)

                if(jsonElement !is JsonObject){
                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                    return Either.Left(HttpError.Unknown(Exception("response 异常")))
                }

                val responseBody = Requests.fixResponseBody(jsonElement)

                var hsResponseData: RespData<MarketFundBean?>
                // With enabled set, ro is required and the bean is decoded from the whole body,
                // not from "data"; a decode failure here reaches the outer catch.
                if(params.enabled){
                    hsResponseData = RespData<MarketFundBean?>(
                        responseBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)} ?: return Either.Left(HttpError.Unknown(Exception("response 异常"))),
                        JsonUtils.json.decodeFromJsonElement(MarketFundBean.serializer().nullable, responseBody)
                    )
                }else{
                    // Otherwise ro and data are both optional; a bad data element is logged and
                    // becomes null, but an ro decode error still reaches the outer catch.
                    hsResponseData = RespData<MarketFundBean?>(
                        responseBody["ro"]?.let { JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)},
                        responseBody["data"]?.let{
                            try {
                                JsonUtils.json.decodeFromJsonElement(MarketFundBean.serializer().nullable, it)
                            }catch (e:Exception){
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}")
                                null
                            }
                        }
                    )
                }
                // responseChain sees the built data before it is returned as Right.
                HSNetwork.responseChain(hsResponseData)
                Either.Right(hsResponseData)
            }catch (e:Exception){
                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                Either.Left(HttpError.Unknown(e))
            }
        }
        is Either.Left -> {
            Either.Left(underlyingResult.value)
        }
    }
