/*
 * Binds a chart view model's live data to this fragment's chart servers and index container,
 * covering the pre-market, intraday, five-day, all-day, minute and K-line data paths. After stock
 * info is ready the view model is initialised and observed; `loadChartData` then asks it for first
 * data according to `pendingLoadCount`. Each emitted entity is accepted only when its tag equals
 * `chartType` and `dataSource` is the matching server type. Intraday entities also trigger an
 * entrust-list request, whose result is merged into the minute chart. K-line entities get trade
 * points from a per-query-type cache that `getTradeList` fills from a remote call.
 */
package com.dordevo.kchart.biz.fragment

import android.view.View
import androidx.fragment.app.viewModels
import com.hs.kchart.server.CommonKlineServer
import com.hs.kmp.biz.flow.observeFlow
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.EventListBean
import com.hs.kmp.biz.quote.biz.kchart.set.CompanyActionManager
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.kchart.biz.additional.InformationMineKmpUtil
import com.dordevo.kchart.biz.point.KDealPointUtil
import com.dordevo.kchart.biz.vm.AdditionalKChartVM
import com.dordevo.proxy.CallbackProxy
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.DateUtil2
import com.draledor.fragment.BaseFragment
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ui.utils.ExchangeTypeFormatter
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import com.draledor.stock.ui.widget.kChart.entity.chartbean.TechnicalIndexEntity
import com.draledor.stock.ui.widget.kChart.server.AbstractIndicatorChartServer
import com.draledor.stock.ui.widget.kChart.server.CommonMinuteServer
import com.draledor.stock.ui.widget.kChart.server.CommonPreServer
import com.draledor.stock.ui.widget.kChart.server.MinuteChartServer
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings
import app.api2.ApiProvider
import app.entrust.EntrustListManager
import app.entrust.ExtraDataUtil
import app.quote.session.DataTypeFilter
import app.quote.session.TradingHours
import router.ProviderHub
import callback.ListCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses drive loading through `loadChartData` and may override `setKlineEntity`; chart state
 * such as `dataSource`, `indexContainer`, `chartType` and `pendingLoadCount` comes from the parent
 * fragment.
 */
abstract class BizDataFragment: BizServerFragment() {

    /**
     * The view model is scoped to this fragment, so it survives configuration changes along with
     * the fragment instance.
     */
    private val chartViewModel by viewModels<AdditionalKChartVM>()
    val chartVM: AdditionalKChartVM get() = chartViewModel
    protected var pageSize: Int = 1000   // K线每页最大条数
    /**
     * When true, the next matching minute or K-line entity replaces the container data even if the
     * visible window is not at the newest bar. Both apply methods reset it after one matching
     * entity.
     */
    private var needsRedraw = false

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        val spacing = this.spacing
        val spacingType = ExtraDataUtil.getInstance().convertDataType(spacing)
        // A forced fetch with no callback only refreshes `tradeListCache` for the current spacing,
        // so later K-line updates can read trade points without a network call.
        getTradeList(spacingType, true, null)
    }

    override fun onStockInfoReady() {
        super.onStockInfoReady()
        // The view model must be initialised with the stock identity before any observer is
        // attached, because the observers read its live data immediately.
        chartVM.init(stockCode, stockName, dataType)
        setupDataObservers()
    }

    /**
     * All observers use `viewLifecycleOwner`, so they stop when the view is destroyed and are
     * attached again on the next `onStockInfoReady`.
     */
    private fun setupDataObservers() {
        // 首次加载回调
        chartVM.handleFirst.observe(viewLifecycleOwner)  { type -> if (type == chartType) { applyVisibility(View.INVISIBLE) } }
        // 即时行情数据
        chartVM.firstMinEntity.observe(viewLifecycleOwner) { applyFirstMinEntity(it) }
        chartVM.firstMin5Entity.observe(viewLifecycleOwner) { applyMin5Entity(it) }
        // The map is keyed by pre-market chart type, and each entry is applied separately. A null
        // map value throws here.
        chartVM.firstPreMinEntity.observe(viewLifecycleOwner){ map -> map!!.forEach { (type, entity) -> applyPreMinEntity(type, entity) } }

        // K线数据分支：首次、更多、缓存
        chartVM.firstKlineEntity.observe(viewLifecycleOwner) { setKlineEntity(it!!, true) }
        // Paging results are passed to the container with `true`, while the live and cache paths
        // pass `false`.
        chartVM.moreKlineEntity.observe(viewLifecycleOwner)  { entity ->
            val server = dataSource.also { rawDataSource = it }
            indexData = entity
            if (server is CommonKlineServer<*>) indexContainer.setData(entity, true)
            // `loadingFlag` is cleared even when the server is not a K-line server, so a failed
            // type check cannot leave paging blocked.
            loadingFlag = false
        }
        // Cached K-line data replaces the container only when the user is viewing the newest bar.
        // For example, with listSize 200, last 199 passes, but last 150 only updates the hover
        // text.
        chartVM.cacheKlineEntity.observe(viewLifecycleOwner){ entity ->
            val server = dataSource.also { rawDataSource = it }
            if (server is CommonKlineServer<*>) {
                val tradeList = entity.allKlineTradeEntities
                if (tradeList.isNotEmpty()) {
                    val lastVisible = tradeList.last().name
                    server.setHoverText(lastVisible)
                }
                // An empty list always passes, so the first cached batch is always shown.
                if (indexContainer.indexUtil.listSize == 0
                    || indexContainer.indexUtil.last >= indexContainer.indexUtil.listSize - 1
                ) {
                    indexContainer.setData(entity, false)
                }
            }
        }

        // 分时数据分支：首次、缓存、更多
        chartVM.firstMinuteEntity.observe(viewLifecycleOwner) { applyMinuteEntity(it!!, true) }
        // Applies the same newest-bar rule as the K-line cache branch, but for the minute server.
        chartVM.cacheMinuteEntity.observe(viewLifecycleOwner)  { entity ->
            val server = dataSource.also { rawDataSource = it }
            if (server is CommonMinuteServer) {
                val tradeList = entity.allKlineTradeEntities
                if (!tradeList.isNullOrEmpty()) {
                    val hoverText = tradeList.last().name
                    server.setHoverText(hoverText)
                }
                if (indexContainer.indexUtil.listSize == 0
                    || indexContainer.indexUtil.last >= indexContainer.indexUtil.listSize - 1
                ) {
                    indexContainer.setData(entity, false)
                }
            }
        }
        // Older minute data from paging is always applied, whatever the scroll position.
        chartVM.moreMinuteEntity.observe(viewLifecycleOwner) { entity ->
            val server = dataSource.also { rawDataSource = it }
            if (server is CommonMinuteServer){
                indexContainer.setData(entity, true)
            }
            loadingFlag = false
        }

        // 事件列表
        chartVM.eventListData.observe(viewLifecycleOwner) { events ->
            setEvent(events)
        }

        //公司行为开关
        CompanyActionManager.companyActionFlow.observeFlow(viewLifecycleOwner){showActions ->
           multiStockView.quotaView.clearDraw()
        }
    }

    /**
     * Null or empty event lists are ignored. Otherwise the events are bound to `indexData` off the
     * main thread and stored in the event map that matches `chartType`.
     */
    private fun setEvent(beans: List<EventListBean>?) {
        if (beans.isNullOrEmpty()) return
        // Event maps are built only when the K-line page is the one being loaded
        // (`pendingLoadCount` 3).
        if (pendingLoadCount == 3) {
            // Binding walks the whole entity on the IO dispatcher. Chart types other than 4, 5, 6,
            // 14 and 15 set no map but still redraw.
            ScopeConfig.globalScope.launch (Dispatchers.IO) {
                when (chartType) {
                    4 -> setMinEventMap(
                        InformationMineKmpUtil.bindData(beans, indexData)
                    )

                    5 -> {
                        val preMinEventMap = InformationMineKmpUtil.bindData(beans, indexData)
                        setPreEventMap(preMinEventMap)
                    }

                    6 -> setMins5EventMap(
                        InformationMineKmpUtil.bindData(beans, indexData)
                    )

                    14 -> setMinuteEventMap(
                        InformationMineKmpUtil.bindData(beans, indexData)
                    )

                    15 -> {
                        setKlineEventMap(
                            InformationMineKmpUtil.bindData(beans, indexData)
                        )
                    }
                }
                // The view is redrawn on the main thread, after the new event map has been set.
                withContext(Dispatchers.Main) {
                    multiStockView.quotaView.invalidate()
                }
            }
        }
    }

    /** 将成交点关联到当前 K线 Entity */
    private fun updateDealPoints(
        entity: IndexCandleEntity,
        spacingType: Int,
        dealMap: HashMap<String, ArrayList<TradeListBean>>?
    ) {
        // Delegates to `KDealPointUtil`, which attaches the trades grouped by bar key to the bars
        // of `entity` for the given spacing type.
        KDealPointUtil.attachTradesToKLine(entity, dealMap, spacingType)
    }

    /**
     * Five-day data is applied only to a `MinuteChartServer`, always as a first load (`true`). It
     * then requests entrust data for the entity's line date with pre type 1.
     */
    private fun applyMin5Entity(entity: MinsChartData?) {
        if (entity != null && entity.tag == chartType) {
            val server = dataSource
            if (server is MinuteChartServer) {
                chartData = entity
                server.setData(entity)
                indexContainer.setMinData(entity, true)
                // Uses `chartData.lineDate`, which was just set to `entity`, so the request
                // matches the applied data.
                requestPreMinData(chartData.lineDate, 1)
            }
        }
    }

    /**
     * Intraday data for any indicator server except `CommonPreServer`, whose data comes through
     * `applyPreMinEntity` instead.
     */
    private fun applyFirstMinEntity(entity: MinsChartData?) {
        if (entity != null && entity.tag == chartType) {
            val server = dataSource
            if (server is AbstractIndicatorChartServer<*>) {
                if (server !is CommonPreServer) {
                    chartData = entity
                    if (server is MinuteChartServer) {
                        server.setData(entity)
                        indexContainer.setMinData(chartData, true)
                    } else {
                        // `server.data` is checked before `setData`, so the container is told
                        // `true` only for the server's first data and `false` for later refreshes.
                        if (server.data == null) {
                            server.setData(chartData)
                            indexContainer.setMinData(chartData, true)
                        }else{
                            server.setData(chartData)
                            indexContainer.setMinData(chartData, false)
                        }
                    }
                    // Both branches end by requesting entrust data for the entity's line date.
                    // `applyTradeList` merges the result later.
                    requestPreMinData(chartData.lineDate, 1)
                }
            }
        }
    }

    /**
     * `preType` selects the pre-market mode on the server. A value of -1 skips the option
     * show-count limit but is still passed on to the entrust request.
     */
    private fun applyPreMinEntity(preType: Int, entity: MinsChartData) {
        if (entity.tag == chartType) {
            val server = dataSource
            rawDataSource = server
            if (server is CommonPreServer) {
                (dataSource as CommonPreServer).applyChartType(preType)
                // For US options, the maximum number of visible points is the third element of the
                // trading-hours triple. If no hours are known, the previous limit stays.
                if (preType != -1 && MarketTypeChecker.isUsOption(dataType.toString())) {
                    val triple = TradingHours.getTradingHours(dataType)
                    if (triple != null) {
                        (dataSource as CommonPreServer).setMaxShowCount(triple.third)
                    }
                }
                // As in `applyFirstMinEntity`, `true` is passed only when the server had no data
                // before this call.
                if (server.data == null) {
                    server.setData(entity)
                    indexContainer.setMinData(entity,true)
                } else {
                    server.setData(entity)
                    indexContainer.setMinData(entity,false)
                }
                requestPreMinData(entity.lineDate, preType)
            }
        }
    }

    /**
     * Applies live minute data. The data replaces `timeData` and the container only when it is
     * empty, at the newest bar, or `needsRedraw` is set. Otherwise only the view is redrawn, so
     * the user's scroll position is kept.
     */
    private fun applyMinuteEntity(minuteEntity: TechnicalIndexEntity, first: Boolean) {
        if (minuteEntity.tag == chartType) {
            val server = dataSource
            rawDataSource = server
            if (server is CommonMinuteServer) {
               val tradeList = minuteEntity.allKlineTradeEntities
                if (!tradeList.isNullOrEmpty()) {
                    // The hover text is taken from the last trade entity's name, so it follows the
                    // newest bar even when the data is not replaced.
                    val hoverText = tradeList.last().name
                    server.setHoverText(hoverText)
                }
                if (indexContainer.indexUtil.listSize == 0
                    || indexContainer.indexUtil.last >= indexContainer.indexUtil.listSize - 1
                    || needsRedraw
                ) {
                    timeData = minuteEntity
                    indexContainer.setData(minuteEntity, false)
                }else{
                    multiStockView.quotaView.invalidate()
                }
            }
            if (needsRedraw) {
                needsRedraw = false
            }
        }
    }

    /**
     * Applies a live or first K-line entity with the same newest-bar rule as the minute path. When
     * the data is replaced, cached trade points for the current spacing are attached before the
     * container receives the entity.
     */
    open fun setKlineEntity(klineEntity: IndexCandleEntity, first: Boolean) {
        if (klineEntity.tag == chartType) {
            val server = dataSource
            rawDataSource = server
            if (server is CommonKlineServer<*>) {
                val tradeList = klineEntity.allKlineTradeEntities
                if (tradeList.isNotEmpty()) {
                    val hoverText = tradeList.last().name
                    server.setHoverText(hoverText)
                }
                if (indexContainer.indexUtil.listSize == 0
                    || indexContainer.indexUtil.last >= indexContainer.indexUtil.listSize - 1 || needsRedraw
                ) {
                    indexData = klineEntity
                    val spacing = this.spacing
                    val spacingType = ExtraDataUtil.getInstance().convertDataType(spacing)
                    // With `force` false, `getTradeList` calls back synchronously from
                    // `tradeListCache`, so the points are attached before `setData` on the next
                    // line. If trading is disabled, no callback happens and no points are
                    // attached.
                    getTradeList(spacingType, false) { dealMap ->
                        updateDealPoints(klineEntity, spacingType, dealMap)
                    }
                    indexContainer.setData(klineEntity, false)
                }else{
                    multiStockView.quotaView.invalidate()
                }
            }
            // needsRedraw is cleared after the first matching entity, even when dataSource is not
            // a CommonKlineServer, so it forces at most one replacement.
            if (needsRedraw) {
                needsRedraw = false
            }
        }
    }

    /**
     * Kept as a single field so that every entrust request wraps the same callback instance.
     */
    private val lastDayListCallback = ListCallback<LastDayTradeListBean>{ data ->
        applyTradeList(data)
    }

    /**
     * An empty or null entrust list clears the container's drawing.
     */
    private fun applyTradeList(data: List<LastDayTradeListBean>?) {
        if (CollectionUtils2.isEmptyCollection(data)) {
            indexContainer.clearDraw()
            return
        }

        val server = dataSource
        // A non-empty list is merged into the server's current minute data for all indicator
        // servers except `MinuteChartServer`. The merged result is applied as a first load.
        if (server is AbstractIndicatorChartServer<*> && server !is MinuteChartServer) {
            EntrustListManager.getInstance().calculateMinuteChart(server.data as MinsChartData?, data) { minData -> applyMinData(minData) }
        }
    }

    private fun applyMinData(minData: MinsChartData?) {
        // Null merge results are dropped and leave the current drawing unchanged.
        if (minData == null) return
        indexContainer.setMinData(minData, true)
    }

    /**
     * Requests the entrust list for this stock, pre type and line date. The answer arrives through
     * `lastDayListCallback`, wrapped by `CallbackProxy`.
     */
    private fun requestPreMinData(date: String, preType: Int) {
        EntrustListManager.getInstance().requestEntrustList(
            stockCode, dataType, preType, date,
            CallbackProxy.wrapOf(lastDayListCallback) as ListCallback<LastDayTradeListBean>
        )
    }

    /**
     * Does nothing when the fragment is detached. Results arrive asynchronously through the
     * observers set up in `setupDataObservers`.
     */
    protected open fun loadChartData() {
        if (activity == null) return
        // Values 2 and any other value not listed here start no load.
        when (pendingLoadCount) {
            -1 -> {
                // US options use a separate pre-market loader. Both loaders receive
                // `lastSelectedIndex`.
                if (MarketTypeChecker.isUsOption(dataType.toString())){
                    chartVM.getFirstOptionPreMinEntity(chartType, dataType, stockCode, lastSelectedIndex)
                }else{
                    chartVM.getFirstPreMinEntity(chartType, dataType, stockCode, lastSelectedIndex)
                }
            }
            0 -> {
                chartVM.getFirstMinEntity(chartType, dataType, stockCode)
            }
            1 -> {
                chartVM.loadFirstMin5Entity(chartType, dataType, stockCode)
            }
            3 -> {
                // The K-line load uses `spacing`, while case 4 passes `visibleCount` in the same
                // position. Both cap the page at `pageSize`.
                chartVM.getFirstKline(chartType, dataType, stockCode, spacing,
                    ChartSettings.defaultKType,
                    "", pageSize)
            }
            4 -> {
                chartVM.loadFirstKline(chartType, dataType, stockCode, visibleCount,
                    ChartSettings.defaultKType,
                    "", pageSize)
            }
            5 -> {
                chartVM.getFirstAllDayMinEntity(chartType, dataType, stockCode)
            }
        }
    }
    /**
     * 请求成交列表
     */
    protected fun getTradeList(
        queryType: Int,
        force: Boolean,
        callback: ((dealMap: HashMap<String, ArrayList<TradeListBean>>?) -> Unit)? = null
    ) {
        // When trading is disabled, the method returns at once and the callback is never invoked.
        if (!ProviderHub.getTradeProvider().isTradeEnabled()) return
        // A forced call fetches today's trades, groups them by bar key and caches the result. It
        // invokes the callback only on success, and not at all for an invalid data type or blank
        // market label.
        if (force) {
            // 远程请求
            if (!DataTypeFilter.isValidDataType(dataType)) return
            val market = ExchangeTypeFormatter.getExchangeLabel(dataType)
            // The day is today's date as an eight-digit year, month and day, so only the current
            // session's trades are fetched.
            val day = DateUtil2.formatNow("yyyyMMdd")
            if (!market.isNullOrBlank()) {
                ApiProvider.getHomeApi()
                    .fetchTradeListDirected(stockCode, stockName, market, day, 0, queryType, pageSize)
                    .observe(object : BaseFragment.ValueObserver<List<TradeListBean>>() {
                        override fun onResult(data: List<TradeListBean>) {
                            val dealList = KDealPointUtil.getMap(data, queryType)
                            // The cache is keyed by query type, so each spacing keeps its own map
                            // and a new fetch overwrites the old one.
                            tradeListCache.put(queryType, dealList)
                            callback?.invoke(dealList)
                        }
                    })
            }
        } else {
            // 缓存
            val dealList = tradeListCache[queryType]
            // The cache path calls back synchronously and passes null when no fetch has filled
            // this query type yet.
            callback?.invoke(dealList)
        }
    }
}
