/*
 * Backs the basic-quote part of a stock detail screen. For ordinary stocks it loads the basic
 * quote through a StockDataCenter subscription or a direct QuoteDC query, sends first snapshots on
 * firstData and later updates on pushData, and runs a one-second clock of the quote time while the
 * trade status allows. Stock type 20005 takes a separate path that loads combination detail,
 * ten-level book and a related parent stock into LiveData. init must run before any load so that
 * code, type and requestParams are set. cancelJobs advances counters so that results of older
 * requests are dropped instead of overwriting newer state.
 */
package com.draledor.stock.ui.market.detail.basic

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.quote.option.OptionComboCodecUtil
import com.hs.kmp.biz.quote.options.GlobalOptionsAPIsVM
import com.hs.kmp.biz.quote.options.OptionCombDetailReqFactory
import com.hs.kmp.biz.quote.options.bean.OptionCombDetailResp
import com.hs.kmp.biz.quote.options.bean.OptionCombTenLevelResp
import com.hs.kmp.biz.quote.provider.QuoteDC
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.stockCenter.BasicDataUtil
import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.RequestParams
import com.hs.kmp.biz.quote.stockCenter.StockDataCenter
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.model.StockParam
import com.hs.quotes.common.socket.ConvertUtil
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.quotes.bean.OptionRelatedStockBean
import com.dordevo.quotes.util.TimeUpdateUtil
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.DateUtil2
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.db.StockDao
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.tool.StockUrlBuilder
import app.push.notify.StatisticsNotifyAltData
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import app.api2.WhiteListManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import handler.HandlerUtil
import app.chart2.WatchlistHelper
import util.ResultCallback
import app.api.market.ApiLocator

/**
 * Open class. Every public entry point first checks stockType, and 20005 switches to the
 * combination path built on queryOptionStrategy and queryParentData.
 */
open class CommonBasicVM(application: Application) : AndroidViewModel(application) {
    var code = ""
    var name = ""
    /**
     * Holds the URL built for the current stock type and is read back when the related-stock
     * request is sent.
     */
    private var relativeKey: String? = null
    private var stockType: Int = 0
    private var requestParams: RequestParams<StockBasicQuoteBean>? = null
    /**
     * Milliseconds of the displayed quote time. applyBasic parses it from the bean, and the
     * running clock then moves it forward.
     */
    private var lastUpdateTime: Long = 0L
    /**
     * Uptime offset chosen so that uptimeMillis minus this value equals the quote time. The clock
     * uses it to advance lastUpdateTime.
     */
    private var uptimeBase: Long = 0L
    private var subscribed = false
    lateinit var basicBean: StockBasicQuoteBean
    private var autoFetchParent = false
    /**
     * Last (code, dataType) pair sent to queryOptionStrategy. A different pair counts as a new
     * request and clears the old results.
     */
    private var lastRequest: Pair<String?, Int>? = null
    private var basicJob: Job? = null
    private var bookJob: Job? = null
    private var parentJob: Job? = null
    /**
     * Bumped by cancelJobs. Only the parent-stock request checks it. The other requests check
     * requestGeneration, which is atomic because IO coroutines read it.
     */
    private var epoch = 0L
    private val requestGeneration = AtomicLong()

    fun getStockType(): Int {
        return stockType
    }

    val basicData = MutableLiveData<OptionCombDetailResp>()
    val bookData = MutableLiveData<OptionCombTenLevelResp>()
    val parentData = MutableLiveData<OptionRelatedStockBean>()
    val firstData = MutableSharedFlow<StockBasicQuoteBean>()
    val pushData = MutableSharedFlow<StockBasicQuoteBean>()
    val failData = MutableSharedFlow<String>()
    val timeData = MutableLiveData<String>()
    val relativeData = MutableSharedFlow<StockEntity>()


    /**
     * Compares against the stored code and type before overwriting them, so that calling init
     * again for the same stock keeps the LiveData values and any running jobs. requestParams is
     * rebuilt on every call and routes StockDataCenter results to callBack.
     */
    fun init(
        code: String?,
        name: String?,
        stockType: Int
    ) {
        val c = code.orEmpty()
        if (this.code != c || this.stockType != stockType) {
            // Clear old data only when switching to a different stock
            cancelJobs()
            basicData.value = null
            bookData.value = null
            parentData.value = null
        }
        this.code = code.orEmpty()
        this.name = name.orEmpty()
        this.stockType = stockType
        requestParams = RequestParams(
            QuoteType.BASIC_INFO,
            listOf(StockParam(code, stockType.toString())),
            callBack
        )

    }

    /**
     * Read-only view of whether refreshSubscription last registered this VM for socket pushes.
     * Only refreshSubscription changes it.
     */
    var isSubscribed: Boolean
        private set(value) {
            subscribed = value
        }
        get() = subscribed

    fun hasPermission(): Boolean {
        return QuotesPermissionUtil.hasQuotePermission(stockType.toString(), code)
    }

    fun hasBasicBean(): Boolean {
        return this::basicBean.isInitialized
    }

    /**
     * True only while a combination-detail request is in flight. Ordinary quote loads are not
     * tracked here.
     */
    fun isLoading(): Boolean = basicJob?.isActive == true

    /**
     * Only the 20005 path cancels its requests on pause. Ordinary stocks keep their subscription
     * but stop the clock, and the timing samples tagged "basic" are flushed.
     */
    fun onPause() {
        if (stockType == 20005) {
            cancelJobs()
        }
        stopClock()
        TimeUpdateUtil.flushSamples("basic")
    }

    /**
     * The first resume does not trigger a load. Every later resume reloads through loadData.
     */
    fun onResume(isFirst: Boolean) {
        if (isFirst) return
        loadData()
    }

    /**
     * Crypto quote times carry milliseconds (17 digits), while other markets use second precision.
     * The parsed value seeds the clock the next time startClock runs.
     */
    private fun applyBasic(bean: StockBasicQuoteBean) {
        basicBean = bean
        lastUpdateTime = DateUtil2.parseMillis(
            basicBean.currentShowTime,
            if (MarketTypeChecker.isCrypto(stockType.toString())) "yyyyMMddHHmmssSSS" else "yyyyMMddHHmmss"
        )
    }

    /**
     * Captures the generation, code and type before launching. If cancelJobs or init switches
     * stock during the request, the result is discarded instead of being applied to the new stock.
     */
    fun loadOnceData() {
        if (stockType == 20005) {
            loadData()
            return
        }
        val generation = requestGeneration.get()
        val reqCode = code
        val reqType = stockType
        viewModelScope.launch(Dispatchers.IO) {
            // Always read fresh data from the server
            val list = QuoteDC.instance.get().queryBasic(reqCode, reqType.toString())
                .config {
                    setCacheEnabled(false)
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                }
                .requestSuspend()
            if (generation != requestGeneration.get()) return@launch
            list?.firstOrNull()?.let {
                applyBasic(it)
                firstData.emit(it)
            }
        }
    }

    /**
     * Nothing is requested when the type has no URL. A non-null converted result is emitted on
     * relativeData, and failures are neither caught nor reported here.
     */
    fun loadRelativeData() {
        val url = StockUrlBuilder.buildUrl(stockType)
        relativeKey = url
        if (url.isNullOrBlank().not()) {
            viewModelScope.launch(Dispatchers.IO) {
                ApiLocator.getBondApi().getStockDetail(relativeKey, code, getStockType())
                    .convertOf()?.let { relativeData.emit(it) }
            }
        }
    }

    /**
     * Receives StockDataCenter results for requestParams. Only the entry whose key equals the
     * current code is used. A full (non-incremental) result replaces basicBean, re-evaluates the
     * socket subscription and is emitted as first data. Incremental ones go to pushData unchanged.
     */
    private val callBack: (
        Map<String, StockBasicQuoteBean>?, isIncremental: Boolean, ErrorInfo?
    ) -> Unit =
        { quoteGroupMap, isIncremental, errorInfo ->
            viewModelScope.launch(Dispatchers.IO) {
                if (null != quoteGroupMap) {
                    for (entry in quoteGroupMap) {
                        if (entry.key == this@CommonBasicVM.code) {
                            if (isIncremental) {
                                pushData.emit(entry.value)
                            } else {
                                applyBasic(entry.value)
                                refreshSubscription()
                                firstData.emit(entry.value)
                            }
                        }
                    }
                }
                // Errors on incremental updates are ignored, so observers of failData only hear
                // about a failed initial load.
                if (null != errorInfo) {
                    if (!isIncremental) {
                        //首次数据加载失败才走这里
                        failData.emit(errorInfo.message)
                    }
                }
            }
        }

    private fun isSocketEnabled(): Boolean {
        return AppConfig.isDisabled()
    }

    /**
     * Incrementing both counters before cancelling means a coroutine that has already passed its
     * await still sees a changed value and skips publishing.
     */
    fun cancelJobs() {
        requestGeneration.incrementAndGet()
        epoch++
        parentJob?.cancel()
        basicJob?.cancel()
        bookJob?.cancel()
    }

    /**
     * Reposts itself every 1000 ms until stopClock removes it, so one post keeps the clock
     * ticking.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            updateTimeText()
            HandlerUtil.postDelayed(this, 1000L)
        }
    }

    private fun updateTimeText() {
        // Example: if startClock ran with lastUpdateTime 1,000,000 at uptime 500, the base is
        // -999,500. One second later, at uptime 1,500, the shown time becomes 1,001,000.
        lastUpdateTime = SystemClock.uptimeMillis() - uptimeBase
        timeData.postValue(DateUtil2.formatMillis(lastUpdateTime, "MM-dd HH:mm:ss"))
    }

    private fun startClock() {
        // Stopping first prevents a second copy of the runnable from being queued. The clock
        // restarts only when a bean exists and its tradeStatus matches.
        stopClock()
        if (hasBasicBean() && (StockTypeUtil.isCategoryTypeMatched(basicBean.tradeStatus))) {
            uptimeBase = SystemClock.uptimeMillis() - lastUpdateTime
            HandlerUtil.post(refreshRunnable)
        }
    }

    private fun stopClock() {
        HandlerUtil.getMainHandler().removeCallbacks(refreshRunnable)
    }

    /**
     * Only dataType 20005 yields combination legs. Any other type clears both LiveData values and
     * returns. If the request is the same as the last one, a detail or book job that is still
     * running is reused instead of being duplicated.
     */
    fun queryOptionStrategy(
        securityCode: String?,
        dataType: Int,
        includeBook: Boolean
    ) {
        val currentRequest = Pair(securityCode, dataType)
        val isNewOption = lastRequest != currentRequest
        if (isNewOption) {
            // New option code: cancel old jobs and advance epoch/generation
            cancelJobs()
            lastRequest = currentRequest
            basicData.value = null
            bookData.value = null
        }
        val currentGeneration = requestGeneration.get()
        val combleg = if (dataType == 20005) {
            OptionCombDetailReqFactory.buildFromCombCode(securityCode)
        } else null
        val legsFormValue = combleg?.legsFormValue()
        if (legsFormValue == null) {
            // Not a valid option code, don't keep stale data
            basicData.value = null
            bookData.value = null
            return
        }
        // A finished or never-started job is replaced. An active one is left running, because it
        // already serves the same legs.
        if (basicJob == null || basicJob?.isActive != true) {
            basicJob = viewModelScope.launch(Dispatchers.IO) {
                // Cancellation is rethrown so that coroutine cancellation still propagates. Any
                // other failure becomes null and leaves basicData untouched.
                val detailData = try {
                    val detailResult = GlobalOptionsAPIsVM.instance.get().queryCombDetailInfo(legsFormValue)
                    if (detailResult.isSuccess()) detailResult.get() else null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                // The generation captured before launching must still be current, so a response
                // for a previous combination cannot land after a switch.
                withContext(Dispatchers.Main) {
                    if (currentGeneration == requestGeneration.get() && detailData != null) {
                        basicData.value = detailData
                    }
                }
            }
        }
        if (includeBook) {
            // This return also ends the method, which is harmless here because the book request is
            // the last step.
            if (bookJob?.isActive == true) return
            bookJob = viewModelScope.launch(Dispatchers.IO) {
                val bookDataResult = try {
                    val bookResult = GlobalOptionsAPIsVM.instance.get().queryCombTenLevel(legsFormValue)
                    if (bookResult.isSuccess()) bookResult.get() else null
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
                withContext(Dispatchers.Main) {
                    if (currentGeneration == requestGeneration.get() && bookDataResult != null) {
                        bookData.value = bookDataResult
                    }
                }
            }
        }
    }

    /**
     * Proceeds only if every leg of the parsed combo is an option and no parent request is
     * running. The first leg's security code is used to find related underlying stocks.
     */
    fun queryParentData(combCode: String?) {
        val comb = OptionComboCodecUtil.parseCombo(combCode) ?: return
        if (comb.legs.any { !it.option }) return
        if (parentJob != null && parentJob?.isActive == true) return
        val leg = comb.legs.firstOrNull { it.option } ?: return
        val securityCode = leg.securityCode ?: return
        val current = epoch
        parentJob = viewModelScope.launch {

            withContext(Dispatchers.IO) {
                try {
                    ApiLocator.getFuturesApi()
                        .getUsOptionRelatedStocks(securityCode).convertOf()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    null
                }
            }?.let {
                // Stale responses are dropped when cancelJobs has advanced epoch. The first bean
                // whose settlementTickerFlag is false becomes the parent, and parentData is set to
                // null if none qualifies.
                if (current == epoch) {
                    parentData.value = it.find { bean -> bean?.settlementTickerFlag == false }
                }

            }

        }
    }

    /**
     * Read by loadData on the 20005 path. It decides whether the book and the parent stock are
     * fetched with the detail.
     */
    fun setAutoFetchParent(flag: Boolean) {
        autoFetchParent = flag
    }

    /**
     * Always stops the clock and clears isSubscribed first, then rebuilds both according to the
     * current configuration and permission. When a StockDataCenter connection exists, it handles
     * subscription, so the topic subscriber is used only when there is no connection.
     */
    fun refreshSubscription() {
        if (stockType == 20005) {
            return
        }
        stopClock()
        isSubscribed = false
        if (!isSocketEnabled()) {
            if (WatchlistHelper.isSupportedType(stockType)) {
                startClock()
            }
        } else {
            // Without quote permission the clock stays stopped and any topic subscription is
            // removed.
            if (hasPermission()) {
                if (!isConnected()) {
                    TopicSubscriber.ofCodesQuote(StockCodeBean(code, stockType)).subscribe(this)
                }
                startClock()
                isSubscribed = true
            } else {
                if (!isConnected()) {
                    TopicSubscriber.ofCodesQuote(StockCodeBean(code, stockType))
                        .unsubscribe(this)
                }
            }
        }
    }

    fun isConnected(): Boolean {
        return WhiteListManager.isWhiteListedSync(WhiteListManager.BIZ_TYPE_84)
    }

    /**
     * US and HK stocks each have their own preference store keyed by code. Other markets get an
     * empty result at once. A cached value answers synchronously. Otherwise the subtype is looked
     * up in StockDao, stored if present, and delivered on the main thread.
     */
    fun getTypeFlag(callback: ResultCallback<String>) {
        val sp = when {
            MarketTypeChecker.isUsStock(stockType.toString()) -> PreferenceStore.getByName("typeFlag_us")
            MarketTypeChecker.isHkStock(stockType.toString()) -> PreferenceStore.getByName("typeFlag_hk")
            else -> {
                callback.onResult("")
                return
            }
        }
        sp.getString(code, null)?.let {
            // 本地存在 小类直接回调
            callback.onResult(it)
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val findByCode = StockDao.findByCode(code)
            withContext(Dispatchers.Main) {
                findByCode?.subtype.let {
                    if (it != null) {
                        sp.putStringSync(code, it, true)
                    }
                }
                callback.onResult(findByCode?.subtype ?: "")
            }
        }
    }

    /**
     * EventBus delivers this on a background thread. An error event triggers a full reload.
     * Otherwise only updates for the current code are handled, and only after a first bean exists.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveStatistics(wrapper: StatisticsNotifyAltData) {
        if (stockType == 20005) return
        viewModelScope.launch(Dispatchers.IO) {
            if (wrapper.isError) {
                loadData()
                return@launch
            }
            val notify = wrapper.message
            if (notify.stockCode != code) return@launch
            if (!hasBasicBean()) return@launch
            val bean = ConvertUtil.convert(notify)
            // With a connection the converted update is handed to the socket data center.
            // Otherwise it is merged into the existing basicBean, and that same bean instance is
            // emitted as a push.
            if (isConnected()) {
                SocketDC.basic()
                    .onData(bean)
            } else {
                BasicDataUtil.applySnapShot(bean, basicBean)
                pushData.emit(basicBean)
            }
        }
    }


    /**
     * Subscribes or unsubscribes this VM for each non-null param. The dataType string is parsed to
     * the int type that StockCodeBean expects.
     */
    fun subscribe(subscribe: Boolean, set: Set<StockParam?>) {
        if (stockType == 20005) return
        for (param in set) {
            if (null != param) {
                val bean = StockCodeBean(
                    param.securityCode,
                    StringParsers.toInt(param.dataType)
                )
                if (subscribe) {
                    TopicSubscriber.ofCodesQuote(bean)
                        .subscribe(this@CommonBasicVM)
                } else {
                    TopicSubscriber.ofCodesQuote(bean)
                        .unsubscribe(this@CommonBasicVM)
                }
            }
        }

    }

    /**
     * Undoes whichever registration loadData made: it unsubscribes requestParams from
     * StockDataCenter when connected, and removes the topic subscription otherwise.
     */
    fun stopQuote() {
        if (stockType == 20005) {
            cancelJobs()
            return
        }
        if (isConnected()) {
            StockDataCenter.unsubscribe(requestParams)
        } else {
            TopicSubscriber.ofCodesQuote(StockCodeBean(code, stockType)).unsubscribe(this)
        }
    }

    /**
     * Unlike init, this clears results even when the stock has not changed.
     */
    fun clearData() {
        cancelJobs()
        basicData.value = null
        bookData.value = null
        parentData.value = null
    }

    /**
     * With a connection, results arrive asynchronously through callBack. Without one, a direct
     * query is made, timed through TimeUpdateUtil, and guarded by the captured generation.
     */
    fun loadData() {
        if (stockType == 20005) {
            queryOptionStrategy(code, stockType, autoFetchParent)
            if (autoFetchParent) {
                queryParentData(code)
            }
            return
        }
        if (isConnected()) {
            StockDataCenter.subscribe(requestParams)
        } else {
            val generation = requestGeneration.get()
            val reqCode = code
            val reqType = stockType
            viewModelScope.launch(Dispatchers.IO) {
                val bean = TimeUpdateUtil.createHttpBean()
                bean?.apply {
                    stock_code = this@CommonBasicVM.code
                    source_page = "1"
                    stock_name = this@CommonBasicVM.name
                    dataType = this@CommonBasicVM.getStockType().toString()
                    http_url = "/hqBasic/queryBasic"
                }
                TimeUpdateUtil.markHttpTime(bean)
                val basicBean = QuoteDC.instance.get().queryBasic(reqCode, reqType.toString())
                    .requestSuspend()?.firstOrNull()
                if (generation != requestGeneration.get()) return@launch
                // An empty or failed query is reported as "FAIL" on failData. A success is applied
                // before the subscription is refreshed, so that startClock sees the new bean.
                if (basicBean == null) {
                    failData.emit("FAIL")
                } else {
                    applyBasic(basicBean)
                    firstData.emit(basicBean)
                    //流程结束后刷新订阅
                    refreshSubscription()
                }
            }
        }
    }

    companion object
}
