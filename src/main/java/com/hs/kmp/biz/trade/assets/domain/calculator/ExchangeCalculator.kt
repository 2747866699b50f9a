/*
 * Converts currency amounts and reports exchange rates for one rate type, using a map keyed by
 * currency pair that is loaded from a finance endpoint. refreshExchangeRate must succeed before
 * convert or getRate can find any pair; until then both return null for any two currencies that
 * differ after normalization. The refresh wraps a data-center provider in a
 * suspendCancellableCoroutine that resumes with the map from either success callback or throws
 * HsNetworkException on error. On success the map is stored in rateMap and emitted on rateFlow.
 * CNH is treated as CNY in lookups and in the same-currency check.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import arrow.core.Either
import arrow.core.getOrElse
import com.github.kittinunf.result.Result
import com.github.kittinunf.result.onSuccess
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.HSDecimal
import com.hs.kmp.baselib.utils.HSMathUtils
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 汇率计算器
 * 负责维护汇率映射表并执行货币金额转换
 *
 * @property type 汇率类型
 */
class ExchangeCalculator(val type: ExchangeRateType) {

    /**
     * 内部存储的汇率映射表
     */
    private var rateMap: Map<String, ExchangeRateBean?>? = null

    /**
     * Starts at null and is set to the same map as rateMap after each successful refresh, so
     * collectors see null until the first load completes.
     */
    private val mutableRateFlow = MutableStateFlow<Map<String, ExchangeRateBean?>?>(null)
    val rateFlow = mutableRateFlow.asStateFlow()

    /**
     * 标准化货币编号
     * 如果是CNH则返回CNY，否则返回原货币编号
     *
     * @param currency 原始货币编号
     * @return 标准化后的货币编号
     */
    private fun normalizeCurrency(currency: String): String {
        return when (currency) {
            // Only CNH is remapped, so a pair such as CNH to USD is looked up under the same key
            // as CNY to USD.
            CurrencyType.CNH.code -> "CNY"
            else -> currency
        }
    }

    /**
     * 根据货币对查找对应的ExchangeRateBean
     *
     * @param from 源货币编号
     * @param to 目标货币编号
     * @return 找到的ExchangeRateBean，未找到返回null
     */
    private fun findRateBean(from: String, to: String): ExchangeRateBean? {
        // The key joins the two codes with no separator, e.g. from "USD" and to "CNH" give
        // "USDCNY"; a map without that exact key yields null.
        val key = "${normalizeCurrency(from)}${normalizeCurrency(to)}"
        return rateMap?.get(key)
    }

    /**
     * 货币转换核心方法
     *
     * @param amount 要转换的金额字符串
     * @param from 源货币编号
     * @param to 目标货币编号
     * @return 转换后的金额字符串，无效输入返回null
     */
    fun convert(amount: String?, from: String?, to: String?): String? {
        // A null or blank value in any argument returns null before any rate lookup.
        if (amount.isNullOrBlank() || from.isNullOrBlank() || to.isNullOrBlank()) return null
        // This compares the normalized codes and returns the amount exactly as
        // passed in, without reformatting or rounding.
        if (normalizeCurrency(from) == normalizeCurrency(to)) return amount

        // Only the from-to key is tried; the reversed pair is not used as a fallback, so a missing
        // entry makes the result null.
        val rateBean = findRateBean(normalizeCurrency(from), normalizeCurrency(to)) ?: return null
        // With calculateMethod "0" the amount is multiplied, e.g. "100" at rate "7.2" gives 720.
        // Any other value divides instead, giving 100 / 7.2. No scale is passed here in either
        // branch.
        return if (rateBean.calculateMethod == "0") {   // 正序 x*汇率
            HSMathUtils.multiply(amount, rateBean.rate)
        } else {                                        // 逆序 x/逆汇率
            HSMathUtils.divide(amount, rateBean.rate)
        }
    }

    /**
     * 获取真实汇率  正序直接返回    逆序   1/逆序值
     * @param from 源货币编号
     * @param to 目标货币编号
     * @return 保留4位小数的汇率字符串，未找到返回null
     *
     */
    fun getRate(from: String, to: String): String? {
        val fromCurrency = normalizeCurrency(from)
        val toCurrency = normalizeCurrency(to)
        // Like convert, this compares normalized codes, so CNH against CNY gives "1.0000"
        // without a map lookup.
        if (fromCurrency == toCurrency) {
            return "1.0000"
        }
        val rateBean = findRateBean(fromCurrency, toCurrency) ?: return null
        // For the inverse case the stored rate is inverted at scale 4, e.g. a stored "8" gives 1 /
        // 8 = 0.125. A direct rate is passed on unchanged and is only reformatted on the next
        // step.
        val rate = when {
            rateBean.calculateMethod == "0" -> rateBean.rate // 正序汇率
            else -> HSMathUtils.divide(
                "1",
                rateBean.rate,
                scale = 4
            )  // 逆序汇率
        }
        // Both branches are formatted to four decimal digits, the same form as the "1.0000"
        // returned for identical currencies.
        return HSDecimal(rate).setDecimalDigits(4).toString()
    }

    /**
     * 刷新汇率数据
     * 请求成功后更新内部rateMap并发射新值到rateFlow
     */
    suspend fun refreshExchangeRate() = Result.requestNotNull {
        // The same map supplies the provider's URL params and the body of the server request.
        val requestParams = buildMap { put("rateType", type.code) }
        // Bridges the callback-based provider to a suspend call. Each of the three start callbacks
        // below resumes this continuation.
        suspendCancellableCoroutine<Map<String, ExchangeRateBean?>?> { sc ->
            val path = "/money/exchange-rate/map-by-type"
            val provider = object : DcCommonApiProvider<Map<String, ExchangeRateBean?>?>() {

                // 将服务端数据写入本地缓存
                override fun cacheData(data: Map<String, ExchangeRateBean?>?) {
                    // The encode and insert run on IO in the global scope, so cacheData returns
                    // without waiting for the write. If encoding fails, null is still inserted
                    // under the key.
                    if (config.enabled) {
                        val key = memoryKey()
                        getGlobalScope().launch(Dispatchers.IO) {
                            val json = try {
                                JsonUtils.json.encodeToString<Map<String, ExchangeRateBean?>?>(data)
                            } catch (e: Exception) {
                                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                null
                            }
                            DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, json)
                        }
                    }
                }

                // Reads the stored row on IO and always resumes, with null when nothing usable is
                // found, so the provider is never left waiting.
                override suspend fun queryCache() =
                    suspendCancellableCoroutine<Map<String, ExchangeRateBean?>?> { cacheContinuation ->
                        getGlobalScope().launch(Dispatchers.IO) {
                            // If there is no row or the read throws, this empty string is decoded
                            // instead; any decode error is logged and turns into null.
                            var cacheJson = ""
                            try {
                                val cacheItem =
                                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)
                                cacheItem?.value_?.let { cacheJson = it }
                            } catch (e: Exception) {
                                // 读取缓存失败时按空字符串解析
                            }
                            val cacheData = try {
                                JsonUtils.json.decodeFromString<Map<String, ExchangeRateBean?>?>(cacheJson)
                            } catch (e: Exception) {
                                HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                                null
                            }
                            cacheContinuation.resume(cacheData)
                        }
                    }

                // Builds the request by hand instead of using the URL params set on the provider,
                // and parses the raw body itself.
                override suspend fun queryServer() = run {
                    val params = ApiParams()
                    params.baseUrl = HSAppUrl.Finance
                    params.urlPath = path
                    params.params = requestParams
                    params.method = HSHttpMethod.post
                    params.type = HSRequestType.FormJson
                    params.enabled = false
                    params.timeoutMillis = null
                    withContext<Either<HttpError, RespData<Map<String, ExchangeRateBean?>?>>>(Dispatchers.IO) {
                        // A transport error is handed back as Left without any parsing.
                        val either = Requests.requestOriginal(params)
                        if (either is Either.Left) {
                            return@withContext Either.Left(either.value)
                        }
                        // The fallback only satisfies getOrElse, because a Left has already
                        // returned above.
                        val body = either.getOrElse { "{}" }
                        try {
                            HSKLog.i("==HSRQUEST==", "响应数据: $body")
                            val element = JsonUtils.json.parseToJsonElement(body)
                            // A body that parses to an array or a primitive is turned into an
                            // Unknown error.
                            if (element !is JsonObject) {
                                HSKLog.e("==HSRQUEST==", "响应解析错误")
                                return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            }
                            val responseBody = Requests.fixResponseBody(element)
                            // params.enabled is set to false above, so only the else branch runs;
                            // that branch reads the envelope's "ro" and "data" fields.
                            val data: RespData<Map<String, ExchangeRateBean?>?> = if (params.enabled) {
                                // ro 必须存在，整个响应体作为数据解析
                                val roElement = responseBody["ro"]
                                    ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                                val result =
                                    JsonUtils.json.decodeFromJsonElement<Map<String, ExchangeRateBean?>?>(responseBody)
                                RespData(ro, result)
                            } else {
                                // Both fields are optional and missing keys leave them null. A bad
                                // "data" is logged and becomes a null result, while a bad "ro"
                                // throws into the outer catch and fails the request.
                                val ro = responseBody["ro"]?.let {
                                    JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it)
                                }
                                val result = responseBody["data"]?.let {
                                    try {
                                        JsonUtils.json.decodeFromJsonElement<Map<String, ExchangeRateBean?>?>(it)
                                    } catch (e: Exception) {
                                        HSKLog.e(
                                            "==HSRQUEST==",
                                            "Data解析错误(${params.urlPath}): $e - ${responseBody["data"]}"
                                        )
                                        null
                                    }
                                }
                                RespData(ro, result)
                            }
                            // The parsed response passes through the shared response chain before
                            // it is returned as Right.
                            HSNetwork.responseChain(data)
                            Either.Right(data)
                        } catch (e: Exception) {
                            // Any parsing exception in this block, including a malformed JSON
                            // body, becomes an Unknown error instead of propagating.
                            HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                            Either.Left(HttpError.Unknown(e))
                        }
                    }.dcConvert()
                }
            }
            provider.dcApiConfig.enabled = true
            provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            provider.setUrlParams(HSAppUrl.Finance, path, requestParams, HSRequestType.FormJson)
            // Because this is fixed at false, the if below always takes the else branch: caching
            // is off and only the server is read.
            val readCache = false
            // The first two callbacks resume with the data they receive. The error callback throws
            // HsNetworkException, with fromServer false only for codes "404" and "405".
            provider.config {
                if (readCache) {
                    enabled = true
                    readStrategy = DcReadStrategyType.CACHE_SERVER
                } else {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                dispatcher = defaultDispatcher()
            }.start(
                { sc.resume(it) },
                { sc.resume(it) },
                { errorCode, errorMsg ->
                    sc.resumeWithException(
                        HsNetworkException(
                            code = errorCode,
                            msg = errorMsg,
                            // 404、405 不重试
                            fromServer = errorCode !in listOf("404", "405")
                        )
                    )
                }
            )
        }
    }.onSuccess { newRates ->
        rateMap = newRates
        // Runs only on success, after rateMap has been assigned, so a collector that calls convert
        // on this emission sees the new map. A failed refresh leaves both the map and the flow at
        // their previous values.
        mutableRateFlow.emit(newRates)
    }
}
