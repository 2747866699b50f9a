package com.dordevo.stock.watchlist.new_.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callback3.ResultCallback
import app.push.notify.OrderBookFullNotifyItem
import app.push.notify.OrderBookNotifyData
import app.push.notify.StatisticsNotifyAltData
import app.stock.watchlist.WatchlistMarkManager
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.bean.WatchlistBean
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.api.API
import com.dordevo.stock.watchlist.helper.QuoteSnapshotHelper
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.helper.hasFundFlowHeader
import com.dordevo.stock.watchlist.new_.helper.isCompactMode
import com.dordevo.stock.watchlist.new_.helper.sortByConfigOrder
import com.dordevo.stock.watchlist.new_.subscriber.WatchlistSubscriber
import com.dordevo.stock.watchlist.util.MinuteKHelper
import com.dordevo.stock.watchlist.util.buildRequestParams
import com.dordevo.stock.watchlist.viewmodel.ISubscriber
import com.dordevo.stock.watchlist.viewmodel.WatchlistItemKey
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.userstocks.bean.MinuteKBean
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 自选列表 ViewModel：按分组请求行情快照（/hq/querySelectionDetailByCodes），订阅可见行的推送，
 * 并分发分时、资金流向与财报标记。The page that shows the rows is the [ISubscriber] whose visible
 * rows are subscribed and refreshed.
 */
class WatchlistViewModel(subscriber: ISubscriber? = null) : ViewModel(), ResultCallback {

    private var subscriberRef = WeakReference(subscriber)
    var groupID: String = "0"
    var groupConfig: GroupConfig.Config? = null

    /** The group's rows in group order (or the column sort chosen), and whether they replace the list (true) or patch prices. */
    val allSnapshots = MutableLiveData<Pair<List<QuotesSnapshot>?, Boolean>>()
    val specialSnapshots = MutableLiveData<QuotesSnapshot>()
    val financeReports = MutableLiveData<List<String>>()
    val klineBeans = MutableLiveData<List<MinuteKBean>>()
    val pushPriceResult = MutableLiveData<QuotesSnapshot>()
    val pushStallResult = MutableLiveData<QuotesSnapshot>()
    val beforeAfterResult = MutableLiveData<QuotesSnapshot>()
    val overNightResult = MutableLiveData<QuotesSnapshot>()
    val indexRefreshEvent = MutableLiveData<String?>()

    /** Bumped by each full request; a reply whose version is no longer current is dropped. */
    internal val requestCounter = AtomicInteger(0)
    private val quoteSubscriber = WatchlistSubscriber().also { it.callbackRef = WeakReference(this) }
    private val handler = Handler(Looper.getMainLooper())
    private val refreshRunnable = Runnable { refreshVisible() }
    private var subscribeEnabled = true
    private var autoRefresh = true
    private var landscape = false
    private var loadJob: Job? = null

    fun setSubscriber(subscriber: ISubscriber) {
        subscriberRef = WeakReference(subscriber)
    }

    fun setSubscribeEnabled(enabled: Boolean) {
        subscribeEnabled = enabled
        if (!enabled) quoteSubscriber.unsubscribeAll()
    }

    fun setAutoRefresh(enabled: Boolean) {
        autoRefresh = enabled
    }

    fun setLandscape(isLandscape: Boolean) {
        landscape = isLandscape
    }

    private fun visibleItems(): List<QuotesSnapshot>? = subscriberRef.get()?.getVisibleItems()

    internal fun findSnapshotOf(key: WatchlistItemKey): QuotesSnapshot? =
        allSnapshots.value?.first?.firstOrNull { key.matches(it) }

    /** Quotes of the given stocks, in the order the server returns them (empty on failure). */
    internal suspend fun requestSnapshots(list: ArrayList<WatchlistBean>): List<QuotesSnapshot> {
        val codes = buildRequestParams(list)
        if (codes.first == null) return emptyList()
        return requestSizedSnapshots(Pair(codes.first!!, codes.second), codes.second)
    }

    /** Reloads every stock of the group; cached rows are shown first while the request runs. */
    fun onRefresh() {
        val stocks = WatchList.getStocks(groupID)
        if (stocks.isNullOrEmpty()) {
            clearTask()
            return
        }
        if (allSnapshots.value?.first.isNullOrEmpty()) {
            QuoteSnapshotHelper.instance.getQuotesSnapshots(groupID)?.let { allSnapshots.value = it to true }
        }
        val version = requestCounter.incrementAndGet()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = requestSnapshots(ArrayList(stocks))
            if (version != requestCounter.get() || result.isEmpty()) return@launch
            QuoteSnapshotHelper.instance.store(result)
            allSnapshots.value = orderByGroup(stocks, result).sortByConfigOrder(groupConfig) to true
            requestMinuteK()
        }
    }

    /** Pull-to-refresh and page return: the same full reload. */
    fun onRefresh3() = onRefresh()

    fun onResume() = onRefresh()

    fun refreshAll() {
        onRefresh()
        subscribeVisibleQuotes()
        refreshExtraData()
    }

    fun refreshConfig() {
        groupConfig?.refreshOrderKey()
    }

    /** An empty (or removed) group: no request runs and the list is emptied. */
    fun clearTask() {
        requestCounter.incrementAndGet()
        loadJob?.cancel()
        handler.removeCallbacks(refreshRunnable)
        quoteSubscriber.unsubscribeAll()
        allSnapshots.value = emptyList<QuotesSnapshot>() to true
    }

    /** A clearing notice: the rows and the index bar reload. */
    fun onClearingNotice(noticeType: String?) {
        onRefresh()
        indexRefreshEvent.value = noticeType
    }

    fun onQueryBasicNotify(type: String?) = onClearingNotice(type)

    fun onPageInvisible() {
        handler.removeCallbacks(refreshRunnable)
        quoteSubscriber.unsubscribeAll()
    }

    fun resetState() {
        requestCounter.incrementAndGet()
        onPageInvisible()
    }

    fun onTimingTick() {
        if (autoRefresh) postRefreshRunnable()
    }

    /** Shows the group's cached snapshots at once. */
    fun updateSnapShotCache() {
        QuoteSnapshotHelper.instance.getQuotesSnapshots(groupID)?.let { allSnapshots.value = it to true }
    }

    /** Refreshes the visible rows once the current frame is done (collapses repeated calls). */
    fun postRefreshRunnable() {
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }

    private fun refreshVisible() {
        val visible = visibleItems()?.takeIf { it.isNotEmpty() } ?: return
        val beans = ArrayList(visible.map { WatchlistBean.obtain(it.securityCode, it.dataType, it.name) })
        val version = requestCounter.get()
        viewModelScope.launch {
            val result = requestSnapshots(beans)
            if (version != requestCounter.get() || result.isEmpty()) return@launch
            QuoteSnapshotHelper.instance.store(result)
            allSnapshots.value = result to false
        }
        subscribeVisibleQuotes()
    }

    fun subscribeVisibleQuotes() {
        if (!subscribeEnabled) return
        quoteSubscriber.updateTargets(visibleItems())
    }

    /** Fund-flow columns (when shown) and the earnings-report marks of the group. */
    fun refreshExtraData() {
        WatchlistMarkManager.loadMarks { codes -> financeReports.postValue(ArrayList(codes)) }
        if (!hasFundFlowHeader()) return
        val visible = visibleItems()?.takeIf { it.isNotEmpty() } ?: return
        val codes = buildRequestParams(visible.map { WatchlistBean.obtain(it.securityCode, it.dataType, it.name) }).first
        val version = requestCounter.get().toLong()
        viewModelScope.launch {
            val fields = API.stockQuotationApi().querySpecialFieldByCodes(codes).convertOf() ?: return@launch
            applySpecialFields(version, fields)
        }
    }

    /** Minute charts of the visible rows, only in the compact (chart) mode. */
    fun requestMinuteK() {
        if (!isCompactMode()) return
        val params = MinuteKHelper.toParams(visibleItems() ?: allSnapshots.value?.first) ?: return
        viewModelScope.launch { MinuteKHelper.request(params, MinuteKRequestCallback(this@WatchlistViewModel)) }
    }

    private fun orderByGroup(stocks: List<WatchlistBean>, result: List<QuotesSnapshot>): List<QuotesSnapshot> =
        stocks.map { bean ->
            result.firstOrNull { it.securityCode == bean.securityCode && it.dataType == bean.dataType }
                ?: QuotesSnapshot().also {
                    it.name = bean.name
                    it.dataType = bean.dataType
                    it.securityCode = bean.securityCode
                }
        }

    /**
     * Applies a pushed price to its row (change and change rate from the previous close): the row the page shows,
     * which the page then repaints (a later partial refresh holds other snapshot objects than the page's rows).
     */
    private fun applyPush(wrapper: StatisticsNotifyAltData?): QuotesSnapshot? {
        val notify = wrapper?.getStatisticsNotify() ?: return null
        val snapshot = (visibleItems() ?: allSnapshots.value?.first)?.firstOrNull { it.securityCode == notify.stockCode } ?: return null
        val lastPrice = notify.lastPrice
        if (lastPrice.isNullOrEmpty()) return null
        val preClose = TextFormatUtils.parseDoubleOrZero(snapshot.preClosingPrice ?: notify.preClose).toDouble()
        val change = DecimalUtils.subtract(TextFormatUtils.parseDoubleOrZero(lastPrice).toDouble(), preClose)
        snapshot.lastPrice = lastPrice
        snapshot.highAndLow = change.toString()
        if (preClose != 0.0) snapshot.highAndLowLimited = (DecimalUtils.divide(change, preClose) * 100.0).toString()
        return snapshot
    }

    override fun onAccountResult(wrapper: StatisticsNotifyAltData?) {
        applyPush(wrapper)?.let { pushPriceResult.postValue(it) }
    }

    override fun onTradeResult(wrapper: StatisticsNotifyAltData?) {
        applyPush(wrapper)?.let { beforeAfterResult.postValue(it) }
    }

    override fun onOrderResult(wrapper: OrderBookFullNotifyItem?) {
        allSnapshots.value?.first?.firstOrNull { it.securityCode == wrapper?.title }?.let { pushStallResult.postValue(it) }
    }

    override fun onCancelResult(wrapper: OrderBookNotifyData?) {
        allSnapshots.value?.first?.firstOrNull { it.securityCode == wrapper?.title }?.let { pushStallResult.postValue(it) }
    }

    /** A push that could not be read: the visible rows are queried once instead. */
    override fun onError() {
        handler.post(refreshRunnable)
    }

    override fun onCleared() {
        handler.removeCallbacks(refreshRunnable)
        quoteSubscriber.unsubscribeAll()
    }
}
