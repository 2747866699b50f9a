/*
 * Keeps a quote map for a set of stocks, keyed by security code, and publishes it through
 * LiveData. It combines API queries, timed re-queries and per-stock push subscriptions. Callers
 * add stocks with addStock or addStocks, attach a lifecycle with setLifecycle, then call start()
 * or startInSocket(); ON_RESUME resumes in the last chosen mode, ON_STOP pauses and ON_DESTROY
 * clears. Each query result passes through subscribeAndStartTimer, which subscribes push-eligible
 * stocks and re-arms the timer, so polling runs as a query-then-re-arm chain. The paused, inSocket
 * and socketEnabled flags decide which stocks are pushed, which are polled, and whether either
 * happens.
 */
package com.dordevo.trade.common.vm

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import app.api2.ApiProvider
import app.log.Logger
import app.push.notify.StatisticsNotifyAltData
import app.view.BasicDataEvent
import callback.ResultObserver
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.quote.permisson.bean.RealtimeNotifyData
import com.dordevo.common.QuotesPermissionUtil
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.protobuf.notify.StatisticsNotifyProto
import com.dordevo.trade.common.utils.TimerTaskUtil
import com.dordevo.trade.common.utils.calculateHighAndLowLimitedWithoutPercent
import com.dordevo.trade.common.utils.calculateMinus
import com.draledor.common.config.AppConfig
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convert
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.toList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Open so subclasses can override the subscribe and poll conditions and the per-stock subscribe
 * and unsubscribe calls. The instance itself is both the LifecycleObserver and the EventBus
 * subscriber.
 */
open class SimpleQuotationVM(application: Application) : BaseVM(application), LifecycleObserver {
    /**
     * Set by stopSubscription and cleared by restart, start and startInSocket; while true,
     * subscribeAndStartTimer and queryAllTimerStockInfo return at once. It starts false, so the
     * first start() takes the branch that queries every subscribed stock.
     */
    var paused: Boolean = false
        private set

    /**
     * Delay of 3000 ms before the timer fires refreshOnTimer.
     */
    private val refreshDelayMillis: Long = TimeUnit.SECONDS.toMillis(3)

    /**
     * Filled by queryStockInfo with the negated permission result, so true marks a stock whose
     * realtime-quote permission check returned false.
     */
    val quotesPermissionStatus: MutableMap<String, Boolean> = mutableMapOf()

    private val quotePermissionNotice = QuotePermissionChangeNotice(Market.HK)
    /**
     * Each emission triggers refreshMarketState while the collector started in registerEventBus is
     * running.
     */
    val flow: SharedFlow<RealtimeNotifyData> = quotePermissionNotice.quoteRealtimeChanged

    private var timerTask: TimerTaskUtil? = null

    private var permissionJob: Job? = null

    /**
     * Every stock this VM tracks; timer re-queries, unsubscribe-all and restart all work on this
     * set.
     */
    private val subscribedStocks: MutableSet<IndustryBlockVo> = mutableSetOf()
    /**
     * Stocks for the next targeted query; addStock and addStocks replace its contents, while
     * startInSocket adds to it.
     */
    private val searchStocks: MutableCollection<IndustryBlockVo> = mutableSetOf()

    /**
     * True after startInSocket and false after a paused start(); it gates push eligibility in
     * checkCanSocket and narrows checkNeedTimer.
     */
    private var inSocket = false

    // 实时通知开关
    private var socketEnabled = QuotesConfig.isNoRealtime

    /**
     * Always published with the same map instance through setValueAnyway, so observers see updates
     * even when the reference does not change.
     */
    protected val stockListLiveData = MutableLiveData<Map<String, StockEntity>>()
    val stockListLiveData_2: LiveData<Map<String, StockEntity>> get() = stockListLiveData
    val map = mutableMapOf<String, StockEntity>()

    /**
     * Mutates the entity in place and returns it, so it can be applied to cached map entries
     * directly.
     */
    private fun fillHighAndLow(element: StockEntity): StockEntity {
        element.highAndLow = calculateMinus(element.lastPrice, element.preClosingPrice, element.dataType)
        element.highAndLowLimited = calculateHighAndLowLimitedWithoutPercent(element.lastPrice, element.preClosingPrice)
        return element
    }

    // 开关打开时，isHkSymbol 的股票不需要订阅和定时刷新
    private fun needsRefresh(it: IndustryBlockVo): Boolean {
        // Example: with socketEnabled true, an HK stock gives false here, so in socket mode it is
        // neither pushed nor polled; without socket mode, checkNeedTimer is also false because the
        // stock is not a US symbol.
        return !(socketEnabled && StockCodeUtils.isHkSymbol(it.dataType))
    }

    /**
     * Re-enters the mode chosen last: startInSocket if inSocket was set, otherwise start().
     */
    private fun resumeSubscription() {
        if (inSocket) {
            startInSocket()
        } else {
            start()
        }
    }

    /**
     * Runs once per stock emitted by a query, and again if the query fails. Each call stops the
     * current timer before possibly creating a new one, so at most one timer is left armed.
     */
    private fun subscribeAndStartTimer(searchStocks: Collection<IndustryBlockVo>) {
        if (paused) return
        subscribeStatistics(searchStocks)
        stopTimer()
        // 有需要走接口的股票时启动定时器
        if (subscribedStocks.isNotEmpty()) {
            for (element in subscribedStocks) {
                if (checkNeedTimer(element)) {
                    // One timer serves all stocks; the loop breaks at the first stock that needs
                    // polling, because queryAllTimerStockInfo re-queries every such stock anyway.
                    timerTask = TimerTaskUtil().apply {
                        startDelay(refreshDelayMillis) {
                            refreshOnTimer(this@SimpleQuotationVM)
                        }
                    }
                    break
                }
            }
        }
    }

    private fun refreshOnTimer(vm: SimpleQuotationVM) {
        // Runs in the global scope rather than viewModelScope, so the re-query does not depend on
        // the ViewModel scope; queryAllTimerStockInfo still checks paused first.
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            vm.queryAllTimerStockInfo()
        }
    }

    private fun applyStatisticsNotify(statisticsNotify: StatisticsNotifyProto.StatisticsNotify) {
        // Pushes for codes not already in the map are ignored, so only stocks that an earlier
        // query loaded can be patched.
        val stockEntity = map[statisticsNotify.stockCode]
        if (stockEntity != null) {
            // 推送字段为空时保留缓存中的值
            stockEntity.lastPrice = statisticsNotify.lastPrice.ifBlank { stockEntity.lastPrice }
            stockEntity.preClosingPrice = statisticsNotify.preClose.ifBlank { stockEntity.preClosingPrice }
            fillHighAndLow(stockEntity)
            stockListLiveData.setValueAnyway(map)
        }
    }

    private fun queryAllStockInfo() {
        ScopeConfig.globalLaunch(Dispatchers.IO) {
            queryStockInfo(subscribedStocks)
        }
    }

    /**
     * Switches to Main for the whole pipeline, so the map, the permission table and the LiveData
     * are written on the main thread. An empty collection is filtered out before the network call,
     * but the current map is still published.
     */
    private suspend fun queryStockInfo(industryBlockVoList: Collection<IndustryBlockVo>) {
        withContext(Dispatchers.Main) {
            flowOf(industryBlockVoList)
                .filterNotNull()
                .filterNot { it.isEmpty() }
                .flatMapConcat { data ->
                    flow {
                        // The whole collection is serialized to JSON and sent in one request; each
                        // returned entity is emitted separately.
                        val query = FastJsonInstrumentation.toJSONString(data)
                        ApiProvider
                            .getStockQuoteApi()
                            .querySimpleBySecurityCodes(query)
                            .convert()!!
                            .forEach { stock -> emit(stock) }
                    }.onEach {
                        subscribeAndStartTimer(data)
                    }.catch {
                        subscribeAndStartTimer(data)
                    }
                }
                .onEach { stock ->
                    // 检查美股实时行情权限
                    val hasPermission = QuotesPermissionUtil.hasUsRealTimeQuotePermission(stock.dataType, stock.stockCode)
                        .onEmpty { emit(true) }
                        .first()
                    // Example: if the permission flow emits nothing, onEmpty supplies true and the
                    // stored value is false; an explicit false is stored as true.
                    quotesPermissionStatus[stock.securityCode] = !hasPermission
                }
                .toList()
                .let { list ->
                    map += list.associateBy {
                        // Results merge into the existing map by security code, replacing older
                        // entries and leaving entries absent from this response unchanged.
                        it.securityCode
                    }
                }

            stockListLiveData.setValueAnyway(map)
        }
    }

    private fun unregisterEventBus() {
        // Guarded because EventBus treats registering twice as an error, and start paths call
        // registerEventBus repeatedly.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    private fun updateRealTimeSwitch(value: Boolean) {
        // Turning the switch on unsubscribes the HK stocks that needsRefresh now excludes. Turning
        // it off only changes the flag; the affected stocks are picked up on the next query or
        // timer cycle.
        socketEnabled = value
        if (value) {
            unSubscribeAll(subscribedStocks.filter {
                StockCodeUtils.isHkSymbol(it.dataType)
            })
        }
    }

    private fun stopTimer() {
        timerTask?.run {
            // Inside run, this call targets TimerTaskUtil.stopTimer, not this method, so there is
            // no recursion.
            stopTimer()
            timerTask = null
        }
    }

    private fun unSubscribeAll(stocks: Collection<IndustryBlockVo>) {
        for (stock in stocks) {
            unSubscribeOneStock(stock)
        }
    }

    private fun registerEventBus() {
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }
        // 监听实时行情权限变化
        permissionJob?.cancel()
        // The previous collector is cancelled first, so repeated start calls do not stack
        // collectors on the same flow.
        permissionJob = viewModelScope.launch(Dispatchers.IO) {
            flow.collect {
                refreshMarketState()
            }
        }
    }

    /**
     * Keeps subscribedStocks and the map, so restart or resume can rebuild subscriptions from
     * them.
     */
    fun stopSubscription() {
        paused = true
        stopTimer()
        unSubscribeAll(subscribedStocks)
        quotePermissionNotice.cancel()
    }

    fun refreshMarketState() {
        updateRealTimeSwitch(QuotesConfig.isNoRealtime)
    }

    fun restart() {
        stopSubscription()
        paused = false
        // Queries all subscribed stocks; that query then re-subscribes them and re-arms the timer.
        queryAllStockInfo()
    }

    fun clearAll() {
        stopSubscription()
        subscribedStocks.clear()
        // The map is emptied, but no new value is published to stockListLiveData here.
        map.clear()
    }

    fun start() {
        // Local alias of the same collection, not a copy.
        val searchStocks = this.searchStocks
        if (paused) {
            registerEventBus()
            paused = false
            inSocket = false
            // 首次查询接口
            ScopeConfig.globalScope.launch(Dispatchers.IO) {
                queryStockInfo(searchStocks)
            }
        } else {
            registerEventBus()
            stopTimer()
            ScopeConfig.globalScope.launch(Dispatchers.IO) {
                queryStockInfo(subscribedStocks)
            }
        }
    }

    fun startInSocket() {
        // Runs the full teardown in onCleared, which includes stopSubscription and leaves paused
        // true, before setting up socket mode again.
        onCleared()
        registerEventBus()
        paused = false
        inSocket = true
        ScopeConfig.globalScope.launch(Dispatchers.Main) {
            // With inSocket now true, checkNeedTimer selects only US stocks whose quotes are
            // missing; these are added to the current search set.
            searchStocks.addAll(subscribedStocks.filter {
                checkNeedTimer(it)
            })

            queryStockInfo(searchStocks)
        }
    }

    protected open fun addOneSubscribeStatistics(stock: IndustryBlockVo) {
        Logger.error("dev_socket", "发起订阅-->${stock.securityCode}")
        viewModelScope.launch(Dispatchers.Main) {
            // A dataType that is not numeric yields null instead of a StockCodeBean.
            TopicSubscriber.ofCodesQuote(stock.dataType.toIntOrNull()?.let { code -> StockCodeBean(stock.securityCode, code) })
                .subscribe(this@SimpleQuotationVM)
        }
    }

    fun addStock(industryBlockVo: IndustryBlockVo):SimpleQuotationVM {
        // Replaces the search set, so the next paused start() queries only this stock. Returns
        // this for chained setup such as setLifecycle.
        searchStocks.clear()
        searchStocks.add(industryBlockVo)
        subscribedStocks.add(industryBlockVo)
        return this
    }

    fun addStocks(industryBlockVoList: List<IndustryBlockVo>):SimpleQuotationVM {
        searchStocks.clear()
        searchStocks.addAll(industryBlockVoList)
        subscribedStocks.addAll(industryBlockVoList)
        return this
    }

    // 允许订阅条件
    protected open fun checkCanSocket(stock: IndustryBlockVo): Boolean {
        // Only socket mode subscribes anything. The US check reduces to: a US symbol is subscribed
        // only when AppConfig.hasQuotes() is true.
        return inSocket && needsRefresh(stock) && (!StockCodeUtils.isUsSymbol(stock.dataType) || (StockCodeUtils.isUsSymbol(stock.dataType) && AppConfig.hasQuotes()))
    }

    // 需要走接口请求条件
    protected open fun checkNeedTimer(stock: IndustryBlockVo): Boolean {
        // Example: outside socket mode every stock that passes needsRefresh is polled; in socket
        // mode only US stocks with AppConfig.isQuotesMissing() are polled.
        return (StockCodeUtils.isUsSymbol(stock.dataType) && AppConfig.isQuotesMissing()) || (!inSocket && needsRefresh(stock))
    }

    protected open fun subscribeStatistics(searchStocks: Collection<IndustryBlockVo>) {
        val list = searchStocks.filter {
            checkCanSocket(it)
        }
        for (element in list) {
            addOneSubscribeStatistics(element)
        }
    }

    // 定时器触发时重新查询需要走接口的股票
    protected suspend fun queryAllTimerStockInfo() {
        if (paused) return
        // Re-checks the condition at each tick, so stocks that no longer qualify after a switch or
        // mode change drop out of polling.
        queryStockInfo(subscribedStocks.filter {
            checkNeedTimer(it)
        })
    }

    protected open fun unSubscribeOneStock(stock: IndustryBlockVo) {
        Logger.error("dev_socket", "取消订阅-->${stock.securityCode}")
        viewModelScope.launch(Dispatchers.Main) {
            TopicSubscriber.ofCodesQuote(stock.dataType.toIntOrNull()?.let { code -> StockCodeBean(stock.securityCode, code) })
                .unsubscribe(this@SimpleQuotationVM)
        }
    }

    override fun onCleared() {
        // Also called directly by startInSocket. It clears the permission table and the bus
        // registration, then pauses all subscriptions.
        quotesPermissionStatus.clear()
        unregisterEventBus()
        super.onCleared()
        stopSubscription()
    }

    fun removeStock(industryBlockVo: IndustryBlockVo) {
        subscribedStocks.remove(industryBlockVo)
        // The entry leaves the map, but the LiveData is not republished until the next query or
        // push.
        map.remove(industryBlockVo.securityCode)
        if (subscribedStocks.isEmpty()) {
            // Removing the last stock pauses everything through stopSubscription, which also
            // unsubscribes any remaining stock.
            stopSubscription()
        } else {
            unSubscribeOneStock(industryBlockVo)
        }
    }

    fun removeStocks(stocks: Collection<IndustryBlockVo>) {
        subscribedStocks.removeAll(stocks)
        for (stock in stocks) {
            map.remove(stock.securityCode)
        }
        if (subscribedStocks.isEmpty()) {
            stopSubscription()
        } else {
            unSubscribeAll(stocks)
        }
    }

    fun setLifecycle(lifecycle: Lifecycle):SimpleQuotationVM {
        // Attaches this VM as an observer, so ON_RESUME, ON_STOP and ON_DESTROY drive the
        // subscription state.
        lifecycle.addObserver(this)
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumeSubscription()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        stopSubscription()
        // EventBus registration is also dropped, so no pushes arrive until resume registers again.
        unregisterEventBus()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clearAll()
    }

    // 实时通知推送流
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onReceiveStatistics(wrapper: StatisticsNotifyAltData) {
        // 推送出错时重新开始
        if (wrapper.isError()) {
            // Any push error triggers a full restart: unsubscribe, re-query all subscribed stocks,
            // then re-subscribe.
            restart()
            return
        }
        // Null notify data is skipped.
        wrapper.getStatisticsNotify()?.let(::applyStatisticsNotify)
    }

    // 收到清盘通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onQueryBasicData(basic: BasicDataEvent?) {
        val msgType = basic?.type
        // 基类收到清盘通知无条件重启
        Logger.debug("ClearingNotice", "[清盘通知] SimpleQuotationVM(${javaClass.simpleName}) | type=$msgType | matched=true(无条件) → reStart()")
        // Restarts for any event, including a null one; msgType is used only for the log.
        restart()
    }

    internal companion object {
        /**
         * Returns the first entity from the response, or null when the conversion gives null or an
         * empty list.
         */
        suspend fun queryOneStockInfoOneTime(winCode: String, dataType: Int): StockEntity? {
            return withContext(Dispatchers.IO){
                val query = FastJsonInstrumentation.toJSONString(listOf(IndustryBlockVo.obtain(winCode, dataType.toString()))
                )
                ApiProvider
                    .getStockQuoteApi()
                    .querySimpleBySecurityCodes(query)
                    .convertOf()
                    .takeIf { !it.isNullOrEmpty() }?.get(0)
            }
        }

        /**
         * Example: an empty array returns before any request is made, and the callback is never
         * invoked.
         */
        fun queryStockInfoOneTime(stock: Array<IndustryBlockVo>, callback: (Map<String, StockEntity>) -> Unit) {
            val stockMap = mutableMapOf<String, StockEntity>()
            val infoStocks = stock.asList().takeIf { it.isNotEmpty() } ?: return
            val query = FastJsonInstrumentation.toJSONString(infoStocks)
            ApiProvider
                .getStockQuoteApi()
                .querySimpleBySecurityCodes(query).subscribeOnMainThread(object : ResultObserver<List<StockEntity>>() {
                override fun onResult(data: List<StockEntity>) {
                    for (element in data) {
                        // Keyed by securityCode, so if a code appears twice the later entity wins.
                        stockMap[element.securityCode] = element
                    }
                    callback(stockMap)
                }

                override fun onFailed(code: String?, msg: String?) {
                    // Only the parent handling runs on failure; the callback is not invoked.
                    super.onFailed(code, msg)
                }
            })
        }
    }
}
