/*
 * Fetches quotes for a list of held securities from the trade server and returns them keyed by
 * security code. getHoldingsQuotes builds a form-JSON parameter map, then wraps a one-off
 * DcCommonApiProvider in suspendCancellableCoroutine so that the provider's callbacks resume the
 * suspended caller. The provider's queryCache reads a JSON snapshot stored under memoryKey() in
 * DcCacheUtil's common repository. queryServer posts the request and decodes the reply into
 * RespData, and cacheData writes results back under the same key. Any failure other than
 * cancellation yields an empty map rather than an exception.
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
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.trade.assets.data.remote.dto.PositionQuoteListDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

class PositionsAPI {

    /**
     * A getter, not a stored value, so every request carries whatever permissions
     * PermissionManager reports at call time.
     */
    private val hqPermissions: List<Int>
        get() = PermissionManager.instance.getAvailablePermissions()

    /**
     * Shapes the request body shared by the server call and the provider's URL params; the
     * permission list goes out as a JSON string while the security codes go out as a real
     * JsonArray.
     */
    private fun buildRequestParams(
        securityCodes: List<SecurityCodeParam>,
        isNeedBasicInfo: Boolean
    ): Map<String, Any> {
        // Duplicates are dropped by securityCode, keeping the first occurrence, so [A, B, A] sends
        // two entries, A then B.
        val distinctSecurityCodes = securityCodes.distinctBy { it.securityCode }.map { it.toJsonObject() }
        return mapOf(
            "securityCodes" to JsonArray(distinctSecurityCodes),
            "hqPermission" to Json.encodeToString(ListSerializer(Int.serializer()), hqPermissions),
            "hkRealTimeCount" to hkRealTimeCount,
            "isNeedBasicInfo" to isNeedBasicInfo
        )
    }

    /**
     * Fixed value sent with every request as hkRealTimeCount; it is read only when
     * buildRequestParams runs, after construction, so its place below that method does not matter.
     */
    private val hkRealTimeCount: Int = 20

    suspend fun getHoldingsQuotes(
        securityCodes: List<SecurityCodeParam>,
        isNeedBasicInfo: Boolean = true
    ): Map<String, StockQuotesDto> {
        // The try also covers building params, so a failure there yields an empty map as well.
        val response = try {
            val requestParams = buildRequestParams(securityCodes, isNeedBasicInfo)
            // Bridges the provider's callback-style start into a suspend call; whichever callback
            // fires first supplies the result or the exception.
            suspendCancellableCoroutine<PositionQuoteListDto?> { continuation ->
                object : DcCommonApiProvider<PositionQuoteListDto>() {

                    override suspend fun queryCache(): PositionQuoteListDto? {
                        // Suspends until the background job launched on the global scope resumes
                        // it with the decoded snapshot or null.
                        return suspendCancellableCoroutine { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cacheJson = ""
                                try {
                                    // first() takes a single emission of the repository flow, and
                                    // only the first row's value_ is used.
                                    val cached = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                        .getOrNull(0)?.value_
                                    // A missing row or a null value leaves cacheJson at its
                                    // initial value.
                                    if (cached != null) {
                                        cacheJson = cached
                                    }
                                } catch (e: Exception) {
                                    // A failed cache read is decoded as an empty string below.
                                }
                                // A decode failure is logged and turned into null, so a bad
                                // snapshot reads as no cache instead of failing the request.
                                val data = try {
                                    JsonUtils.json.decodeFromString(
                                        PositionQuoteListDto.serializer().nullable,
                                        cacheJson
                                    )
                                } catch (e: Exception) {
                                    HSKLog.error(
                                        "JSON\u5b57\u7b26\u4e32 $cacheJson \u89e3\u7801\u5f02\u5e38",
                                        e,
                                        JsonUtils.getTag()
                                    )
                                    null
                                }
                                cacheContinuation.resume(data)
                            }
                        }
                    }

                    // Builds ApiParams for the holdings quotes endpoint and performs the request
                    // on the IO dispatcher, turning every outcome into an Either before converting
                    // it with dcConvert.
                    override suspend fun queryServer(): DcServerResult<PositionQuoteListDto> {
                        val apiParams = ApiParams()
                        apiParams.baseUrl = HSAppUrl.Trade
                        apiParams.urlPath = "/api/v1/hqzt/holdings/quotes"
                        apiParams.params = requestParams
                        apiParams.method = HSHttpMethod.post
                        apiParams.type = HSRequestType.FormJson
                        apiParams.enabled = false
                        apiParams.timeoutMillis = null
                        val response: Either<HttpError, RespData<PositionQuoteListDto>> =
                            withContext(Dispatchers.IO) {
                                val either = Requests.requestOriginal(apiParams)
                                // A transport error is passed on unchanged, without any attempt to
                                // parse a body.
                                if (either is Either.Left) {
                                    return@withContext Either.Left(either.value)
                                }
                                // On success the Right value is the raw response body text that is
                                // parsed below.
                                val body = when (either) {
                                    is Either.Right -> either.value
                                    is Either.Left -> "{}"
                                }
                                try {
                                    HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $body")
                                    val jsonElement = JsonUtils.json.parseToJsonElement(body)
                                    // A body that parses to anything other than a JSON object,
                                    // such as an array, is reported as an unknown HTTP error.
                                    if (jsonElement !is JsonObject) {
                                        HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                                        return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                    }
                                    val jsonObject = Requests.fixResponseBody(jsonElement)
                                    val data: RespData<PositionQuoteListDto>
                                    if (apiParams.enabled) {
                                        // The whole body is the payload and "ro" is required.
                                        val roElement = jsonObject["ro"]
                                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                        val quoteList = JsonUtils.json.decodeFromJsonElement(
                                            PositionQuoteListDto.serializer().nullable,
                                            jsonObject
                                        )
                                        data = RespData(ro, quoteList)
                                    } else {
                                        // Both ro and data are optional here; if data fails to
                                        // decode, the error is logged and quoteList stays null, so
                                        // the call still succeeds with RespData(ro, null).
                                        val ro = jsonObject["ro"]?.let {
                                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), it)
                                        }
                                        var quoteList: PositionQuoteListDto? = null
                                        val dataElement = jsonObject["data"]
                                        if (dataElement != null) {
                                            try {
                                                quoteList = JsonUtils.json.decodeFromJsonElement(
                                                    PositionQuoteListDto.serializer().nullable,
                                                    dataElement
                                                )
                                            } catch (e: Exception) {
                                                HSKLog.e(
                                                    "==HSRQUEST==",
                                                    "Data\u89e3\u6790\u9519\u8bef(${apiParams.urlPath}): $e - ${jsonObject["data"]}"
                                                )
                                            }
                                        }
                                        data = RespData(ro, quoteList)
                                    }
                                    // Runs only for a fully parsed response, before it is returned
                                    // as success.
                                    HSNetwork.responseChain(data)
                                    Either.Right(data)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                                    Either.Left(HttpError.Unknown(e))
                                }
                            }
                        return response.dcConvert()
                    }

                    // Persists a server result under the same memoryKey() that queryCache reads.
                    override fun cacheData(data: PositionQuoteListDto) {
                        // Caching happens only when config.enabled is true at the moment the data
                        // arrives; the key is computed before the launch, and the write runs in
                        // the background so delivery is not delayed.
                        if (config.enabled) {
                            val key = memoryKey()
                            getGlobalScope().launch(Dispatchers.IO) {
                                val repository = DcCacheUtil.commonRepository
                                val json = try {
                                    JsonUtils.json.encodeToString(PositionQuoteListDto.serializer().nullable, data)
                                } catch (e: Exception) {
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // The same key is passed for both key arguments; json is null when
                                // encoding failed.
                                repository.insertOrReplaceItem(key, key, json)
                            }
                        }
                    }
                }.apply {
                    // These settings are made in the apply block, and the config block further
                    // down the same chain sets enabled and readStrategy again after them.
                    dcApiConfig.enabled = true
                    dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    setUrlParams(HSAppUrl.Trade, "/api/v1/hqzt/holdings/quotes", requestParams, HSRequestType.FormJson)
                }.config {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                    dispatcher = defaultDispatcher()
                }.start(
                    response = {
                        continuation.resume(it)
                    },
                    responseFromCache = {
                        continuation.resume(it)
                    },
                    failed = { code, msg ->
                        continuation.resumeWithException(
                            HsNetworkException(
                                code = code,
                                msg = msg,
                                fromServer = code !in listOf("404", "405")
                            )
                        )
                    }
                )
            }
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so it is rethrown here to keep the
            // general catch below from swallowing cancellation of the caller.
            throw e
        } catch (e: Exception) {
            // Every failure other than cancellation ends up here, including the HsNetworkException
            // raised by the error callback, so callers see no exception except cancellation.
            e.printStackTrace()
            null
        }
        // Quotes are keyed by the string form of securityCode; a repeated code keeps the last
        // quote, and a null response or null quotes list gives an empty map.
        return response?.quotes?.associateBy { "${it.securityCode}" } ?: mapOf<String, StockQuotesDto>()
    }
}
