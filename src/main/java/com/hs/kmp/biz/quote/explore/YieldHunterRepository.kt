/*
 * Fetches one page of the yield hunter list through the data-center provider framework and returns
 * it from a suspending call as a Result. queryYieldHunterList fixes the request values, then
 * builds an anonymous DcCommonApiProvider. Its queryServer sends the POST and parses the body,
 * while cacheData and queryCache store and read the bean as JSON under memoryKey() in
 * DcCacheUtil.commonRepository. The provider is then configured and started, and its callbacks
 * resume the suspended caller with a value or an HsNetworkException. Cache work is launched on the
 * global scope with Dispatchers.IO, so it is not tied to the calling coroutine.
 */
package com.hs.kmp.biz.quote.explore

import arrow.core.Either
import arrow.core.getOrElse
import com.github.kittinunf.result.Result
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
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.explore.bean.YieldHunterListBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object YieldHunterRepository {

    /** 查询收益猎手列表 */
    suspend fun queryYieldHunterList(
        pageNum: Int, pageSize: Int,
    ): Result<YieldHunterListBean, HsNetworkException> = Result.requestNotNull {
        // These locals are used both by queryServer and by setUrlParams below, so the request
        // actually sent matches what the provider is given.
        val urlType: HSBaseUrl = HSAppUrl.Trade
        val path = "/option/product/appRecommendList"
        // For pageNum = 1 and pageSize = 20, the body carries those two values next to fixed
        // filters such as productType 2, expireDayRangeType 2 and orderBy 0.
        val params: Map<String, Any>? = mapOf(
            "productType" to 2,
            "needOptionInfo" to true,
            "expireDayRangeType" to 2,
            "orderBy" to 0,
            "stockCode" to "",
            "pageNum" to pageNum,
            "pageSize" to pageSize,
        )
        val requestType: HSRequestType? = HSRequestType.FormJson
        // False sends parsing to the branch that reads the bean from the "data" field, not from
        // the whole body.
        val rootData = false
        val timeout: Long? = null
        // False makes the config block below choose enabled = false with ONLY_SERVER.
        val cacheEnable = false
        // Suspends until one of the start callbacks resumes this continuation; a cancellable
        // continuation throws if it is resumed a second time.
        suspendCancellableCoroutine<YieldHunterListBean?> { continuation ->
            val provider = object : DcCommonApiProvider<YieldHunterListBean?>() {

                // Does nothing unless the provider config is enabled. Otherwise it serializes the
                // bean, which may be null, and stores it with memoryKey() as both key arguments.
                // An encode failure is logged, and null is stored as the json.
                override fun cacheData(data: YieldHunterListBean?) {
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            val repository = DcCacheUtil.commonRepository
                            val json = try {
                                JsonUtils.json.encodeToString(YieldHunterListBean.serializer().nullable, data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            repository.insertOrReplaceItem(key, key, json)
                        }
                    }
                }

                // Bridges the IO-scope read back into this suspend function; read and decode
                // errors are both caught, so cacheContinuation is resumed on every path.
                override suspend fun queryCache(): YieldHunterListBean? = suspendCancellableCoroutine { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        var cacheJson = ""
                        try {
                            val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                            // Only the first row returned for the key is used; when there is no
                            // row, cacheJson stays as initialised.
                            val quotation = flow.first().getOrNull(0)
                            quotation?.value_?.let { cacheJson = it }
                        } catch (e: Exception) {
                            // A failed cache read is decoded as an empty string
                        }
                        // A decode failure is logged and yields null.
                        val value = try {
                            JsonUtils.json.decodeFromString(YieldHunterListBean.serializer().nullable, cacheJson)
                        } catch (e: Exception) {
                            HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                            null
                        }
                        cacheContinuation.resume(value)
                    }
                }

                // Builds the POST from the shared locals, runs it on Dispatchers.IO, and turns the
                // resulting Either into a DcServerResult with dcConvert.
                override suspend fun queryServer(): DcServerResult<YieldHunterListBean?> = run {
                    val apiParams = ApiParams()
                    apiParams.baseUrl = urlType
                    apiParams.urlPath = path
                    if (params != null) {
                        apiParams.params = params
                    }
                    apiParams.method = HSHttpMethod.post
                    apiParams.type = requestType ?: HSRequestType.FormJson
                    // enabled carries rootData and is read again below to choose how the body is
                    // parsed.
                    apiParams.enabled = rootData
                    apiParams.timeoutMillis = timeout
                    val response: Either<HttpError, RespData<YieldHunterListBean>> = withContext(Dispatchers.IO) {
                        val either = Requests.requestOriginal(apiParams)
                        // Transport errors are passed on unchanged as Left.
                        if (either is Either.Left) {
                            return@withContext Either.Left(either.value)
                        }
                        // Left has already returned above, so only the Right body reaches this
                        // point.
                        val body: String = either.getOrElse { "{}" }
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $body")
                            val element = JsonUtils.json.parseToJsonElement(body)
                            // A body that parses to an array or a primitive is rejected as
                            // HttpError.Unknown; text that is not JSON throws and ends in the
                            // catch below.
                            if (element !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            val jsonObject = Requests.fixResponseBody(element)
                            // With rootData false, a body like {"ro":{…},"data":{…}} gives ro from
                            // "ro" and the bean from "data". A missing "ro" gives a null ro in the
                            // else branch, but returns an error in this branch.
                            val data = if (apiParams.enabled) {
                                // The whole body is the data, "ro" sits next to it
                                val roElement = jsonObject["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                val value = JsonUtils.json.decodeFromJsonElement(
                                    YieldHunterListBean.serializer().nullable, jsonObject,
                                )
                                RespData(ro, value)
                            } else {
                                val ro = jsonObject["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                }
                                var value: YieldHunterListBean? = null
                                val dataElement = jsonObject["data"]
                                // A missing "data", or one that fails to decode, leaves value null
                                // instead of failing the request; the decode error is only logged.
                                if (dataElement != null) {
                                    try {
                                        value = JsonUtils.json.decodeFromJsonElement(
                                            YieldHunterListBean.serializer().nullable, dataElement,
                                        )
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${apiParams.urlPath}): $e - ${jsonObject["data"]}",
                                        )
                                    }
                                }
                                RespData(ro, value)
                            }
                            // responseChain receives each parsed response before it is returned as
                            // Right.
                            HSNetwork.responseChain(data)
                            Either.Right(data)
                        } catch (e: Exception) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    }
                    response.dcConvert()
                }
            }
            // These values are set first; the config block below runs after them and sets enabled
            // and readStrategy from cacheEnable.
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(urlType, path, params, requestType)
            // The first two start callbacks both resume the caller with the delivered value. The
            // third wraps code and msg in an HsNetworkException: code "500" passes true as the
            // third argument, and "404" passes false.
            provider.config {
                if (cacheEnable) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start(
                { continuation.resume(it) },
                { continuation.resume(it) },
                { code, msg ->
                    // 404 and 405 are not retried
                    continuation.resumeWithException(
                        HsNetworkException(code, msg, code !in listOf("404", "405")),
                    )
                },
            )
        }
    }
}
