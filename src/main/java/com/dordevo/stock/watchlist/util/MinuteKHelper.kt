/*
 * Fetches minute-level K line data for watchlist securities, caches it by security code and
 * decides whether a security's chart may be shown. Callers turn watchlist or snapshot beans into a
 * string parameter map with requestParams or toParams. They then pass that map to the suspending
 * request, which splits it into a quote query and a crypto query, runs them in parallel and hands
 * the merged list to a callback on the main thread. Every successful fetch stores its beans in the
 * shared LRU cache, so getCached can serve them later, and beforehand warms that cache with no
 * callback.
 */
package com.dordevo.stock.watchlist.util

import android.util.ArrayMap
import android.util.LruCache
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.watchlist.utils.WatchListNet
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.globalScope
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.option.bean.OptionBean
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.bean.CodeData
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.util.HiddenUtil
import com.draledor.stock.ui.userstocks.bean.MinuteKBean
import app.device.isEnabled
import java.util.concurrent.CancellationException
import app.json.JsonUtils2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.Logger

@Instrumented
object MinuteKHelper {
    /**
     * Holds at most 500 beans, one per security code, because sizeOf is not overridden; storing a
     * code again replaces its entry, and the least recently used code is dropped first.
     */
    private val cache = LruCache<String, MinuteKBean>(500)

    // Preloads minute K data for up to 10 stocks of each watchlist group
    fun beforehand() {
        // Groups are fetched one after another on the IO dispatcher of the global scope, so this
        // call returns at once and its only effect is filling the cache.
        globalScope.launch(Dispatchers.IO) {
            arrayOf("1", "2", "3", "6").forEach {
                try {
                    val stocks = WatchList.getStocks(it)
                    if (stocks.isEmpty()) return@forEach
                    val params = stocks.subList(0, Math.min(stocks.size, 10))
                    val requestMap = requestParams(params, false) ?: return@launch
                    request(requestMap, null)
                } catch (e: Exception) {
                    // Cancellation is rethrown so a cancelled scope stops the loop; any other
                    // error is logged and the loop moves on to the next group.
                    if (e is CancellationException) {
                        throw e
                    } else {
                        Logger.errorThrowable(
                            "MinuteKHelper",
                            "分时图预加载失败，groupID=$it",
                            e
                        )
                    }
                }
            }
        }
    }

    /**
     * Uses a different rule per market. Futures types return true when DataTypePermissionUtil
     * denies permission. Crypto returns true when the config is not ready while LoginStateUtil
     * reports an empty token, or when base quote permission is missing while a token exists. Every
     * other type returns true only when quotes are not realtime, the market is HK, the code is not
     * gray and the data type is not one of the four listed values.
     */
    fun canShow(dataType: Int, securityCode: String?): Boolean {
        return if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            !DataTypePermissionUtil.hasPermission(dataType)
        } else if (MarketTypeChecker.isCrypto(dataType.toString())) {
            if (LoginStateUtil.isTokenEmpty()) !CryptocurrencyUtil.isConfigReady()
            else !KmpQuotesPermissionUtil.hasBaseQuotesPermission()
        } else {
            QuotesConfig.isNoRealtime
                    && StockCodeUtils.isHkMarket(dataType)
                    && !HiddenUtil.isGray(securityCode)
                    && !listOf(
                10001,
                10006,
                10007,
                10009
            ).contains(dataType)
        }
    }

    /**
     * Returns null for a null or empty list; otherwise each snapshot becomes a StockParam and the
     * map is built exactly as in requestParams, with bond fixed to false.
     */
    fun toParams(stockBeans: List<QuotesSnapshot>?): Map<String, String>? {
        if (stockBeans.isNullOrEmpty()) {
            return null
        }
        val list = ArrayList<StockParam>(stockBeans.size)
        stockBeans.forEach { bean ->
            list.add(StockParam(bean?.securityCode, bean?.dataType.toString()))
        }
        return if (isEnabled) buildCryptoParams(list)
        else buildParams(list, false)
    }

    fun getCached(code: String?): MinuteKBean? {
        return cache.get(code)
    }

    /**
     * Each bean goes through store, so a list holding the same code twice keeps only the later
     * bean.
     */
    fun cacheAll(data: List<MinuteKBean>?) {
        if (data.isNullOrEmpty()) return
        data.forEach { store(it) }
    }

    fun interface DataCallback {
        fun onResult(modules: List<MinuteKBean?>?)
    }

    /**
     * A null or empty map returns without calling the callback. Otherwise the callback runs on the
     * main thread even with an empty list, unless one of the awaited queries throws, because
     * awaitAll then rethrows.
     */
    suspend fun request(
        requestMap: Map<String, String>?,
        callback: DataCallback?
    ) = withContext(Dispatchers.IO) {
        requestMap ?: return@withContext
        if (requestMap.isEmpty()) return@withContext
        val deferredList = mutableListOf<Deferred<List<MinuteKBean>?>>()
        val securityCodes = requestMap["securityCodes"]
        val mixReq = requestMap["mixReq"]
        val type = requestMap["type"]
        // A blank securityCodes value, which both builders produce when every stock is crypto,
        // skips the quote query entirely.
        if (!securityCodes.isNullOrBlank()) {
            if (isEnabled) {
                deferredList.add(async { requestNew(securityCodes, mixReq, type) })
            } else {
                deferredList.add(async { request(securityCodes) })
            }
        }
        val codes = requestMap["TAG_CRYPTO_CODE"]
        if (!codes.isNullOrEmpty()) {
            deferredList.add(async { queryCrypto(codes) })
        }
        // Null results count as empty, so a crypto query that returns null still lets the quote
        // beans reach the callback.
        val data = deferredList.awaitAll().flatMapTo(mutableListOf()) { item ->
            return@flatMapTo item
                ?: emptyList()
        }
        withContext(Dispatchers.Main) { callback?.onResult(data) }
    }

    /**
     * Passes the three map values unchanged to the newer endpoint, and the parsed beans are cached
     * before being returned.
     */
    suspend fun requestNew(
        securityCodes: String?,
        mixReq: String?,
        type: String?
    ): List<MinuteKBean>? {
        val minuteK = API.stockQuotationApi().queryOptionalMinuteKlineNew(
            securityCodes,
            mixReq,
            type
        ).convertOf()
        val data = MinuteChartHelper.parseMinuteKlines(minuteK)
        cacheAll(data)
        return data
    }

    /**
     * When isEnabled is true the JSON layout with mixReq is built, otherwise the bracketed string
     * layout; an empty list still yields null from either builder.
     */
    fun requestParams(
        stockBeans: List<WatchlistBean>,
        isBond: Boolean
    ): Map<String, String>? {
        val list = ArrayList<StockParam>(stockBeans.size)
        stockBeans.forEach { bean ->
            list.add(
                StockParam(
                    bean.securityCode,
                    bean.dataType.toString()
                )
            )
        }
        return if (isEnabled) buildCryptoParams(list)
        else buildParams(list, isBond)
    }

    fun store(minuteKBean: MinuteKBean) {
        cache.put(minuteKBean.securityCode, minuteKBean)
    }

    /**
     * Crypto params go to TAG_CRYPTO_CODE as JSON, and the rest are joined into one bracketed,
     * comma-separated string. For example, two stocks give "[" + first codeString + "," + second
     * codeString + "]".
     */
    private fun buildParams(stockBeans: List<StockParam>?, bond: Boolean): Map<String, String>? {
        if (stockBeans.isNullOrEmpty()) return null
        val (cryptoCodes, nonCryptoCodes) =
            stockBeans.partition { MarketTypeChecker.isCrypto(it.dataType) }
        val requestParams = StringBuilder()
        requestParams.append("[")
        val size = nonCryptoCodes.size
        nonCryptoCodes.forEachIndexed { index, stockParam ->
            val dataType = stockParam.dataType.parseIntValue()
            requestParams.append(codeString(dataType, stockParam.securityCode ?: "", bond))
            if (index != size - 1) {
                requestParams.append(",")
            }
        }
        requestParams.append("]")

        var requestStr = ""
        // With no non-crypto stocks the "[]" text is discarded, so securityCodes stays an empty
        // string and request skips that query.
        if (nonCryptoCodes.isNotEmpty()) requestStr = requestParams.toString()

        val data = mutableMapOf("securityCodes" to requestStr)
        if (cryptoCodes.isNotEmpty()) data["TAG_CRYPTO_CODE"] = JsonUtils2.toJsonString(cryptoCodes)

        return data
    }

    /**
     * Builds the map read by requestNew: securityCodes is a JSON array of code and dataType pairs,
     * mixReq a JSON object of option lists, and type is always empty.
     */
    private fun buildCryptoParams(stockBeans: List<StockParam>?): Map<String, String>? {
        if (stockBeans.isNullOrEmpty()) return null
        val mixReq = ArrayMap<String, ArrayList<OptionBean>>()
        val securityCodes = ArrayList<CodeData>()
        val (cryptoCodes, nonCryptoCodes) =
            stockBeans.partition { MarketTypeChecker.isCrypto(it.dataType) }
        nonCryptoCodes.forEach {
            val securityCode = it.securityCode
            val dataType = it.dataType
            securityCodes.add(CodeData().apply {
                this.securityCode = securityCode
                this.dataType = dataType.toString()
            })
            // For data type 20005 the option codes are sent along in mixReq
            if (dataType == "20005") {
                // The mixReq key is this formatted code, so two stocks with the same key leave
                // only the later option list in the map.
                val optionatorCode = TextFormatUtils.orDoubleDash(securityCode)
                val value = ArrayList<OptionBean>()
                OptionStrategyUtil.optionCodes(optionatorCode).values.forEach { value.add(it) }
                mixReq[optionatorCode] = value
            }
        }

        val securityStr = if (nonCryptoCodes.isEmpty()) "" else
            FastJsonInstrumentation.toJSONString(securityCodes)
        val mixStr = FastJsonInstrumentation.toJSONString(mixReq)
        val data = mutableMapOf(
            "securityCodes" to securityStr,
            "mixReq" to mixStr,
            "type" to ""
        )
        if (cryptoCodes.isNotEmpty()) data["TAG_CRYPTO_CODE"] = JsonUtils2.toJsonString(cryptoCodes)
        return data
    }

    /**
     * Used by request when isEnabled is false; it takes the bracketed string from buildParams and,
     * like requestNew, caches the parsed beans before returning.
     */
    suspend fun request(securityCodes: String?): List<MinuteKBean>? {
        val minuteK = API.stockQuotationApi().queryOptionalMinuteKline(securityCodes).convertOf()
        val data = MinuteChartHelper.parseMinuteKlines(minuteK)
        cacheAll(data)
        return data
    }

    private suspend fun queryCrypto(securityCodes: String): List<MinuteKBean>? {
        when (val result = WatchListNet.queryOptionalTimeLine(securityCodes, "6")) {
            is Result.Success -> {
                // Each record is one space-separated line whose tokens fill time, price, volume,
                // amount, trade type and remark in that order. A record with three tokens, say "a
                // b c", sets time "a", price "b" and volume "c", and passes null to the last three
                // setters.
                val data = result.value?.map { it ->
                    MinuteKBean().apply {
                        this.securityCode = it?.securityCode
                        this.dataType = it?.dataType
                        this.preClosingPrice = it?.preClosePrice
                        this.tradeData = it?.tradeData?.map { record ->
                            val split = record?.split(" ")
                            MinuteKBean.TradeRecord().apply {
                                setTime(split?.getOrNull(0))
                                setPrice(split?.getOrNull(1))
                                setVolume(split?.getOrNull(2))
                                setAmount(split?.getOrNull(3))
                                setTradeType(split?.getOrNull(4))
                                setRemark(split?.getOrNull(5))
                            }
                        }
                    }
                }
                // Caching happens only on success, so a failed query leaves earlier cached entries
                // untouched.
                cacheAll(data)
                return data
            }

            is Result.Failure -> Logger.errorThrowable(
                "MinuteKHelper",
                "加密货币分时数据查询失败",
                result.error
            )
        }
        // Reached only after a failure, since the success branch returns early; request flattens
        // this null into an empty contribution.
        return null
    }
}
