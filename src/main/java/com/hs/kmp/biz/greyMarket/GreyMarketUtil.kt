/*
 * Keeps an in-memory set of grey-market stocks fetched from the quote server, with lookups by
 * security code and a shared flow that signals when the set changes. getList builds a data-center
 * provider whose server query posts to the pre-IPO stock path and decodes the list. It replaces
 * the set and emits true only when a non-empty result differs from the current set. The first
 * getList call also starts a background loop that waits a minute and then calls getList every
 * sixty seconds.
 */
package com.hs.kmp.biz.greyMarket

import arrow.core.Either
import arrow.core.getOrElse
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
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.coroutines.resume

object GreyMarketUtil {

    /**
     * SupervisorJob keeps a failing child from cancelling the scope itself.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var pollingJob: Job? = null  // 跟踪轮询任务
    /**
     * Set once and never reset, so polling starts at most once per process, even after the loop
     * ends on an exception.
     */
    private var pollingStarted = false

    /**
     * Starts empty, so lookups return false or an empty string until the first successful fetch;
     * it is replaced as a whole, never mutated.
     */
    private var greyStocks = setOf<GreyStockBean>()
    /**
     * Created with default settings: no replay, so collectors that subscribe later miss earlier
     * signals, and emit waits for current subscribers.
     */
    private val stockListChanged = MutableSharedFlow<Boolean>()
    val greyStockListChangedFlow: SharedFlow<Boolean> = stockListChanged.asSharedFlow()


    // 定义一个安全的启动轮询逻辑
    private fun startPolling() {
        if (pollingStarted) return // 防止多次启动

        // 轮询任务仍在运行时不再启动
        if (pollingJob?.isActive == true) return

        // The flag is set before launching, so a second call arriving during the launch returns at
        // the check above.
        pollingStarted = true
        pollingJob = scope.launch {
            try {
                // The caller's own getList call supplies the first data; the loop only refreshes
                // it.
                delay(60000) // 1分钟后开始轮询
                // Cancelling pollingJob ends the loop, either here or as a CancellationException
                // from delay, which the catch below also logs.
                while (isActive) {
                    getList() // 拉取数据
                    delay(60000) // 每60秒轮询一次
                }
            } catch (e: Exception) {
                // Any exception from getList ends the loop for good, since the started flag stays
                // true.
                HSKLog.e("NightSessionUtil", "#SCDebug: 轮询error: ${e.message}")
            }
        }
    }

    /**
     * Exact string match; null or blank codes, or an empty set, give false without scanning.
     */
    fun containsSecurityCode(securityCode: String?): Boolean {
        if (securityCode.isNullOrBlank() || greyStocks.isEmpty()) return false
        return greyStocks.any { it.securityCode == securityCode }
    }

    /**
     * Returns an empty string for blank input, an unknown code, or an entry whose trade date is
     * null.
     */
    fun getGreyTradeDate(securityCode: String?): String {
        if (securityCode.isNullOrBlank()) {
            return ""
        }
       return greyStocks.firstOrNull { it.securityCode == securityCode }?.tradeDate ?: ""
    }


    suspend fun getList() {

        startPolling()

        // 暗盘股票列表：缓存读写走本地库，服务端请求走 IO 线程
        val provider = object : DcCommonApiProvider<List<GreyStockBean>?>() {
            // Fire-and-forget write on the global scope; if encoding fails, null content is still
            // stored under the key.
            override fun cacheData(data: List<GreyStockBean>?) {
                if (config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        val repository = DcCacheUtil.commonRepository
                        val content = try {
                            JsonUtils.json.encodeToString<List<GreyStockBean>?>(data)
                        } catch (e: Exception) {
                            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                            null
                        }
                        repository.insertOrReplaceItem(key, key, content)
                    }
                }
            }

            // Bridges the IO read into this suspend call; a failed read leaves content empty,
            // which fails to decode, is logged and yields null.
            override suspend fun queryCache(): List<GreyStockBean>? = suspendCancellableCoroutine { continuation ->
                getGlobalScope().launch(Dispatchers.IO) {
                    var content = ""
                    try {
                        val rows = DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first()
                        rows.getOrNull(0)?.value_?.let { content = it }
                    } catch (e: Exception) {
                        // 读取失败时按空缓存处理
                    }
                    val data = try {
                        JsonUtils.json.decodeFromString<List<GreyStockBean>?>(content)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $content 解码异常", e, JsonUtils.getTag())
                        null
                    }
                    continuation.resume(data)
                }
            }

            override suspend fun queryServer() = run {
                val params = ApiParams()
                params.baseUrl = HSAppUrl.Hq
                params.urlPath = "/hq/queryStockPreIpo"
                params.method = HSHttpMethod.post
                params.type = HSRequestType.FormJson
                // With enabled false, the branch below reads the list from the "data" field.
                params.enabled = false
                params.timeoutMillis = null
                withContext<Either<HttpError, RespData<List<GreyStockBean>?>>>(Dispatchers.IO) {
                    val response = Requests.requestOriginal(params)
                    if (response is Either.Left) {
                        return@withContext Either.Left(response.value)
                    }
                    val body = response.getOrElse { "{}" }
                    try {
                        HSKLog.i("==HSRQUEST==", "响应数据: $body")
                        val element = JsonUtils.json.parseToJsonElement(body)
                        if (element !is JsonObject) {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                        val responseObject = Requests.fixResponseBody(element)
                        // The first branch decodes the whole response object as the list and
                        // requires "ro".
                        val data: RespData<List<GreyStockBean>?> = if (params.enabled) {
                            // 整个响应体即为数据，ro 必须存在
                            val roElement = responseObject["ro"]
                                ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                            val ro = JsonUtils.json.decodeFromJsonElement<RespData.Ro>(roElement)
                            RespData(ro, JsonUtils.json.decodeFromJsonElement<List<GreyStockBean>?>(responseObject))
                        } else {
                            val ro = responseObject["ro"]?.let { JsonUtils.json.decodeFromJsonElement<RespData.Ro>(it) }
                            var list: List<GreyStockBean>? = null
                            val dataElement = responseObject["data"]
                            if (dataElement != null) {
                                try {
                                    // A malformed data field leaves list null, but the result is
                                    // still returned as Right with its ro.
                                    list = JsonUtils.json.decodeFromJsonElement<List<GreyStockBean>?>(dataElement)
                                } catch (e: Exception) {
                                    HSKLog.e("==HSRQUEST==", "Data解析错误(${params.urlPath}): $e - ${responseObject["data"]}")
                                }
                            }
                            RespData(ro, list)
                        }
                        // The decoded response goes through the network response chain before it
                        // is returned.
                        HSNetwork.responseChain(data)
                        Either.Right(data)
                    } catch (e: Exception) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                        Either.Left(HttpError.Unknown(e))
                    }
                }.dcConvert()
            }
        }
        // These defaults come before the config block below, which assigns enabled = false and the
        // ONLY_SERVER strategy.
        provider.dcApiConfig.enabled = true
        provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        provider.setUrlParams(HSAppUrl.Hq, "/hq/queryStockPreIpo", null, null)

        val list = provider.config {
            enabled = false
            readStrategy = DcReadStrategyType.ONLY_SERVER
        }.requestSuspend()

        // A null or empty result keeps the previous set, so a failed fetch never clears the
        // lookups.
        if (list.isNullOrEmpty()){
            return
        }

        // Example: the server returns the same three stocks as before, so nothing is emitted; if a
        // fourth appears, the set is replaced and true is emitted.
        if (greyStocks == list.toSet()){
            return
        }else{
            greyStocks = list.toSet()
            stockListChanged.emit(true)
        }
        
    }
}
