/*
 * Loads the cryptocurrency concept lists and keeps one copy in memory and another in the key-value
 * cache. At object init the stored JSON is decoded into cachedConcepts, which getCachedConcepts
 * then returns without any I/O. fetchConceptList wraps a callback-based data-center provider in a
 * suspend call. That provider can read its own database row or post to the server. The network
 * shape it yields is mapped by convertToStockBeans into StockBaseBean lists for HK and US. The
 * mapped result replaces cachedConcepts and is written back under the same key, so the next init
 * starts from it.
 */
package com.hs.kmp.biz.cryptocurrency

import arrow.core.Either
import com.hs.kmp.baselib.cache.getHsCache
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

object CryptoConceptUtil {

    /**
     * Shared key: init reads it and fetchConceptList writes the mapped ConceptSourceBean JSON
     * under it.
     */
    private const val CACHE_KEY_CRYPTO_CONCEPT_CONFIGS = "CACHE_KEY_CRYPTO_CONCEPT_CONFIGS"

    /**
     * Holds null when nothing was stored or decoding failed; after init only a successful
     * fetchConceptList reassigns it.
     */
    private var cachedConcepts: ConceptSourceBean?
    init {
        // Runs once, on first access to the object, so getCachedConcepts never waits on the
        // network.
        val conceptsJson = getHsCache().getString(CACHE_KEY_CRYPTO_CONCEPT_CONFIGS)
        cachedConcepts = try {
            JsonUtils.decodeFromStringOrThrow(
                ConceptSourceBean.serializer().nullable,
                conceptsJson,
            )
        } catch (e: Exception) {
            // A corrupt stored string is logged raw and treated as no cache rather than failing
            // object init.
            HSKLog.error("JSON字符串 $conceptsJson 解码异常", e, JsonUtils.getTag())
            null
        }
    }

    /**
     * 获取缓存的板块数据
     */
    fun getCachedConcepts(): ConceptSourceBean? = cachedConcepts

    /**
     * 将网络返回的ConceptNetItemBean列表转换为StockBaseBean列表
     * @param conceptList 网络返回的板块列表
     * @param marketType 市场类型 (HK/US)
     * @return StockBaseBean列表，如果输入为null则返回null
     */
    fun convertToStockBeans(
        conceptList: List<ConceptNetItemBean>?,
        marketType: String?
    ): List<StockBaseBean>? {
        // A null list returns null and an empty list returns an empty list; order and count match
        // the input, one bean per item.
        return conceptList?.map { item ->
            val stockBaseBean = StockBaseBean()
            stockBaseBean.securityCode = item.code
            // Only the exact string "HK" picks the HK data type; "US", null or any other value
            // falls to the US type, e.g. marketType "hk" yields CONCEPT_US.
            stockBaseBean.dataType = if (marketType == "HK") {
                HK.CONCEPT_HK.dataType
            } else {
                US.CONCEPT_US.dataType
            }

            // 设置多语言名称
            item.i18nContentDTOS?.forEach { i18nContent ->
                when (i18nContent.locale) {
                    "zh_CN" -> stockBaseBean.cnName = i18nContent.fieldValue
                    "zh_HK" -> stockBaseBean.ftName = i18nContent.fieldValue
                    "en_US" -> stockBaseBean.enName = i18nContent.fieldValue
                }
            }

            stockBaseBean
        }
    }

    /**
     * 拉取加密货币板块数据并缓存
     * @return 成功返回ConceptSourceBean，失败返回null
     */
    suspend fun fetchConceptList(): ConceptSourceBean? {
        return try {
            // Suspends until one of the three start callbacks resumes the continuation with a
            // value or an exception.
            val response = suspendCancellableCoroutine<ConceptNetSourceBean?> { continuation ->
                val provider = object : DcCommonApiProvider<ConceptNetSourceBean?>() {

                    // 将响应写入本地缓存
                    override fun cacheData(data: ConceptNetSourceBean?) {
                        // When the provider's config is disabled, responses are not persisted to
                        // the database at all.
                        if (config.enabled) {
                            val memoryKey = memoryKey()
                            // The write is launched in the global scope and not awaited, so
                            // cacheData returns before the row exists.
                            getGlobalScope().launch(Dispatchers.IO) {
                                val dataJson = try {
                                    JsonUtils.json.encodeToString(
                                        ConceptNetSourceBean.serializer().nullable,
                                        data,
                                    )
                                } catch (e: Exception) {
                                    // An encode failure still inserts a row, with a null value in
                                    // place of JSON.
                                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                                    null
                                }
                                // memoryKey() fills both key arguments, and queryCache later looks
                                // the row up again by that same key.
                                DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, dataJson)
                            }
                        }
                    }

                    // 读取本地缓存
                    override suspend fun queryCache() =
                        suspendCancellableCoroutine<ConceptNetSourceBean?> { cacheContinuation ->
                            getGlobalScope().launch(Dispatchers.IO) {
                                var cacheJson = ""
                                try {
                                    // Takes only the first emission of the query flow and only its
                                    // first row; a missing row or a failed read leaves cacheJson
                                    // at its initial value.
                                    val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                                    val content = rows.getOrNull(0)?.value_
                                    if (content != null) {
                                        cacheJson = content
                                    }
                                } catch (e: Exception) {
                                    // 读取失败时按空缓存处理
                                }
                                // Decode errors are logged and resume with null, so a bad cache
                                // row reads as a cache miss instead of an error.
                                val cached = try {
                                    JsonUtils.json.decodeFromString(
                                        ConceptNetSourceBean.serializer().nullable,
                                        cacheJson,
                                    )
                                } catch (e: Exception) {
                                    HSKLog.error("JSON字符串 $cacheJson 解码异常", e, JsonUtils.getTag())
                                    null
                                }
                                // Resumed from inside the launched job; queryCache stays suspended
                                // until this line runs.
                                cacheContinuation.resume(cached)
                            }
                        }

                    // 请求服务端并解析响应
                    override suspend fun queryServer() = run {
                        // Builds the same endpoint that setUrlParams registers below, but the
                        // request is sent here by hand.
                        val params = ApiParams()
                        params.baseUrl = HSAppUrl.Platform
                        params.urlPath = "/cms/cryptocurrency/concept/list"
                        params.params = emptyMap()
                        params.method = HSHttpMethod.post
                        params.type = HSRequestType.FormJson
                        // With enabled false, the parse below takes the else branch, which reads
                        // the payload from the "data" field.
                        params.enabled = false
                        params.timeoutMillis = null
                        val result = withContext<Either<HttpError, RespData<ConceptNetSourceBean?>>>(Dispatchers.IO) {
                            val either = Requests.requestOriginal(params)
                            // Transport errors pass through unchanged as Left, and no body parsing
                            // is attempted.
                            if (either is Either.Left) {
                                return@withContext Either.Left(either.value)
                            }
                            val body = when (either) {
                                is Either.Right -> either.value
                                is Either.Left -> "{}"
                            }
                            try {
                                HSKLog.i("==HSRQUEST==", "响应数据: $body")
                                val element = JsonUtils.json.parseToJsonElement(body)
                                // A body that is valid JSON but not an object, such as an array,
                                // becomes Left Unknown.
                                if (element !is JsonObject) {
                                    HSKLog.e("==HSRQUEST==", "响应解析错误")
                                    return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                }
                                // The fixed-up object is the source for both the "ro" and "data"
                                // fields read below.
                                val responseObject = Requests.fixResponseBody(element)
                                val data: RespData<ConceptNetSourceBean?> = if (params.enabled) {
                                    // 整个响应体即为数据，ro 必须存在
                                    val roElement = responseObject["ro"]
                                        ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                                    val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                    val content = JsonUtils.json.decodeFromJsonElement(
                                        ConceptNetSourceBean.serializer().nullable,
                                        responseObject,
                                    )
                                    RespData(ro, content)
                                } else {
                                    // In this branch both "ro" and "data" are optional; a missing
                                    // field leaves ro or content null.
                                    val roElement = responseObject["ro"]
                                    val ro = if (roElement != null) {
                                        JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                                    } else {
                                        null
                                    }
                                    var content: ConceptNetSourceBean? = null
                                    val dataElement = responseObject["data"]
                                    if (dataElement != null) {
                                        try {
                                            content = JsonUtils.json.decodeFromJsonElement(
                                                ConceptNetSourceBean.serializer().nullable,
                                                dataElement,
                                            )
                                        } catch (e: Exception) {
                                            // A "data" payload that fails to decode is logged and
                                            // leaves content null, but the response is still
                                            // returned as Right.
                                            HSKLog.e(
                                                "==HSRQUEST==",
                                                "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}",
                                            )
                                        }
                                    }
                                    RespData(ro, content)
                                }
                                // Passes every parsed response to the shared response chain before
                                // it is returned as success.
                                HSNetwork.responseChain(data)
                                Either.Right(data)
                            } catch (e: Exception) {
                                // Any parse exception, including a "ro" that fails to decode,
                                // becomes Left Unknown carrying the exception.
                                HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                                Either.Left(HttpError.Unknown(e))
                            }
                        }
                        // Converts the Either into the result type the data-center provider
                        // expects from queryServer.
                        result.dcConvert()
                    }
                }
                // Sets enabled and the CACHE_SERVER strategy on dcApiConfig; the config block
                // below sets its own enabled, read strategy and dispatcher.
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(
                    HSAppUrl.Platform,
                    "/cms/cryptocurrency/concept/list",
                    emptyMap(),
                    HSRequestType.FormJson,
                )
                // The first two callbacks both resume with the delivered value. A failure throws
                // HsNetworkException, whose third argument is false only for codes "404" and
                // "405", e.g. code "500" gives true.
                provider
                    .config {
                        enabled = false
                        readStrategy = DcReadStrategyType.ONLY_SERVER
                        dispatcher = defaultDispatcher()
                    }
                    .start(
                        { continuation.resume(it) },
                        { continuation.resume(it) },
                        { code, msg ->
                            continuation.resumeWithException(
                                HsNetworkException(code, msg, !listOf("404", "405").contains(code))
                            )
                        },
                    )
            }

            // 转换网络数据为ConceptSourceBean格式
            val conceptSourceBean = ConceptSourceBean().apply {
                // 转换concept数据（包含港股和美股）
                concept = ConceptListBean().apply {
                    // A null response or missing concept group yields null lists, so a
                    // ConceptSourceBean is still built with all four lists null.
                    hkConcept = convertToStockBeans(
                        response?.cryptocurrencyConcept?.hkConcept,
                        "HK"
                    )
                    usConcept = convertToStockBeans(
                        response?.cryptocurrencyConcept?.usConcept,
                        "US"
                    )
                }

                // 转换ETF concept数据
                etfConcept = ConceptListBean().apply {
                    hkConcept = convertToStockBeans(
                        response?.cryptocurrencyETFConcept?.hkConcept,
                        "HK"
                    )
                    usConcept = convertToStockBeans(
                        response?.cryptocurrencyETFConcept?.usConcept,
                        "US"
                    )
                }
            }

            // 更新缓存
            cachedConcepts = conceptSourceBean

            // 持久化到本地缓存
            val conceptJson = try {
                // The mapped bean, not the raw network shape, is persisted, which is the shape
                // init decodes on the next start.
                JsonUtils.json.encodeToString(ConceptSourceBean.serializer(), conceptSourceBean)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
            // If encoding failed, memory is already updated but the stored string keeps its
            // previous value.
            if (conceptJson != null) {
                getHsCache().putString(CACHE_KEY_CRYPTO_CONCEPT_CONFIGS, conceptJson)
            }

            conceptSourceBean
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's cancel propagates; any other error,
            // including HsNetworkException, returns null and leaves cachedConcepts unchanged.
            if (e is CancellationException) throw e
            HSKLog.error("fetchConceptList", e)
            null
        }
    }
}
