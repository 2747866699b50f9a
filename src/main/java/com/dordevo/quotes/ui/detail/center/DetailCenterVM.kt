/*
 * Loads the side panels of a security detail screen into LiveData. loadAllData starts two
 * coroutines on the IO dispatcher, one for quote queries and one for info queries; each picks its
 * queries from stockType and page switches and runs them concurrently with async. When every query
 * of a round has finished, the results move to the main thread and pass through
 * dispatchQuoteResults or dispatchTipResults, which order them, copy each non-null payload into
 * its LiveData and then fire the ready listener. loadTimerData repeats a narrower set of the same
 * queries. init must run first, because the queries read code, name, stockType, relativeType and
 * cache, which otherwise keep their empty defaults.
 */
package com.dordevo.quotes.ui.detail.center

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.api2.ApiProvider
import app.api2.WhiteListManager
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.QuotesNet
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import com.hs.quotes.common.presistent.QuotesCacheUtil
import com.hs.quotes.common.util.GsonUtil
import com.dordevo.quotes.bean.OptionRelatedStockBean
import com.dordevo.quotes.ui.detail.center.bean.CenterResultData
import com.dordevo.quotes.ui.detail.center.bean.CoolingPeriodBean
import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean
import com.dordevo.quotes.ui.set.page.PageUtil
import com.dordevo.quotes.util.TypeUtil
import com.draledor.common.context.AcpApplication
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.market.ADRDetailBean
import com.draledor.stock.bean.market.HqBean
import com.draledor.stock.bean.market.hq.TipBean
import com.draledor.stock.bean.market.hq.UsWarrantBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.DiskStringCache
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.StockUrlBuilder
import com.draledor.stock.ui.market.optionchain.changed.bean.UnusualParentV1Bean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Instrumented
class DetailCenterVM(application: Application) : AndroidViewModel(application) {
    /**
     * Security code sent to every query; init turns a null argument into an empty string.
     */
    var code: String = ""

    /**
     * Display name; for US options queryOptionChange may take its text before the first space as
     * the query code.
     */
    var name: String = ""
    /**
     * Numeric type that decides which queries run; only init can set it.
     */
    var stockType = 0
        private set
    /**
     * Path built from stockType in init and sent by queryRelative; a null or blank value keeps the
     * relative query from being scheduled.
     */
    private var relativeType: String? = null

    /**
     * The two listeners are fired on the main thread after a quote or info dispatch, and onDestroy
     * clears both.
     */
    private var onReadyListener: (() -> Unit)? = null
    private var onInfoReadyListener: (() -> Unit)? = null
    /**
     * Disk cache for the crypto quote list, keyed by code followed by "cryptoQuote"; it is null
     * until init runs.
     */
    private var cache: DiskStringCache? = null

    /**
     * Apart from ahBean, the quote LiveData below are written only on the main thread by
     * dispatchQuoteResults; refreshAhkDetailData also posts ahBean from the IO thread.
     */
    val preQuotation = MutableLiveData<HqBean?>()
    val optionRelative = MutableLiveData<OptionRelatedStockBean?>()
    val optionSettlement = MutableLiveData<List<OptionRelatedStockBean>?>()
    val allRelative = MutableLiveData<StockEntity?>()
    /**
     * The Boolean in ahBean and adrBean is the flag handed to queryAhkDetail2 or queryAdrDetail2:
     * true for timer ADR loads and for Ahk loads from loadQuoteData.
     */
    val ahBean = MutableLiveData<Pair<Boolean, HqBean>>()
    val adrBean = MutableLiveData<Pair<Boolean, ADRDetailBean>>()
    val futureLink = MutableLiveData<List<StockEntity>?>()
    val cryptoLink = MutableLiveData<List<StockSimpleQuoteBean>?>()
    val usWarrantBean = MutableLiveData<UsWarrantBean>()
    val hkRightsIssueBean = MutableLiveData<StockEntity?>()

    val tipList = MutableLiveData<List<TipBean>?>()

    /**
     * Code the tips were queried with: it starts as code, and queryTips2 replaces it from the IO
     * thread with any related code it resolves.
     */
    var newsQueryCode = ""
    val optionChangeBean = MutableLiveData<UnusualParentV1Bean>()
    val coolingPeriodBean = MutableLiveData<CoolingPeriodBean?>()
    val scheduleBean = MutableLiveData<ScheduleBean?>()

    /**
     * The quote and info rounds are independent coroutines, so either listener may fire first.
     */
    fun loadAllData() {
        loadQuoteData()
        loadInfoData()
    }

    /**
     * Timer refresh: a smaller quote round plus an info round that may run nothing.
     */
    fun loadTimerData() {
        loadTimerQuoteData()
        loadTimerInfoData()
    }

    private fun loadQuoteData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each branch adds its query only when it applies, and all of them run concurrently.
            // If any query throws, awaitAll rethrows and nothing from this round is dispatched.
            val deferreds = mutableListOf<Deferred<Any?>>()
            if (MarketTypeChecker.isUsOption(stockType.toString())) {
                deferreds.add(async { queryOptionRelative() })
            }

            deferreds.add(async { queryStockPreIpoDisplay2() })

            if (stockType == 20000) {
                deferreds.add(async { queryHqUsWarrantRelation2() })
            }

            if (MarketTypeChecker.isHkStock(stockType.toString())) {
                deferreds.add(async { queryCoolingPeriod() })
            }

            if (stockType == 10000) {
                deferreds.add(async { queryHqHkRightsIssueRelation2() })
            }

            if (TypeUtil.isFutureOrIndexType(stockType) && !relativeType.isNullOrBlank()) {
                deferreds.add(async { queryRelative() })
            }

            // ADR and Ahk panels also need their page switches turned on.
            if (TypeUtil.isPrimaryStockType(stockType)) {
                if (PageUtil.getBoolean("qt_key_adr")) {
                    deferreds.add(async { queryAdrDetail2() })
                }

                if (PageUtil.getBoolean("qt_key_ah")) {
                    deferreds.add(async { queryAhkDetail2() })
                }
            }

            // Futures links are requested on every round; an empty answer yields a null payload
            // and leaves futureLink unchanged.
            deferreds.add(async { queryFuturesLinks2() })
            if (MarketTypeChecker.isCrypto(stockType.toString())) {
                deferreds.add(async { queryCryptoRelation() })
            }

            val results = deferreds.awaitAll()
            // LiveData.setValue must run on the main thread, hence the switch before dispatching.
            withContext(Dispatchers.Main) {
                dispatchQuoteResults(results)
            }
        }
    }

    private fun loadInfoData() {
        viewModelScope.launch(Dispatchers.IO) {
            val deferreds = mutableListOf<Deferred<Any?>>()

            // The schedule query is always added, so this round always dispatches and fires
            // onInfoReadyListener.
            deferreds.add(async { queryCorporateSchedule() })
            if (MarketTypeChecker.isUsMarket(stockType.toString()) && stockType != 20005 && PageUtil.isOptionChangeEnabled()) {
                deferreds.add(async { queryOptionChange() })
            }

            // Tips need both the whitelist entry and the page switch.
            if (WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_46) && PageUtil.getBoolean("qt_key_tips")) {
                deferreds.add(async { queryTips2() })
            }

            val results = deferreds.awaitAll()
            withContext(Dispatchers.Main) {
                dispatchTipResults(results)
            }
        }
    }

    /**
     * Differs from loadQuoteData: there is no cooling-period or Ahk query, the rights-issue query
     * also needs an empty login token, and the ADR query needs more checks and passes true as its
     * flag.
     */
    private fun loadTimerQuoteData() {
        viewModelScope.launch(Dispatchers.IO) {
            val deferreds = mutableListOf<Deferred<Any?>>()
            if (MarketTypeChecker.isUsOption(stockType.toString())) {
                deferreds.add(async { queryOptionRelative() })
            }

            deferreds.add(async { queryStockPreIpoDisplay2() })

            if (stockType == 20000) {
                deferreds.add(async { queryHqUsWarrantRelation2() })
            }

            if (stockType == 10000 && LoginStateUtil.isTokenEmpty()) {
                deferreds.add(async { queryHqHkRightsIssueRelation2() })
            }

            // The relative query also needs trading permission for the last loaded relative;
            // before any relative has loaded, dataType falls back to 10000 and the stock code to
            // null.
            if (TypeUtil.isFutureOrIndexType(stockType) && !relativeType.isNullOrBlank() && TypeUtil.hasTradingPermission(allRelative.value?.dataType ?: 10000, allRelative.value?.stockCode)) {
                deferreds.add(async { queryRelative() })
            }

            if (TypeUtil.isPrimaryStockType(stockType) && PageUtil.getBoolean("qt_key_adr") && !StockCodeUtils.isThirdMarket(stockType) && !FutureDataTypeUtil.isFutureDataType(stockType)) {
                deferreds.add(async { queryAdrDetail2(true) })
            }

            deferreds.add(async { queryFuturesLinks2() })
            if (MarketTypeChecker.isCrypto(stockType.toString())) {
                deferreds.add(async { queryCryptoRelation() })
            }

            val results = deferreds.awaitAll()
            withContext(Dispatchers.Main) {
                dispatchQuoteResults(results)
            }
        }
    }

    private fun loadTimerInfoData() {
        viewModelScope.launch(Dispatchers.IO) {
            val infoDeferreds = mutableListOf<Deferred<Any?>>()

            if (MarketTypeChecker.isUsMarket(stockType.toString()) && stockType != 20005 && PageUtil.isOptionChangeEnabled()) {
                infoDeferreds.add(async { queryOptionChange() })
            }

            // With nothing to run, the coroutine ends here, so this tick neither dispatches nor
            // fires onInfoReadyListener.
            if (infoDeferreds.isEmpty()) return@launch

            val infoResults = infoDeferreds.awaitAll()
            withContext(Dispatchers.Main) {
                dispatchTipResults(infoResults)
            }
        }
    }

    /**
     * A null payload never clears a LiveData, so the previous value stays on screen; only the
     * cooling period is written every time its result is present.
     */
    internal fun dispatchQuoteResults(results: List<Any?>) {
        // Sorting by sortKeyOf fixes the order observers are notified in, whichever branches
        // were added. For example, OptionRelated (0) comes before Relative (2) and PreIpo (16).
        // The sort is stable, so equal keys keep their await order.
        val sorted = results.sortedWith(SortKeyComparator())
        sorted.forEach { result ->
            when (result) {
                is CenterResultData.PreIpo -> result.data?.let { preQuotation.value = it }
                is CenterResultData.OptionRelated -> {
                    // Only an entry whose settlementTickerFlag equals false becomes
                    // optionRelative. If none qualifies, optionRelative keeps its old value while
                    // optionSettlement still receives the whole list.
                    result.data?.firstOrNull { it.settlementTickerFlag == false }?.let { optionRelative.value = it }
                    result.data?.let { optionSettlement.value = it }
                }

                is CenterResultData.Relative -> result.data?.let { allRelative.value = it }
                is CenterResultData.ADRDetail -> result.data.second?.let { adrBean.value = Pair(result.data.first, it) }
                is CenterResultData.AhkDetail -> result.data.second?.let { ahBean.value = Pair(result.data.first, it) }
                is CenterResultData.FuturesLink -> result.data?.let { futureLink.value = it }
                is CenterResultData.CryptoLink -> result.data?.let { cryptoLink.value = it }
                is CenterResultData.UsWarrant -> result.data?.let { usWarrantBean.value = it }
                is CenterResultData.RightsIssue -> result.data?.let { hkRightsIssueBean.value = it }
                // 无冷静期数据时下发标记为 "N" 的默认对象
                is CenterResultData.CoolingPeriod -> coolingPeriodBean.value = result.data ?: CoolingPeriodBean(calmPeriodFlag = "N")
                else -> {}
            }
        }
        // Called after every result has been applied, so the listener sees all of this round's
        // values together.
        onReadyListener?.invoke()
    }

    /**
     * Info results follow the same scheme: order them, copy each non-null payload into its
     * LiveData, then notify.
     */
    internal fun dispatchTipResults(results: List<Any?>) {
        val sorted = results.sortedWith(SecondKeyComparator())
        sorted.forEach { result ->
            when (result) {
                is CenterResultData.Tips -> result.data?.let { tipList.value = it }
                is CenterResultData.OptionChange -> result.data?.let { optionChangeBean.value = it }
                is CenterResultData.Schedule -> result.data?.let { scheduleBean.value = it }
                else -> {}
            }
        }
        onInfoReadyListener?.invoke()
    }

    /**
     * True for the three listed types or any US option; queryTips2 then looks up a related stock
     * before fetching tips.
     */
    private fun shouldQueryRelative(): Boolean {
        return stockType in listOf(
            10003,
            10004,
            10016
        ) || MarketTypeChecker.isUsOption(stockType.toString())
    }

    /**
     * Each query below wraps one API response in its own CenterResultData type, so the dispatchers
     * can tell results apart after the untyped awaitAll.
     */
    internal suspend fun queryCorporateSchedule(): CenterResultData.Schedule = CenterResultData.Schedule(
        ApiLocator.getMarketDataApi().getLatestEvent(code, StringUtils2.toStringOrEmpty(stockType)).convertOf(),
    )

    internal suspend fun queryCoolingPeriod(): CenterResultData.CoolingPeriod = CenterResultData.CoolingPeriod(
        ApiLocator.getFuturesApi().getVcmTrigger(code, StringUtils2.toStringOrEmpty(stockType)).convertOf(),
    )

    /**
     * Resolves which code to ask tips for and records it in newsQueryCode, then fetches the tips.
     */
    internal suspend fun queryTips2(): CenterResultData.Tips {
        val type: String
        var finalCode = code
        var warrantSimple = false
        // 找到关联正股时用其代码查询 Tips，并只保留 tipType 为 "7" 的条目
        if (stockType != 20000) {
            if (shouldQueryRelative()) {
                val relativeResponse =
                    ApiLocator.getBondApi().getStockDetail(StockUrlBuilder.buildUrl(stockType), code, stockType)
                        .convertOf()
                if (relativeResponse != null && !relativeResponse.securityCode.isNullOrBlank()) {
                    finalCode = relativeResponse.securityCode
                    warrantSimple = true
                }
            }
        } else {
            // Type 20000 resolves the code another way: a warrant relation whose warrantFlag is
            // "0" supplies the code of its first hqData entry, and an empty hqData leaves the code
            // unchanged.
            val usWarrantResponse =
                ApiLocator.getFuturesApi().getUsWarrantRelation(code, stockType, "highAndLowLimited", "DESC").convertOf()
            if (usWarrantResponse != null && TextUtils.equals(
                    usWarrantResponse.warrantFlag, "0"
                )
            ) {
                usWarrantResponse.hqData.firstOrNull()?.let {
                    finalCode = it.securityCode
                    warrantSimple = true
                }
            }
        }

        // When called from loadInfoData the whitelist check there has already passed, so type
        // becomes "3" only if the answer changes between the two calls.
        type = if (!WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_46)) "3" else {
            "4"
        }

        newsQueryCode = finalCode
        return CenterResultData.Tips(
            ApiLocator.getMarketDataApi().getTipList(finalCode, type).convertOf()?.run {
                if (warrantSimple) filter { it.tipType == "7" } else this
            },
        )
    }

    /**
     * Works in two steps: fetch the codes related to this crypto, then fetch their simple quotes,
     * mirroring the result to the disk cache.
     */
    internal suspend fun queryCryptoRelation(): CenterResultData.CryptoLink {
        // A failed request yields no result and leaves the cached crypto quotes as they are.
        val relatedCodes: List<String>? = try {
            DcUtilHolder.suspendRequest<List<String>>(
                HSAppUrl.GlobalHq,
                FinancialNetExtension.addApiPrefix(
                    "base/hq/queryCryptoRelation",
                    stockType.toString(),
                ),
                buildMap<String, Any> {
                    put("securityCode", code)
                    put("dataType", stockType)
                },
                HSRequestType.Form,
            ) {
                setCacheEnabled(true)
                readStrategy = DcReadStrategyType.CACHE_SERVER
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets a cancelled scope stop this coroutine instead of
            // turning it into an empty result.
            if (e is CancellationException) throw e
            return CenterResultData.CryptoLink(null)
        }

        // With no related codes, the cached entry is overwritten so earlier quotes are not kept,
        // and the panel receives null.
        if (relatedCodes.isNullOrEmpty()) {
            QuotesCacheUtil.put(cache, "${code}cryptoQuote", "")
            return CenterResultData.CryptoLink(null)
        }

        // Each code is wrapped in a StockParam with a null second field. On success the list is
        // cached as JSON and returned; any other result overwrites the cache entry and returns
        // null.
        return when (val result = QuotesNet.querySimpleBySecurityCodes(relatedCodes.map { StockParam(it, null) }, true)) {
            is Result.Success -> {
                QuotesCacheUtil.put(
                    cache,
                    "${code}cryptoQuote",
                    GsonUtil.toJSONString(result.value),
                )
                CenterResultData.CryptoLink(result.value)
            }

            else -> {
                QuotesCacheUtil.put(cache, "${code}cryptoQuote", "")
                CenterResultData.CryptoLink(null)
            }
        }
    }

    internal suspend fun queryHqUsWarrantRelation2(): CenterResultData.UsWarrant =
        CenterResultData.UsWarrant(
            ApiLocator.getFuturesApi().getUsWarrantRelation(
                code, stockType, "highAndLowLimited",
                "DESC"
            ).convertOf()
        )

    internal suspend fun queryOptionRelative(): CenterResultData.OptionRelated =
        CenterResultData.OptionRelated(ApiLocator.getFuturesApi().getUsOptionRelatedStocks(code).convertOf())

    internal suspend fun queryHqHkRightsIssueRelation2(): CenterResultData.RightsIssue =
        CenterResultData.RightsIssue(ApiLocator.getFuturesApi().getHkRightsIssueRelation(code, stockType).convertOf())

    internal suspend fun queryStockPreIpoDisplay2(): CenterResultData.PreIpo = CenterResultData.PreIpo(
        ApiLocator.getFuturesApi().getPreIpoDisplay(code).convertOf(),
    )

    internal suspend fun queryOptionChange(): CenterResultData.OptionChange {
        var securityCode = code
        // 美股期权用名称首段或对应正股的代码查询
        if (MarketTypeChecker.isUsOption(stockType.toString())) {
            // The first segment of the name becomes the code; for example, "ABC 123" gives "ABC",
            // and a name without a space is used whole.
            val parts = name.split(" ").toTypedArray()
            if (parts.isNotEmpty()) {
                securityCode = parts[0]
            }
            // A loaded optionRelative takes precedence over the name prefix. Both rounds run
            // concurrently, so this reads whatever value the quote round has set by the time it
            // runs.
            securityCode = optionRelative.value?.securityCode ?: securityCode
        }
        val bean = ApiLocator.getIpoApi().queryUnusualOptionList(
            securityCode, "1", "0", "500", "100000", "0"
        ).convertOf()
        // The bean is stamped with the code actually queried, so observers know which code it was
        // fetched for.
        bean?.securityCode = securityCode
        return CenterResultData.OptionChange(bean)
    }

    /**
     * Makes two requests: the link list, then simple quotes for all links in one call. Each link
     * becomes a JSON object with securityCode and dataType, so two links give an array of two
     * objects sent as one string. A null or empty list skips the second request.
     */
    internal suspend fun queryFuturesLinks2(): CenterResultData.FuturesLink = ApiLocator.getFuturesApi().getFuturesLinks(code, stockType).convertOf().let {
        if (it.isNullOrEmpty()) {
            CenterResultData.FuturesLink(null)
        } else {
            val result = (it.map {
                JSONObject().apply {
                    put("securityCode", it.securityCode)
                    put("dataType", it.dataType)
                }
            })
            val resultString = FastJsonInstrumentation.toJSONString(result)
            CenterResultData.FuturesLink(
                ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(
                    resultString
                ).convertOf()
            )
        }
    }

    /**
     * isFromTimer travels in the Pair, so observers learn whether the load came from
     * loadTimerQuoteData (true) or loadQuoteData (false).
     */
    internal suspend fun queryAdrDetail2(isFromTimer: Boolean = false): CenterResultData.ADRDetail =
        CenterResultData.ADRDetail(
            Pair(
                isFromTimer, ApiLocator.getFuturesApi().getAdrDetail(code, stockType).convertOf()
            )
        )

    /**
     * refresh defaults to true, and loadQuoteData keeps that default.
     */
    internal suspend fun queryAhkDetail2(refresh: Boolean = true): CenterResultData.AhkDetail = CenterResultData.AhkDetail(
        Pair(refresh, ApiLocator.getFuturesApi().getAhkDetail(code, stockType).convertOf())
    )

    /**
     * Sends relativeType, so it needs init to have run first; loadQuoteData and loadTimerQuoteData
     * check that relativeType is not blank before calling it.
     */
    suspend fun queryRelative(): CenterResultData.Relative = CenterResultData.Relative(
        ApiLocator.getBondApi().getStockDetail(relativeType, code, stockType).convertOf(),
    )

    /**
     * Refreshes ahBean outside the rounds: it posts from the IO thread with postValue and fires no
     * listener, and a null response leaves ahBean as it is.
     */
    fun refreshAhkDetailData(refresh: Boolean = true) {
        viewModelScope.launch(Dispatchers.IO) {
            ApiLocator.getFuturesApi().getAhkDetail(code, stockType).convertOf()
                ?.let { ahBean.postValue(Pair(refresh, it)) }
        }
    }

    /**
     * Must precede any load: it sets the identifiers, derives relativeType, resets newsQueryCode
     * to the code and opens the disk cache in the app's files directory.
     */
    fun init(code: String?, name: String?, stockType: Int) {
        this.code = code ?: ""
        this.name = name ?: ""
        this.stockType = stockType
        relativeType = StockUrlBuilder.buildUrl(stockType)
        newsQueryCode = this.code
        cache = DiskStringCache.getCacheForDir(AcpApplication.getInstance().filesDir)
    }

    fun setOnInfoReadyListener(listener: () -> Unit) {
        this.onInfoReadyListener = listener
    }

    fun setOnReadyListener(listener: () -> Unit) {
        this.onReadyListener = listener
    }

    /**
     * Only the listeners are dropped; rounds already running still finish and update LiveData,
     * just without a callback.
     */
    fun onDestroy() {
        onReadyListener = null
        onInfoReadyListener = null
    }

    companion object {
        /**
         * Rank for each quote result type; unlisted types share 100 and so come after every listed
         * one. The numbers do not follow declaration order: Relative 2 ranks before AhkDetail 3,
         * and CoolingPeriod 15 before PreIpo 16.
         */
        fun sortKeyOf(result: Any?): Int = when (result) {
            is CenterResultData.OptionRelated -> 0
            is CenterResultData.AhkDetail -> 3
            is CenterResultData.Relative -> 2
            is CenterResultData.ADRDetail -> 4
            is CenterResultData.FuturesLink -> 6
            is CenterResultData.CryptoLink -> 8
            is CenterResultData.RightsIssue -> 9
            is CenterResultData.UsWarrant -> 7
            is CenterResultData.PreIpo -> 16
            is CenterResultData.CoolingPeriod -> 15
            else -> 100
        }

        /**
         * For a sort, only the relative order of these values matters; any unlisted type ranks
         * after all three.
         */
        fun tipOrderOf(result: Any?): Int = when (result) {
            // 按结果类型排序，固定分发顺序
            is CenterResultData.Tips -> 14
            is CenterResultData.Schedule -> 17
            is CenterResultData.OptionChange -> 18
            else -> 100
        }
    }
}
