/*
 * Loads and refreshes quotes for a fixed watchlist of StockBaseInfo and pushes them into a
 * StockListView. start() must run first, because it creates the StockListSubscribe and sets
 * requestUrl, both lateinit and used by every request and by start/stopSubscription. A full load
 * splits the list into chunks of 200 and sends one request per chunk. It zips the chunk requests
 * on the io scheduler, reorders the merged snapshots to match the list and hands them to the view
 * on the main thread. After a quota load returns data, refreshQuotes can switch to a lighter path
 * that re-queries a filtered subset and only patches changed prices into adapter rows, while
 * StockListSubscribe applies live pushes to visible rows.
 */
package com.dordevo.stock.watchlist.stocklist

import base.presenter.BasePresenter
import app.chart2.WatchlistHelper
import app.device.isEnabled
import app.quotes.QuotesPermission
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.quote.stockCenter.bean.StockAliasBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.helper.QuoteSnapshotHelper
import com.dordevo.stock.watchlist.util.TransformBondUtils
import com.draledor.common.config.AppConfig
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.controls.recycler.BooleanHolder
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.StockTypeCatalog
import com.draledor.stock.ui.market.util.HiddenUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlin.math.min

@Instrumented
open class StockListPresenter(val list: ArrayList<StockBaseInfo>) : BasePresenter<StockListView<QuotesSnapshot>>() {
    /**
     * Set from AppConfig.isDisabled() after each non-empty quota load. When true, price changes
     * carry an up/down flag, refreshQuotes uses queryMainPage(1) and the push subscription is
     * started.
     */
    private var isFirst: Boolean = false
    /**
     * Read in orderByRequest, which runs inside the zip function on the io thread, hence volatile.
     * Any value other than 0 makes merged results sorted by WatchlistHelper.sortStocks.
     */
    @Volatile
    private var currentSplitIndex: Int = 0
    /**
     * Sort key passed together with currentSplitIndex to WatchlistHelper.sortStocks.
     */
    @Volatile
    private var currentSortIndex: String? = null
    /**
     * The single pending zip of chunk requests. Each load disposes it before starting another, so
     * only the latest load reaches showResult or showQuotaResult.
     */
    private var disposable: Disposable? = null
    /**
     * Becomes true only after a quota load returns data. Until then, refreshQuotes and the
     * subscribe callback fall back to loadQuotes.
     */
    private var isStartLoad: Boolean = false
    private lateinit var subscribe: StockListSubscribe
    private lateinit var requestUrl: String
    private val snapshotHelper: QuoteSnapshotHelper
    /**
     * Remaining restricted-item quota shared by the chunk requests of one loadQuotes call. It is
     * reset to 20 at the start of each call.
     */
    private var netCount: Int = 0

    init {
        snapshotHelper = QuoteSnapshotHelper.instance
        netCount = 20
    }

    /**
     * Rebuilds the snapshot list in the order of voList, with exactly one entry per request item.
     * Each item takes the first snapshot in beforeOrder with the same security code and removes
     * it, so duplicate codes consume separate snapshots. Items with no match get a placeholder
     * filled from the request's code, data type and name. Example: voList [A,B,C] and beforeOrder
     * [C,A] give [A snapshot, B placeholder, C snapshot] and leave beforeOrder empty. beforeOrder
     * is mutated, so callers pass a copy.
     */
    open fun getStockOrderTheSameWithRequestList(voList: List<StockBaseInfo>, beforeOrder: MutableList<QuotesSnapshot>, isNeedCalculateProfitRate: Boolean): List<QuotesSnapshot> {
        val afterOrder = arrayListOf<QuotesSnapshot>()
        for (i in voList.indices) {
            var stockInfo: QuotesSnapshot? = null
            val industryVo = voList[i]
            val iterator = beforeOrder.iterator()
            while (iterator.hasNext()) {
                val quotationRsp = iterator.next()
                if (industryVo.stockCode == quotationRsp.securityCode) {
                    stockInfo = quotationRsp
                    stockInfo.stockAlias = FastJsonInstrumentation.parseObject(industryVo.stockAlias, StockAliasBean::class.java)
                    iterator.remove()
                    break
                }
            }

            if (stockInfo == null) {
                stockInfo = QuotesSnapshot()
                stockInfo.securityCode = industryVo.stockCode
                stockInfo.dataType = industryVo.dataType
                stockInfo.name = industryVo.stockName
                // A parse failure here is printed, and the placeholder is kept without an alias.
                try {
                    stockInfo.stockAlias = FastJsonInstrumentation.parseObject(industryVo.stockAlias, StockAliasBean::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            afterOrder.add(stockInfo)
        }
        return afterOrder
    }

    /**
     * Body used when isEnabled is true: the codeStr of each item, joined by commas inside
     * brackets. An empty list gives "[]".
     */
    private fun buildCodeString(stockInfo: List<StockBaseInfo>): String {
        val jsonArray = StringBuilder("[")
        val size = stockInfo.size
        for (i in 0 until size) {
            val item = stockInfo.getOrNull(i) ?: continue
            jsonArray.append(OptionStrategyUtil.codeStr(item.dataType, item.stockCode))
            if (i != size - 1) jsonArray.append(",")
        }
        jsonArray.append("]")
        return jsonArray.toString()
    }

    /**
     * Body used when isEnabled is false: a JSON array of IndustryBlockVo, each holding the data
     * type converted to a string and the security code.
     */
    private fun buildJsonPayload(stockInfo: List<StockBaseInfo>): String {
        val jsonArray = ArrayList<IndustryBlockVo>()
        val size = stockInfo.size
        for (i in 0 until size) {
            val item = stockInfo.getOrNull(i) ?: continue
            val industries = IndustryBlockVo()
            industries.dataType = "" + item.dataType
            industries.securityCode = item.stockCode
            jsonArray.add(industries)
        }
        return FastJsonInstrumentation.toJSONString(jsonArray)
    }

    /**
     * Chunk request for loadAllQuotes. It maps each item to a WatchlistBean and always sends an
     * empty hold count, so no quota is charged.
     */
    private fun createRequest(stockInfo: List<StockBaseInfo>): Observable<List<QuotesSnapshot>> {
        val beans = ArrayList<WatchlistBean>()
        for (stockBean in stockInfo) {
            val watchlistBean = WatchlistBean()
            watchlistBean.name = stockBean.stockName
            watchlistBean.securityCode = stockBean.stockCode
            watchlistBean.dataType = stockBean.dataType
            beans.add(watchlistBean)
        }
        val holdCount = ""
        return TransformBondUtils.createObservable(requestUrl, beans, holdCount)
    }

    /**
     * Same request as createRequest, but it charges the chunk's restricted items against netCount.
     * Example: with netCount 20, a chunk with 15 restricted items takes 15, leaving 5; the next
     * chunk with 12 takes only 5, and later chunks take 0. The quota is charged when the
     * Observable is built, not when it is subscribed. The hold count is sent only when
     * QuotesConfig.isNoRealtime is set.
     */
    private fun createQuotaRequest(stockInfo: List<StockBaseInfo>): Observable<List<QuotesSnapshot>> {
        val beans = ArrayList<WatchlistBean>()
        for (stockBean in stockInfo) {
            val watchlistBean = WatchlistBean()
            watchlistBean.name = stockBean.stockName
            watchlistBean.securityCode = stockBean.stockCode
            watchlistBean.dataType = stockBean.dataType
            beans.add(watchlistBean)
        }
        val consume = WatchlistHelper.countRestrictedItems(beans)
        val consumeQuota = min(this.netCount, consume)
        this.netCount -= consumeQuota
        val holdCount = if (QuotesConfig.isNoRealtime) consumeQuota.toString() else ""
        return TransformBondUtils.createObservable(requestUrl, beans, holdCount)
    }

    /**
     * Patches only the price fields of rows already in the adapter. A remote snapshot is matched
     * by indexOf, i.e. QuotesSnapshot equality, and is skipped if absent. Rows whose last price is
     * unchanged trigger no update.
     */
    private fun updateLastPrices(stockInfo: List<QuotesSnapshot>) {
        val size = stockInfo.size
        for (i in 0 until size) {
            val remoteStock = stockInfo[i]
            val lastPrice = remoteStock.lastPrice
            val adapterData = view.recyclerAdapter.getData()
            val index = adapterData.indexOf(remoteStock)
            if (index == -1) continue

            val localStock = adapterData[index]
            if (lastPrice != localStock.lastPrice) {
                // The up/down flag is produced only when isFirst; otherwise null is passed.
                // Example: new "10.5" against old "10.2" compares above 0, so the flag holds true.
                val isIncrease = if (isFirst) BooleanHolder(StringUtils2.compareNumeric(lastPrice, localStock.lastPrice) > 0) else null
                localStock.lastPrice = lastPrice
                localStock.highAndLow = remoteStock.highAndLow
                localStock.highAndLowLimited = remoteStock.highAndLowLimited

                view.updateItemAt(index, isIncrease)
            }
        }
    }

    /**
     * Lighter refresh that requests only the subset chosen by filterBySpecialType.
     * QuotesResultCallback then patches prices instead of replacing the list. A splitType other
     * than 1 or 2 yields an empty subset, so nothing is sent.
     */
    private fun queryMainPage(splitType: Int) {
        val requested = filterBySpecialType(list, splitType)
        if (requested.isEmpty()) return

        val requestedCodesBody = if (isEnabled) buildCodeString(requested) else buildJsonPayload(requested)

        API.stockQuotationApi().queryMainPageQuotations(requestUrl, requestedCodesBody, "")
            .enqueue(QuotesResultCallback(requested))
    }

    /**
     * Persists the snapshot cache and drops the push subscription. This needs start() to have run,
     * since subscribe is lateinit.
     */
    override fun onCreate2() {
        snapshotHelper.saveCache()
        stopSubscription()
    }

    // 加载自选股行情数据
    fun loadAllQuotes() {
        val stockBaseInfo = this.list
        if (stockBaseInfo.isEmpty()) {
            view.updateStocks(null)
            return
        }
        // Full load without quota accounting: one request per chunk of 200, zipped so the view
        // updates once, after every chunk has answered. If any chunk returns an empty list,
        // mergeResults returns an empty list and the view is cleared.
        val observables = ArrayList<Observable<List<QuotesSnapshot>>>()
        val partition = CollectionUtils2.partition(stockBaseInfo, 200)
        for (groups in partition) {
            val request = createRequest(groups)
            observables.add(request)
        }
        disposable?.dispose()
        disposable = Observable.zip(observables) { objects -> mergeResults(stockBaseInfo, objects) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { fullQuotesSnapshot -> showResult(fullQuotesSnapshot) }
    }


    /**
     * The parameter is not read; the field this.isFirst decides whether pushes are resubscribed,
     * and only after a quota load has succeeded. A quota reload follows in every case.
     */
    override fun onVisibilityChanged(isFirst: Boolean) {
        if (this.isFirst && isStartLoad) {
            startSubscription()
        }
        this.loadQuotes()
    }

    /**
     * Quota-aware full load. netCount is reset to 20 before any chunk request is built, because
     * createQuotaRequest spends the quota while building. Results go through mergeQuotaResults and
     * showQuotaResult, which may turn on the lighter refresh path and the push subscription.
     */
    fun loadQuotes() {
        val stockBaseInfo = this.list
        if (stockBaseInfo.isEmpty()) {
            view.updateStocks(null)
            return
        }
        val quotationBeans = ArrayList<Observable<List<QuotesSnapshot>>>()
        val partition = CollectionUtils2.partition(stockBaseInfo, 200)
        netCount = 20
        for (groups in partition) {
            val request = createQuotaRequest(groups)
            quotationBeans.add(request)
        }
        disposable?.dispose()
        disposable = Observable.zip(quotationBeans) { objects -> mergeQuotaResults(stockBaseInfo, objects) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { quotationsConsume -> showQuotaResult(quotationsConsume) }
    }

    /**
     * Dropped when view.hasData() is false. An empty result reaches the view as null.
     */
    private fun showResult(fullQuotesSnapshot: List<QuotesSnapshot>) {
        if (!view.hasData()) return
        if (fullQuotesSnapshot.isNotEmpty()) {
            view.updateStocks(fullQuotesSnapshot)
        } else {
            view.updateStocks(null)
        }
    }

    /**
     * On a non-empty result, marks the presenter as loaded and re-reads isFirst before updating
     * the view.
     */
    private fun showQuotaResult(fullQuotesSnapshot: List<QuotesSnapshot>) {
        if (!view.hasData()) return
        if (fullQuotesSnapshot.isNotEmpty()) {
            this.isStartLoad = true
            this.isFirst = AppConfig.isDisabled()
            view.updateStocks(fullQuotesSnapshot)
            if (this.isFirst) {
                // Posting runs the subscription on a later main-thread turn, after updateStocks,
                // because StockListSubscribe reads the visible rows from the layout manager.
                view.recyclerview.post(Runnable { this.startSubscription() })
            }
        } else {
            view.updateStocks(null)
        }
    }

    fun isLoaded(): Boolean {
        return this.isStartLoad
    }

    // 注释： 请求自选数据的返回
    inner class QuotesResultCallback(private val requested: List<StockBaseInfo>) : RequestCallback<List<QuotesSnapshot>>() {
        /**
         * When isEnabled, the reply is first combined with the request through
         * TransformBondUtils.combineInfo. Either way it is reordered to the request, and only
         * changed last prices are patched into the adapter.
         */
        override fun onResult(stockInfo: List<QuotesSnapshot>) {
            if (!view.hasData()) return
            if (isEnabled) {
                val data = ArrayList(TransformBondUtils.combineInfo(requested, stockInfo))
                updateLastPrices(getStockOrderTheSameWithRequestList(requested, data, true))
                return
            }
            updateLastPrices(getStockOrderTheSameWithRequestList(requested, ArrayList(stockInfo), true))
        }
    }

    /**
     * Concatenates chunk results in zip order. If any chunk came back empty, the whole load yields
     * an empty list, so a partial watchlist is never shown.
     */
    private fun mergeResults(startPos: List<StockBaseInfo>, objects: Array<Any?>): List<QuotesSnapshot> {
        val fullQuotesSnapshot = arrayListOf<QuotesSnapshot>()
        for (any in objects) {
            val quotationSnapshot = any as List<QuotesSnapshot>
            if (quotationSnapshot.isEmpty()) return emptyList()
            fullQuotesSnapshot.addAll(quotationSnapshot)
        }
        return orderByRequest(startPos, fullQuotesSnapshot)
    }

    /**
     * Same merge as mergeResults, used on the quota path.
     */
    private fun mergeQuotaResults(startPos: List<StockBaseInfo>, objects: Array<Any?>): List<QuotesSnapshot> {
        val fullQuotesSnapshot = arrayListOf<QuotesSnapshot>()
        for (any in objects) {
            val requestSnapshot = any as List<QuotesSnapshot>
            if (requestSnapshot.isEmpty()) return emptyList()
            fullQuotesSnapshot.addAll(requestSnapshot)
        }
        return orderByRequest(startPos, fullQuotesSnapshot)
    }

    /**
     * Runs on the io thread inside the zip function. It reorders merged snapshots to match the
     * watchlist, sorts them when currentSplitIndex is not 0, and stores the result in the snapshot
     * helper.
     */
    private fun orderByRequest(startPos: List<StockBaseInfo>, stockInfo: List<QuotesSnapshot>): List<QuotesSnapshot> {
        if (CollectionUtils2.isEmptyCollection(stockInfo)) return stockInfo
        val orderQuotation = getStockOrderTheSameWithRequestList(startPos, ArrayList(stockInfo), true)
        if (currentSplitIndex != 0) {
            WatchlistHelper.sortStocks(currentSplitIndex, currentSortIndex, orderQuotation)
        }
        snapshotHelper.store(orderQuotation)
        return orderQuotation
    }

    /**
     * Chooses which items the lighter refresh re-queries. Type 1 keeps plate items, gray codes,
     * and US items without code permission. Type 2 keeps plate items, gray codes, US items, any
     * index and third-market items. Any other value keeps nothing.
     */
    private fun filterBySpecialType(stocks: List<StockBaseInfo>, splitType: Int): List<StockBaseInfo> {
        val result = arrayListOf<StockBaseInfo>()
        when (splitType) {
            1 -> for (stock in stocks) {
                if (StockTypeCatalog.isPlateType(stock.dataType)) result.add(stock)
                else if (HiddenUtil.isGray(stock.stockCode)) result.add(stock)
                else if (!QuotesPermission.checkCodePermission(stock.dataType, stock.stockCode))
                    if (StockCodeUtils.isUsMarket(stock.dataType)) result.add(stock)
            }

            2 -> for (stock in stocks) {
                if (StockTypeCatalog.isPlateType(stock.dataType)) result.add(stock)
                else if (HiddenUtil.isGray(stock.stockCode)) result.add(stock)
                else if (StockCodeUtils.isUsMarket(stock.dataType)) result.add(stock)
                else if (MarketTypeChecker.isAnyIndex(stock.dataType.toString())) result.add(stock)
                else if (StockCodeUtils.isThirdMarket(stock.dataType)) result.add(stock)
            }
        }
        return result
    }

    fun startSubscription() {
        subscribe.subscribe()
    }

    /**
     * Disposes the pending load before detaching, so its result is not delivered after the view is
     * gone. It then drops the push subscription.
     */
    override fun detachView() {
        disposable?.dispose()
        disposable = null
        super.detachView()
        stopSubscription()
    }

    fun stopSubscription() {
        subscribe.unsubscribe()
    }

    /**
     * Chooses the refresh path. Before the first successful quota load, it reloads fully. With
     * isFirst, it re-queries split type 1. With no realtime quotes, it re-queries split type 2.
     * Otherwise it reloads fully.
     */
    fun refreshQuotes() {
        if (!this.isStartLoad) {
            loadQuotes()
            return
        }
        if (this.isFirst) {
            queryMainPage(1)
            return
        }
        if (QuotesConfig.isNoRealtime) queryMainPage(2)
        else loadQuotes()
    }

    /**
     * Must run before any load or subscription call, because it initializes both lateinit fields.
     * The subscribe callback reloads only while no quota load has succeeded.
     */
    override fun start() {
        this.subscribe = StockListSubscribe(view, object : StockListSubscribe.Callback2 {
            override fun onRefresh() {
                if (!isLoaded()) loadQuotes()
            }
        })
        this.requestUrl = "/hq/querySimpleBySecurityCodes"
    }

    companion object
}
