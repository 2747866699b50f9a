/*
 * Fetches the list of stock variety entries from the "/cms/stockVariety/list" POST endpoint and
 * returns it as a Result. All three queryStockVarietyList overloads end in the one that takes a
 * base URL and a cache flag. That overload suspends on a DcCommonApiProvider and resumes when one
 * of the callbacks passed to start fires. The provider is set to the CACHE_SERVER read strategy.
 * Its queryCache reads a JSON string from DcCacheUtil's common repository under memoryKey(),
 * queryServer sends the request on Dispatchers.IO and parses the body, and cacheData writes a list
 * back under the same key.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.datacenter.util.DcServerResult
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
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.retrofit.CacheStrategyConfigurer
import com.hs.kmp.biz.net.retrofit.FailureResultResumer
import com.hs.kmp.biz.net.retrofit.RetrofitVM
import com.hs.kmp.biz.quote.stockCenter.bean.StockVarietyBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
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
 * The constructor is private, so instances come only from get().
 */
class MarketCryptoPlatformAPIsVM private constructor() : RetrofitVM() {

    suspend fun queryStockVarietyList(): Result<List<StockVarietyBean>, Throwable> {
        // Uses the base URL argument "1" with the cache flag off.
        return queryStockVarietyList("1", false)
    }

	companion object {

        /**
         * Builds a new instance on every call, so callers share no instance.
         */
        @JvmStatic
        fun get(): MarketCryptoPlatformAPIsVM {
            return MarketCryptoPlatformAPIsVM()
        }
    }
    suspend fun queryStockVarietyList(
    	cache: Boolean
	): Result<List<StockVarietyBean>, Throwable> {
        return queryStockVarietyList("1", cache)
	}


    suspend fun queryStockVarietyList(
        baseUrl: String,
        cache: Boolean
	): Result<List<StockVarietyBean>, Throwable> {

        // This same empty map goes to both ApiParams and setUrlParams, so the request and the
        // provider's URL parameters match.
        val playParams = emptyMap<String, Any>()
        try {
            val url = createHSBaseUrl(baseUrl)
            // This may be null, in which case the request falls back to FormJson.
            val reqType = getRequestType(false)
			return Result.success<List<StockVarietyBean>>(
				suspendCancellableCoroutine { continuation ->

					object : DcCommonApiProvider<Any?>() {

								// Delegates to queryServerResult, whose Either is turned into a
								// DcServerResult by dcConvert.
								override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    private suspend fun queryServerResult(): Any? {
									val params = ApiParams()
									params.baseUrl = url
									params.urlPath = "/cms/stockVariety/list"
									params.params = playParams
									params.method = HSHttpMethod.post
									params.type = reqType ?: HSRequestType.FormJson
									params.enabled = false
									params.timeoutMillis = null
									return withContext<Either<HttpError, RespData<List<StockVarietyBean>>>>(Dispatchers.IO) {
										// A transport failure returns its HttpError as Left at
										// once and skips parsing.
										val either = Requests.requestOriginal(params)
										if (either is Either.Left) {
											return@withContext Either.Left(either.value)
										}
										// Left has already returned, so body is the raw response
										// text here and the "{}" default does not apply.
										val body = either.getOrElse { "{}" }
										try {
											HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: " + body)
											val element = JsonUtils.json.parseToJsonElement(body)
											// A top-level JSON value that is not an object, such
											// as an array, becomes an Unknown error.
											if (element !is JsonObject) {
												HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
												return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
											}
											val responseObject = Requests.fixResponseBody(element)
											// With enabled set to false above, the else branch
											// runs, where "ro" and "data" are each optional.
											val data = if (params.enabled) {
												// The whole body is the payload; "ro" is required alongside it
												val roElement = responseObject["ro"]
													?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
												val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
												val list = JsonUtils.json.decodeFromJsonElement<List<StockVarietyBean>>(responseObject)
												RespData(ro, list)
											} else {
												val roElement = responseObject["ro"]
												val ro = if (roElement != null) {
													JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
												} else {
													null
												}
												var list: List<StockVarietyBean>? = null
												// A missing "data" leaves the list null, and a
												// malformed one is logged and also leaves it null,
												// so the call still yields Right(RespData(ro,
												// null)).
												val dataElement = responseObject["data"]
												if (dataElement != null) {
													try {
														list = JsonUtils.json.decodeFromJsonElement<List<StockVarietyBean>>(dataElement)
													} catch (e: Exception) {
														HSKLog.e(
															"==HSRQUEST==",
															"Data\u89e3\u6790\u9519\u8bef(" + params.urlPath + "): " + e + " - " + responseObject["data"]
														)
													}
												}
												RespData(ro, list)
											}
											// The parsed data goes through responseChain before it
											// is returned as Right.
											HSNetwork.responseChain(data)
											Either.Right(data)
										} catch (e: Exception) {
											HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: " + e + "}")
											Either.Left(HttpError.Unknown(e))
										}
									}.dcConvert()
								}

						override fun cacheData(data: Any?) {
						   // The write runs on the global scope, so cacheData returns before the
						   // row is stored.
						   if (config.enabled) {
										val key = memoryKey()
										getGlobalScope().launch(Dispatchers.IO) {
											val repository = DcCacheUtil.commonRepository
											// If encoding fails, value becomes null and
											// insertOrReplaceItem is still called with it.
											val value = try {
												@Suppress("UNCHECKED_CAST")
												JsonUtils.json.encodeToString<List<StockVarietyBean>>(data as List<StockVarietyBean>)
											} catch (e: Exception) {
												HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
												null
											}
											repository.insertOrReplaceItem(key, key, value)
										}
								}
						}

						override suspend fun queryCache(): Any? {
							 return suspendCancellableCoroutine { cacheContinuation ->
								 getGlobalScope().launch(Dispatchers.IO) {
									 // A failed cache read falls back to an empty string
									 var cached = ""
									 try {
										 // first() takes the current emission of the query flow,
										 // and only the first row's value is read.
										 val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
										 val value = rows.getOrNull(0)?.value_
										 if (value != null) {
											 cached = value
										 }
									 } catch (e: Exception) {
									 }
									 // When no row or value was found, cached is still "", which
									 // fails to decode and is logged, giving null.
									 val result = try {
										 JsonUtils.json.decodeFromString<List<StockVarietyBean>?>(cached)
									 } catch (e: Exception) {
										 HSKLog.error("JSON\u5b57\u7b26\u4e32 " + cached + " \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
										 null
									 }
									 // Resumes the provider with the decoded list or with null.
									 cacheContinuation.resume(result)
								 }
							 }
						}

							}.apply {
							// Enables the provider's own config and has it read the cache before
							// the server.
							dcApiConfig.enabled = true
							 dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
							setUrlParams(url,
								"/cms/stockVariety/list",
								playParams,
								reqType)
								}.config(
									CacheStrategyConfigurer(cache)
								).start(
									{ continuation.resume(it as List<StockVarietyBean>) },
									{ continuation.resume(it as List<StockVarietyBean>) },
									FailureResultResumer(continuation)
								)
            }
			)
        } catch (e: Throwable) {
			// Any Throwable from building the URL, from the provider chain or from the suspended
			// wait becomes a failure Result.
			return Result.failure(e)
        }
     }
}
