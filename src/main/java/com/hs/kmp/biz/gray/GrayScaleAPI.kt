/*
 * Checks which gray-scale entries apply to a comma-free or other caller-formatted bizTypes string
 * by posting it to the platform whitelist endpoint and returning the decoded list. The suspend
 * method wraps a callback-driven DcCommonApiProvider in suspendCancellableCoroutine, so the
 * provider's success and error callbacks resume the caller. The provider's queryServer performs
 * the raw request and parses the body itself, while cacheData and queryCache read and write the
 * shared common repository under the provider's memory key. Results and failures are folded into a
 * Result with HSException, keeping server codes for network errors and using "9999" otherwise.
 */
package com.hs.kmp.biz.gray

import arrow.core.Either
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.gray.bean.GrayDataBean
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * The optional scope is handed to CommonVM; none of the code here uses it directly, since
 * background work goes to the global scope.
 */
class GrayScaleAPI(coroutineScope: CoroutineScope? = null) : CommonVM(coroutineScope) {

    /**
     * Fails fast with code "9999" on an empty bizTypes; otherwise the result may be a success
     * holding null when the server sends no usable data.
     */
    suspend fun requestGrayScale(bizTypes: String): Result<List<GrayDataBean>?, HSException> {
        if (bizTypes.isEmpty()) return Result.failure(HSException("9999", "bizTypes is empty"))
        val param = mapOf(
            "bizTypes" to bizTypes,
        )
        try {
            val url = HSAppUrl.Platform
            val path = "/acl/biz/whiteList/check/batch"
            val requestType = HSRequestType.FormJson
            // Suspends until one of the start callbacks resumes this continuation, turning the
            // provider's callbacks into a single return value or a thrown exception.
            val data = suspendCancellableCoroutine<List<GrayDataBean>?> { continuation ->
                val provider = object : DcCommonApiProvider<List<GrayDataBean>?>() {

                    // Persists the server data under the provider's memory key when caching is enabled.
                    override fun cacheData(data: List<GrayDataBean>?) {
                        // Nothing is stored unless caching is enabled in the provider config.
                        if (config.enabled) {
                            val key = memoryKey()
                            // The write is fire-and-forget on the global scope, so cacheData
                            // returns before the row is stored; an encoding failure still writes
                            // the row, with null as its JSON.
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    JsonUtils.json.encodeToString<List<GrayDataBean>?>(data)
                                } catch (e: Exception) {
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }

                    override suspend fun queryCache(): List<GrayDataBean>? =
                        suspendCancellableCoroutine { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cached = ""
                                try {
                                    // Only the first emission of the query flow is read; with no
                                    // rows, getOrNull(0) yields null and the text keeps its
                                    // initial value.
                                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                    rows.getOrNull(0)?.value_?.let { cached = it }
                                } catch (e: Exception) {
                                    // a failed cache read leaves the cached text empty
                                }
                                // Any decode failure is logged and mapped to null, so queryCache
                                // resumes with null instead of throwing.
                                val value = try {
                                    JsonUtils.json.decodeFromString<List<GrayDataBean>?>(cached)
                                } catch (e: Exception) {
                                    HSKLog.error(
                                        "JSON\u5b57\u7b26\u4e32 $cached \u89e3\u7801\u5f02\u5e38",
                                        e,
                                        JsonUtils.getTag()
                                    )
                                    null
                                }
                                // Resumed exactly once from the launched coroutine, on both the
                                // decoded and the failed path.
                                cacheContinuation.resume(value)
                            }
                        }

                    // Builds the request parameters from the values captured above, runs the
                    // request on the IO dispatcher and converts the Either result for the provider
                    // with dcConvert.
                    override suspend fun queryServer() = run {
                        val apiParams = ApiParams().apply {
                            baseUrl = url
                            urlPath = path
                            this.params = param
                            method = HSHttpMethod.post
                            type = requestType
                            // This false value decides the parsing branch below: the list is read
                            // from the "data" field, not from the whole body.
                            enabled = false
                            timeoutMillis = null
                        }
                        withContext<Either<HttpError, RespData<List<GrayDataBean>?>>>(Dispatchers.IO) {
                            // A transport error from the request is passed through unchanged as
                            // Left.
                            val body = when (val either = Requests.requestOriginal(apiParams)) {
                                is Either.Left -> return@withContext Either.Left(either.value)
                                is Either.Right -> either.value
                            }
                            try {
                                HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                // A body that parses but is not a JSON object, such as an array,
                                // is reported as an unknown HTTP error.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                }
                                val responseObject = Requests.fixResponseBody(element)
                                // Because enabled was set to false when the parameters were built,
                                // this branch choice is fixed and the else branch runs.
                                val respData: RespData<List<GrayDataBean>?> = if (apiParams.enabled) {
                                    // the whole body is the data; "ro" is required
                                    val roElement = responseObject["ro"]
                                        ?: return@withContext Either.Left(
                                            HttpError.Unknown(Exception("response \u5f02\u5e38"))
                                        )
                                    val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                    val list = JsonUtils.json.decodeFromJsonElement<List<GrayDataBean>?>(responseObject)
                                    RespData(ro, list)
                                } else {
                                    // Here "ro" is optional and stays null when absent.
                                    val ro = responseObject["ro"]?.let {
                                        JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                    }
                                    var list: List<GrayDataBean>? = null
                                    val dataElement = responseObject["data"]
                                    // A missing or undecodable "data" field leaves the list null;
                                    // the decode error is only logged, and the response still
                                    // succeeds.
                                    if (dataElement != null) {
                                        try {
                                            list = JsonUtils.json.decodeFromJsonElement<List<GrayDataBean>?>(dataElement)
                                        } catch (e: Exception) {
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data\u89e3\u6790\u9519\u8bef(${apiParams.urlPath}): $e - ${responseObject["data"]}"
                                            )
                                        }
                                    }
                                    RespData(ro, list)
                                }
                                // The response chain runs before the Right is returned, so an
                                // exception from it, or from decoding "ro", becomes an
                                // unknown-error Left through the catch below.
                                HSNetwork.responseChain(respData)
                                Either.Right(respData)
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }
                    }.dcConvert()
                }
                // These defaults are set first; the config block below assigns enabled and the
                // read strategy again.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(url, path, param, requestType)
                // With this constant false, the block always picks server-only reading with
                // caching off, so cacheData writes nothing and queryCache is not used for reads.
                val useCache = false
                // Both data callbacks resume with the list. The error callback throws
                // HsNetworkException through the continuation; its third argument is false only
                // for codes "404" and "405", so "404" gives false and "500" gives true.
                provider.config {
                    if (useCache) {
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
                        continuation.resumeWithException(
                            HsNetworkException(code, msg, code !in listOf("404", "405"))
                        )
                    },
                )
            }
            // Reached only when a data callback resumed the continuation.
            return Result.success(data)
        } catch (e: HsNetworkException) {
            // Network errors keep their server code and message. Cancellation propagates; every
            // other throwable below becomes code "9999", using the exception message when there is one.
            return Result.failure(HSException(e.code, e.msg))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller is not reported as a failed Result.
            throw e
        } catch (e: Throwable) {
            // Any other throwable becomes code "9999", using its message when it has one.
            return Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }

    }
}
