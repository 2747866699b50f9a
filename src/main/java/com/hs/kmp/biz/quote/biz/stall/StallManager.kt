/*
 * Fetches and streams order-book depth data (a StallBean) for one security, identified by the
 * constructor's code and dataType. Live updates come through a socket receiver that forwards each
 * non-null bean to the callback set with setCallback, using the codes list for both subscribe3 and
 * unsubscribe. One-off snapshots come from getData, which picks a crypto or non-crypto endpoint,
 * wraps a callback-based DcCommonApiProvider in a suspending call, and parses the JSON response
 * into a StallBean. Before returning, getData copies each level's raw aggregateQuantity into
 * aggregateQuantity0 and replaces aggregateQuantity with compact formatted text.
 */
package com.hs.kmp.biz.quote.biz.stall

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
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.baselib.utils.formatCompactInteger
import com.hs.kmp.baselib.utils.formatCompactRounded
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.provider.createSocketReceiver
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.provider.socket.SocketDataReceiver
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Both constructor values may be null; getData returns null without any request when either is
 * null or blank, while codes is still built from them.
 */
class StallManager(private val code: String? = null, private val dataType: String? = null) {

    /**
     * Read at invoke time, so a callback set or cleared after subscribing takes effect on the next
     * socket push.
     */
    private var callback: ((StallBean) -> Unit)? = null

    private fun invokeCallback(bean: StallBean) {
        callback?.invoke(bean)
    }

    fun setCallback(callBack: ((StallBean) -> Unit)?) {
        this.callback = callBack
    }

    /**
     * The receiver drops null beans, so the callback only ever sees non-null StallBean values.
     */
    private val socketReceiver: SocketDataReceiver<StallBean> = createSocketReceiver { bean ->
        bean?.let { invokeCallback(it) }
    }

    /**
     * Built once at construction so subscribe3 and unsubscribe pass the same list to
     * SocketDC.stall().
     */
    val codes: List<StockParam> = listOf(StockParam(code, dataType))

    fun subscribe3() {
        SocketDC.stall().subscribe(socketReceiver, codes)
    }

    fun unsubscribe() {
        SocketDC.stall().unSubscribe(socketReceiver, codes)
    }

    /**
     * Returns the parsed snapshot, or null on blank inputs, an empty response, or any Exception
     * raised while fetching or post-processing.
     */
    suspend fun getData(): StallBean? {
        if (code.isNullOrBlank() || dataType.isNullOrBlank()) {
            return null
        }
        return try {
            // Crypto data types go to HSAppUrl.GlobalHq with a prefixed queryOrderBooks path. All
            // other types use HSAppUrl.Hq with /hq/queryTenLevel and an extra whiteFlag of "1".
            val data: StallBean? = if (MarketTypeChecker.isCrypto(dataType)) {
                val baseURL = HSAppUrl.GlobalHq
                val path = FinancialNetExtension.addApiPrefix("/base/hq/queryOrderBooks", dataType)
                val priceParams = mapOf(
                    "securityCode" to code,
                    "dataType" to dataType,
                )

                // Bridges the provider's start callbacks to this suspend function: cont resumes
                // with the bean, or resumes with an HsNetworkException on error.
                suspendCancellableCoroutine { cont ->
                    // Provider that serves the cached copy first and then the server response
                    val provider = object : DcCommonApiProvider<Any?>() {
                        // Writes the bean as JSON under memoryKey() on a global IO coroutine, only
                        // when config.enabled is true. The caller doesn't wait for the write. If
                        // encoding fails, json is null and that null is what gets stored.
                        override fun cacheData(data: Any?) {
                            if (config.enabled) {
                                val key = memoryKey()
                                getGlobalScope().launch(Dispatchers.IO) {
                                    val json = try {
                                        JsonUtils.json.encodeToString<StallBean?>(data as StallBean?)
                                    } catch (e: Exception) {
                                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                        null
                                    }
                                    DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                                }
                            }
                        }

                        // Reads the first emission of the repository flow for memoryKey() and
                        // takes value_ of the first row. A missing row or a read error becomes an
                        // empty string, which then goes through the same decode step as any other
                        // text.
                        override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cacheCont ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                        .getOrNull(0)?.value_ ?: ""
                                } catch (e: Exception) {
                                    ""
                                }
                                // Decode failures are logged with the JSON text and yield null, so
                                // queryCache never throws for bad cached content.
                                val cached = try {
                                    JsonUtils.json.decodeFromString<StallBean?>(json)
                                } catch (e: Exception) {
                                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $json \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                                    null
                                }
                                cacheCont.resume(cached)
                            }
                        }

                        // Delegates the request and parsing to queryServerResult and returns its
                        // converted result.
                        override suspend fun queryServer(): DcServerResult<Any?> = queryServerResult() as DcServerResult<Any?>

    // Performs the POST, parses the body and converts the Either outcome with dcConvert. Transport
    // errors, non-object bodies and parse exceptions all end up as Left values rather than thrown
    // exceptions.
    private suspend fun queryServerResult(): Any? {
                            val params = ApiParams()
                            params.baseUrl = baseURL
                            params.urlPath = path
                            params.params = priceParams
                            params.method = HSHttpMethod.post
                            params.type = HSRequestType.FormJson
                            // With enabled false, the parsing below takes the tolerant branch: ro
                            // is optional and the bean is decoded from the "data" field.
                            params.enabled = false
                            // A null timeoutMillis is passed on to Requests as is; this code sets
                            // no explicit timeout.
                            params.timeoutMillis = null
                            val result = withContext(Dispatchers.IO) {
                                // A Left from the transport layer is returned unchanged, so
                                // response parsing only runs on a Right carrying the raw body
                                // text.
                                val either = Requests.requestOriginal(params)
                                if (either is Either.Left) {
                                    return@withContext Either.Left(either.value)
                                }
                                val responseText = when (either) {
                                    is Either.Right -> either.value
                                    is Either.Left -> "{}"
                                }
                                try {
                                    HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $responseText")
                                    // The raw text is logged before parsing. Any top-level value
                                    // other than a JSON object, such as an array, becomes a Left
                                    // HttpError.Unknown.
                                    val element = JsonUtils.json.parseToJsonElement(responseText)
                                    if (element !is JsonObject) {
                                        HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                                        return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                    }
                                    // Fields are read from the object returned by
                                    // Requests.fixResponseBody, not from the parsed element
                                    // directly.
                                    val responseObject = Requests.fixResponseBody(element)
                                    // The first branch needs an "ro" field and decodes the whole
                                    // object as the bean. Since params.enabled was set false
                                    // above, the second branch is the one taken here.
                                    val respData = if (params.enabled) {
                                        val roElement = responseObject["ro"]
                                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                        val value = JsonUtils.json.decodeFromJsonElement<StallBean?>(responseObject)
                                        RespData(ro, value)
                                    } else {
                                        val roElement = responseObject["ro"]
                                        // A missing "ro" field gives a null ro instead of an
                                        // error.
                                        val ro = if (roElement != null) {
                                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                        } else {
                                            null
                                        }
                                        var value: StallBean? = null
                                        val dataElement = responseObject["data"]
                                        // A "data" field that fails to decode is logged with the
                                        // URL path and raw data, and value stays null. The
                                        // response is still returned as a Right with a null bean.
                                        if (dataElement != null) {
                                            try {
                                                value = JsonUtils.json.decodeFromJsonElement<StallBean?>(dataElement)
                                            } catch (e: Exception) {
                                                HSKLog.e(
                                                    "==HSRQUEST==",
                                                    "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${responseObject["data"]}"
                                                )
                                            }
                                        }
                                        RespData(ro, value)
                                    }
                                    // Every successfully parsed response is passed to
                                    // HSNetwork.responseChain before being wrapped as Right.
                                    HSNetwork.responseChain(respData)
                                    Either.Right(respData)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                                    Either.Left(HttpError.Unknown(e))
                                }
                            }
                            return result.dcConvert()
                        }
                    }
                    // These settings put caching on with CACHE_SERVER ordering. The config block
                    // below then sets enabled and readStrategy again.
                    provider.dcApiConfig.enabled = true
                    provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    // The same URL, path and parameters used by queryServerResult are handed to
                    // the provider via setUrlParams.
                    provider.setUrlParams(baseURL, path, priceParams, HSRequestType.FormJson)
                    val useCache = false
                    // With useCache false, the block takes the else branch: enabled false and
                    // ONLY_SERVER. It also sets dispatcher to defaultDispatcher() in either case.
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
                        {
                            // The first two start callbacks both resume cont with the delivered
                            // value cast to StallBean?.
                            cont.resume(it as StallBean?)
                        },
                        {
                            cont.resume(it as StallBean?)
                        },
                        { errCode, errMsg ->
                            cont.resumeWithException(HsNetworkException(errCode, errMsg, errCode !in listOf("404", "405")))
                        },
                    )

                }
            } else {
                // The non-crypto branch repeats the crypto flow with its own endpoint and a
                // whiteFlag parameter. Its queryServer performs the request inline instead of
                // calling a helper.
                val baseURL = HSAppUrl.Hq
                val path = "/hq/queryTenLevel"
                val priceParams = mapOf(
                    "securityCode" to code,
                    "dataType" to dataType,
                    "whiteFlag" to "1"
                )
                // The same suspend bridge as the crypto branch. The provider's cache read, cache
                // write and parse rules are identical, only the endpoint and parameters differ.
                suspendCancellableCoroutine { cont ->
                    // Provider that serves the cached copy first and then the server response
                    val provider = object : DcCommonApiProvider<Any?>() {
                        override fun cacheData(data: Any?) {
                            if (config.enabled) {
                                val key = memoryKey()
                                getGlobalScope().launch(Dispatchers.IO) {
                                    val json = try {
                                        JsonUtils.json.encodeToString<StallBean?>(data as StallBean?)
                                    } catch (e: Exception) {
                                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                        null
                                    }
                                    DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                                }
                            }
                        }

                        override suspend fun queryCache(): Any? = suspendCancellableCoroutine { cacheCont ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                val json = try {
                                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                        .getOrNull(0)?.value_ ?: ""
                                } catch (e: Exception) {
                                    ""
                                }
                                val cached = try {
                                    JsonUtils.json.decodeFromString<StallBean?>(json)
                                } catch (e: Exception) {
                                    HSKLog.error("JSON\u5b57\u7b26\u4e32 $json \u89e3\u7801\u5f02\u5e38", e, JsonUtils.getTag())
                                    null
                                }
                                cacheCont.resume(cached)
                            }
                        }

                        // Posts priceParams to Hq plus /hq/queryTenLevel. With params.enabled
                        // false, the bean is decoded from the "data" field and errors become Left
                        // values, as in the crypto branch.
                        override suspend fun queryServer(): DcServerResult<Any?> {
                            val params = ApiParams()
                            params.baseUrl = baseURL
                            params.urlPath = path
                            params.params = priceParams
                            params.method = HSHttpMethod.post
                            params.type = HSRequestType.FormJson
                            params.enabled = false
                            params.timeoutMillis = null
                            // The request and parsing run on Dispatchers.IO. A transport Left
                            // returns early, unchanged.
                            val result = withContext(Dispatchers.IO) {
                                val either = Requests.requestOriginal(params)
                                if (either is Either.Left) {
                                    return@withContext Either.Left(either.value)
                                }
                                val responseText = when (either) {
                                    is Either.Right -> either.value
                                    is Either.Left -> "{}"
                                }
                                try {
                                    HSKLog.i("==HSRQUEST==", "\u54cd\u5e94\u6570\u636e: $responseText")
                                    val element = JsonUtils.json.parseToJsonElement(responseText)
                                    if (element !is JsonObject) {
                                        HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef")
                                        return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                    }
                                    val responseObject = Requests.fixResponseBody(element)
                                    // The tolerant branch is taken here too, because
                                    // params.enabled was set false above.
                                    val respData = if (params.enabled) {
                                        val roElement = responseObject["ro"]
                                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response \u5f02\u5e38")))
                                        val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                        val value = JsonUtils.json.decodeFromJsonElement<StallBean?>(responseObject)
                                        RespData(ro, value)
                                    } else {
                                        val roElement = responseObject["ro"]
                                        val ro = if (roElement != null) {
                                            JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                        } else {
                                            null
                                        }
                                        var value: StallBean? = null
                                        val dataElement = responseObject["data"]
                                        if (dataElement != null) {
                                            try {
                                                value = JsonUtils.json.decodeFromJsonElement<StallBean?>(dataElement)
                                            } catch (e: Exception) {
                                                HSKLog.e(
                                                    "==HSRQUEST==",
                                                    "Data\u89e3\u6790\u9519\u8bef(${params.urlPath}): $e - ${responseObject["data"]}"
                                                )
                                            }
                                        }
                                        RespData(ro, value)
                                    }
                                    // Each parsed response goes through HSNetwork.responseChain
                                    // before being returned as Right.
                                    HSNetwork.responseChain(respData)
                                    Either.Right(respData)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "\u54cd\u5e94\u89e3\u6790\u9519\u8bef: $e}")
                                    Either.Left(HttpError.Unknown(e))
                                }
                            }
                            // dcConvert's result is cast to DcServerResult<Any?> so it matches the
                            // provider's generic type.
                            @Suppress("UNCHECKED_CAST")
                            return result.dcConvert() as DcServerResult<Any?>
                        }
                    }
                    provider.dcApiConfig.enabled = true
                    provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    provider.setUrlParams(baseURL, path, priceParams, HSRequestType.FormJson)
                    // useCache is false, so this provider also ends with enabled false and
                    // ONLY_SERVER, replacing the values set just above.
                    val useCache = false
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
                        {
                            cont.resume(it as StallBean?)
                        },
                        {
                            cont.resume(it as StallBean?)
                        },
                        { errCode, errMsg ->
                            cont.resumeWithException(HsNetworkException(errCode, errMsg, errCode !in listOf("404", "405")))
                        },
                    )



                }
            }
            // Post-processing runs only on a non-null bean. For each level in every list present,
            // the raw aggregateQuantity is kept in aggregateQuantity0 and aggregateQuantity is
            // replaced by its formatted text. Null lists and null entries are skipped through the
            // safe calls.
            data?.let { bean ->
                bean.askLevelList?.forEach {
                    // aggregateQuantity0 must be assigned first, because the next line overwrites
                    // aggregateQuantity with the formatted value.
                    it?.aggregateQuantity0 = it?.aggregateQuantity
                    it?.aggregateQuantity = formatCompactRounded(it?.aggregateQuantity0)
                }
                bean.bidLevelList?.forEach {
                    it?.aggregateQuantity0 = it?.aggregateQuantity
                    it?.aggregateQuantity = formatCompactRounded(it?.aggregateQuantity0)
                }
                // For the pHqdata lists only, US option data types use formatCompactInteger. Every
                // other type, and every other list, uses formatCompactRounded.
                bean.pHqdata?.askLevelList?.forEach {
                    it?.aggregateQuantity0 = it?.aggregateQuantity
                    it?.aggregateQuantity = if (MarketTypeChecker.isUsOption(dataType)) {
                        formatCompactInteger(it?.aggregateQuantity0)
                    } else {
                        formatCompactRounded(it?.aggregateQuantity0)
                    }
                }
                bean.pHqdata?.bidLevelList?.forEach {
                    it?.aggregateQuantity0 = it?.aggregateQuantity
                    it?.aggregateQuantity = if (MarketTypeChecker.isUsOption(dataType)) {
                        formatCompactInteger(it?.aggregateQuantity0)
                    } else {
                        formatCompactRounded(it?.aggregateQuantity0)
                    }
                }
                // Overnight levels always use formatCompactRounded, whatever the data type.
                bean.overnightData?.askLevelList?.forEach {
                    it?.aggregateQuantity0 = it?.aggregateQuantity
                    it?.aggregateQuantity = formatCompactRounded(it?.aggregateQuantity0)
                }
                bean.overnightData?.bidLevelList?.forEach {
                    it?.aggregateQuantity0 = it?.aggregateQuantity
                    it?.aggregateQuantity = formatCompactRounded(it?.aggregateQuantity0)
                }
                // Only US option types get delayTag set. It becomes true when both permission
                // checks fail, and is left untouched for other types.
                if (MarketTypeChecker.isUsOption(dataType)) {
                    bean.delayTag = !checkPermission()
                }
            }
            data
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns true when either the general quote permission or the US option session check passes
     * for this dataType and code.
     */
    private fun checkPermission(): Boolean {
        return QuotesPermissionUtil.checkQuotePermission(dataType, code) ||
                QuotesPermissionUtil.isUsOptionSessionAllowed(dataType, code)
    }
}
