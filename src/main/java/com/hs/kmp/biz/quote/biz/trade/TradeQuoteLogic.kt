/*
 * Maintains quote, order-book (stall), broker-queue and quote-line state for one security and
 * exposes each as a flow; the quote is also passed to quoteCallback. For ordinary securities,
 * startSubScribeQuote subscribes detail quotes through StockDataCenter. stockCenterCallback
 * rebuilds quoteBean from detailQuote, and StallManager and BrokerManager push book and broker
 * data through callbacks set in init. An option without quote permission also polls the book over
 * HTTP every pollIntervalMs. When datatype is "20005", the socket path is skipped: a loop polls
 * the combo quote and book endpoints, and stallCallbackGeneration guards it so results from a
 * cancelled loop are dropped.
 */
package com.hs.kmp.biz.quote.biz.trade

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.basic.priceShow
import com.hs.kmp.biz.quote.biz.broker.BrokerManager
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.stall.StallManager
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.permisson.QuotePermissionChangeNotice
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.biz.quote.stockCenter.ErrorInfo
import com.hs.kmp.biz.quote.stockCenter.QuoteType
import com.hs.kmp.biz.quote.stockCenter.RequestParams
import com.hs.kmp.biz.quote.stockCenter.StockDataCenter
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.biz.quote.util.BrokerQuoteSwitch
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.OptionQuoteDataSourcePolicy
import com.hs.kmp.biz.quote.util.OptionQuoteStallMode
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.DataTypeUtil
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/**
 * 报价
 * @param code 标的证券代码
 * @param datatype 标的类型
 * @param viewModelScope 协程作用域
 */
class TradeQuoteLogic(
    private val code: String? = null,
    private val datatype: String? = null,
    viewModelScope: CoroutineScope? = null,
) : CommonVM(viewModelScope) {

    /**
     * Per-instance id taken from the shared trace counter and written as owner= into each trace
     * log line this class emits, so log lines from several instances can be told apart.
     */
    internal val traceOwnerId = TradeQuotePriceTrace.nextTraceId()
    /**
     * Latest accepted book, null until the first one is published; the Boolean is true for socket
     * pushes and false for HTTP snapshots and combo book responses.
     */
    private val _flowStall = MutableStateFlow<Pair<StallBean, Boolean>?>(null)
    /**
     * Exposes the mutable flow to the module, so a write through it skips gateStallBean.
     */
    internal val stallState get() = _flowStall

    /**
     * 获取最终盘口
     */
    val stallFlow: StateFlow<Pair<StallBean, Boolean>?> = _flowStall.asStateFlow()

    /**
     * Both writers in this class pair the broker bean with false.
     */
    private val _flowBroker = MutableStateFlow<Pair<BrokerBean, Boolean>?>(null)
    internal val brokerState get() = _flowBroker

    /**
     * 获取最终转换后的经纪档
     */
    val brokerFlow: StateFlow<Pair<BrokerBean, Boolean>?> = _flowBroker.asStateFlow()

    /**
     * Created with no replay and no buffer, so a collector that subscribes late misses earlier
     * lines; the Boolean is true when the line structure changed rather than only the content.
     */
    private val _flowQuoteLine = MutableSharedFlow<Pair<List<QuoteLineItemBean?>?, Boolean>>()

    /**
     * 获取行情线
     */
    val quoteLineFlow: SharedFlow<Pair<List<QuoteLineItemBean?>?, Boolean>> = _flowQuoteLine.asSharedFlow()

    /**
     * For the detail path the Boolean is the isIncrement flag of the update; combo results are
     * always emitted with false.
     */
    private val _flowQuote = MutableStateFlow<Pair<TradeQuoteBeanWrapper, Boolean>?>(null)
    internal val quoteState get() = _flowQuote

    /**
     * 获取最终行情
     */
    val quoteFlow: StateFlow<Pair<TradeQuoteBeanWrapper, Boolean>?> = _flowQuote.asStateFlow()

    /**
     * Recomputed by isMultiLineQuoteForCode on each non-combo line refresh; the combo path always
     * sets it to false.
     */
    private val _flowQuoteLineFoldButtonShow = MutableStateFlow(false)

    /**
     * 获取行情线折叠按钮是否展示
     */
    val quoteLineFoldButtonShow: StateFlow<Boolean> = _flowQuoteLineFoldButtonShow.asStateFlow()

    /**
     * Last built quote, passed back into buildTradeQuote as the previous value so that an
     * increment can be merged on top of it.
     */
    internal var quoteBean: TradeQuoteBean? = null
    private var permissionJob: Job? = null
    /**
     * Both managers are bound to this instance's code and datatype; their push callbacks are wired
     * in init.
     */
    private val stallManager = StallManager(code, datatype)
    private val brokerManager = BrokerManager(code, datatype)
    /**
     * Invoked on Main after each quote is rebuilt, with the new bean, an increment flag and a null
     * error.
     */
    var quoteCallback: ((bean: TradeQuoteBean?, isIncrement: Boolean, error: ErrorInfo?) -> Unit)? =
        null
        private set

    // 轮询相关
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var pollingJob: Job? = null
    /**
     * Used both as the HTTP book polling interval and as the combo polling interval.
     */
    private val pollIntervalMs = 3000L
    /**
     * Decided in startPolling from permission; stopPolling also reads it, and only cancels the job
     * when it is true.
     */
    private var pollingEnabled = false

    // 合约行情数据
    private var detailQuote: StockDetailQuoteBean? = null

    // 关联正股行情数据
    private var relatedStockDetail: StockDetailQuoteBean? = null

    // 行情条数据
    private var quoteLines: List<QuoteLineItemBean?>? = null
    /**
     * Used only by the combo path to detect structure changes; the non-combo path compares against
     * quoteLines.
     */
    private var previousQuoteLines: List<QuoteLineItemBean?>? = null

    // 关联正股
    internal var relatedStock: RelatedStockBean? = null

    // HTTP 拉取的盘口快照，等待下一次全量行情到达时合并
    private var pendingStockBidAskCallbackBean: StallBean? = null

    // 组合期权（20005）轮询状态
    private var comboPollingJob: Job? = null
    /**
     * Last accepted combo state; emitComboRelatedQuoteState merges related-stock quotes into it.
     */
    private var comboState: ComboOptionOrderQuoteState? = null
    /**
     * Parsed once in init from code; an empty list stops the combo loop from ever starting.
     */
    private var comboLegSnapshots: List<ComboOptionLegSnapshot> = emptyList()
    private var relatedComboDetail: StockDetailQuoteBean? = null
    /**
     * Incremented by cancelComboPolling; each loop captures its value at start, and any result
     * carrying an older value is discarded.
     */
    private var stallCallbackGeneration: Long = 0L

    init {
        if (isComboQuote()) {
            // Leg snapshots come only from the unique code, so they never change during this
            // instance's life.
            comboLegSnapshots = ComboOptionQuoteSupport.legSnapshotsFromUniqueCode(code)
        }
        stallManager.setCallback { bean ->
            if (bean != null && bean.securityCode == code) {
                // A bean that arrives with id 0 gets a fresh trace id, so its log lines can still
                // be followed.
                if (bean.priceTraceId == 0L) {
                    bean.priceTraceId = TradeQuotePriceTrace.nextTraceId()
                }
                // If the data-source gate rejects the socket bean, nothing is merged or published.
                val accepted = gateStallBean(StallDataSource.SOCKET, bean) ?: return@setCallback
                // The pushed book is merged into the current detail quote, and the quote is
                // rebuilt as an increment on top of the previous quoteBean.
                TradeQuoteLogic2.mergeStall(detailQuote, accepted)
                quoteBean = TradeQuoteLogic2.buildTradeQuote(quoteBean, detailQuote, true)
                    ?.apply {
                        priceTraceId = accepted.priceTraceId
                        priceTraceSource = "STALL_SOCKET"
                    }
                val publishTime = TradeQuotePriceTrace.nowMillis()
                // Captured before switching to Main, so the publish log shows the quote as built
                // here even if a later update replaces quoteBean first.
                val quoteShown = TradeQuotePriceTrace.quote(quoteBean)
                TradeQuotePriceTrace.log(
                    "STALL_QUOTE_READY",
                    accepted.priceTraceId,
                    "owner=$traceOwnerId quote=[$quoteShown] cache=[${TradeQuotePriceTrace.stall(_flowStall.value?.first)}]",
                )
                // The book flow is updated before quoteCallback, and both run on Main.
                launch(Dispatchers.Main) {
                    _flowStall.emit(accepted to true)
                    quoteCallback?.invoke(quoteBean, true, null)
                    TradeQuotePriceTrace.log(
                        "STALL_SOCKET_PUBLISH",
                        accepted.priceTraceId,
                        "owner=$traceOwnerId cost=${TradeQuotePriceTrace.nowMillis() - publishTime} quote=[$quoteShown]",
                    )
                }
            }
        }
        brokerManager.setCallBack { bean ->
            launch(Dispatchers.Main) {
                _flowBroker.value = bean to false
            }
        }
        // Runs from init, so for a non-combo option the related-stock subscription starts without
        // waiting for startSubScribeQuote.
        if (DataTypeUtil.isOption(datatype) && !isComboQuote()) {
            launch(Dispatchers.Main) {
                relatedStock = requestOptionRelatedStock()
                subscribeRelatedStock()
            }
        }
        // Combo quotes get neither permission-driven resubscription nor session-driven line
        // refreshes.
        if (!isComboQuote()) {
            observePermissionChanged()
            observeTradeSessionChanged()
        }
    }

    /**
     * 行情订阅回调
     */
    internal val stockCenterCallback: (Map<String, StockDetailQuoteBean>?, Boolean, ErrorInfo?) -> Unit =
        { data, isIncrement, error ->
            when {
                // An error is only logged; detailQuote, quoteBean and the flows keep their
                // previous values.
                error != null -> HSKLog.e("TradeQuoteLogic", "#TQ: ${error.message}")
                else -> {
                    // If the map lacks this code, bean is null, and detailQuote below is
                    // overwritten with null.
                    val bean = data?.get(code)
                    // The upstream trace id is reused when it is set; otherwise a fresh one is
                    // drawn so the log chain still has an id.
                    val traceId = bean?.priceTraceId?.takeIf { it != 0L }
                        ?: TradeQuotePriceTrace.nextTraceId()
                    val source = bean?.priceTraceSource ?: "DETAIL_UNKNOWN"
                    TradeQuotePriceTrace.log(
                        "DETAIL_RECEIVE",
                        traceId,
                        "owner=$traceOwnerId code=$code increment=$isIncrement source=$source incoming=[${TradeQuotePriceTrace.detail(bean)}] previous=[${TradeQuotePriceTrace.detail(detailQuote)}] previousQuote=[${TradeQuotePriceTrace.quote(quoteBean)}] cache=[${TradeQuotePriceTrace.stall(_flowStall.value?.first)}]"
                    )
                    detailQuote = bean
                    val stallBean = pendingStockBidAskCallbackBean
                    // A parked HTTP book is merged only into a full snapshot and then cleared;
                    // increments leave it waiting. For example, after a crypto getStallData, the
                    // next non-increment detail absorbs that book once.
                    if (!isIncrement && stallBean != null) {
                        TradeQuoteLogic2.mergeStall(bean, stallBean)
                        pendingStockBidAskCallbackBean = null
                    }
                    // The previous quoteBean is passed in, so an increment builds on top of it.
                    quoteBean = TradeQuoteLogic2.buildTradeQuote(quoteBean, detailQuote, isIncrement)
                        ?.apply {
                            priceTraceId = traceId
                            priceTraceSource = source
                        }
                    val quoteShown = TradeQuotePriceTrace.quote(quoteBean)
                    val publishTime = TradeQuotePriceTrace.nowMillis()
                    HSKLog.i("TradeQuoteLogic", "#TQ 收到行情数据 lastPrice: ${detailQuote?.lastPrice}")
                    // The quote lines depend on detailQuote, so they are rebuilt on every detail
                    // update.
                    updateQuoteList()
                    // On Main, quoteCallback is invoked before the quote flow is emitted.
                    launch(Dispatchers.Main) {
                        quoteCallback?.invoke(quoteBean, isIncrement, null)
                        quoteBean?.let {
                            _flowQuote.emit(TradeQuoteBeanWrapper(it) to isIncrement)
                        }
                        TradeQuotePriceTrace.log(
                            "DETAIL_PUBLISH",
                            traceId,
                            "owner=$traceOwnerId source=$source cost=${TradeQuotePriceTrace.nowMillis() - publishTime} quote=[$quoteShown]",
                        )
                    }
                }
            }
        }

    /**
     * 关联正股（组合期权时为组合关联标的）行情订阅回调
     */
    internal val relatedStockDetailCallback: (Map<String, StockDetailQuoteBean>?, Boolean, ErrorInfo?) -> Unit =
        { data, _, error ->
            when {
                error != null -> HSKLog.e("TradeQuoteLogic", "#TQ: ${error.message}")
                // In combo mode the related quote is merged into comboState and turned into quote
                // lines; otherwise it only feeds the regular quote lines.
                isComboQuote() -> {
                    val bean = data?.get(relatedStock?.securityCode)
                    relatedComboDetail = bean
                    HSKLog.i(
                        "TradeQuoteLogic",
                        "#TQ 收到组合关联标的行情数据 ${bean?.securityCode} + ${relatedComboDetail?.lastPrice}",
                    )
                    emitComboRelatedQuoteState()
                }

                else -> {
                    val bean = data?.get(relatedStock?.securityCode)
                    relatedStockDetail = bean
                    HSKLog.i(
                        "TradeQuoteLogic",
                        "#TQ 收到关联正股行情数据 ${bean?.securityCode} + ${relatedStockDetail?.lastPrice}",
                    )
                    updateQuoteList()
                }
            }
        }

    /**
     * 观察行情权限变更
     */
    private fun observePermissionChanged() {
        // Each permission change runs startSubScribeQuote again; startPolling returns early when a
        // polling job is already active.
        permissionJob = launch(Dispatchers.IO) {
            QuotePermissionChangeNotice(getDataType(), getSecurityCode()).getPermissionChangeForAny().collect {
                startSubScribeQuote()
            }
        }
    }

    /**
     * 观察交易时段变化，刷新行情条和多行情条按钮状态
     */
    private fun observeTradeSessionChanged() {
        // A session change can alter the number or sessions of the lines and the fold-button rule,
        // so the lines are rebuilt.
        launch(Dispatchers.Main) {
            TradeSessionUtil.tradeSessionChangedFlow.collect {
                updateQuoteList()
            }
        }
        // The option session flow is collected on Main, like the general session flow.
        if (DataTypeUtil.isOption(datatype)) {
            launch(Dispatchers.Main) {
                OptionTradeSessionUtil.optionTradeSessionChangedFlow.collect {
                    updateQuoteList()
                }
            }
        }
    }

    /**
     * 取消订阅
     */
    fun cancelSubScribeQuote() {
        // Combo teardown bumps the generation and stops the loop, then returns before any socket
        // unsubscribe.
        if (isComboQuote()) {
            cancelComboPolling()
            permissionJob?.cancel()
            return
        }
        // Built with the same stockCenterCallback instance that startSubScribeQuote passes to
        // subscribe.
        val param = RequestParams(
            QuoteType.DETAIL_QUOTE,
            listOf(StockParam(code, datatype)),
            stockCenterCallback,
        )
        StockDataCenter.unsubscribe(param)
        unsubscribeRelatedStock()

        // The book and broker subscriptions are released on Main, after the detail and
        // related-stock unsubscribes.
        launch(Dispatchers.Main) {
            releaseStallSubscription()
            releaseBrokerSubscription()
        }

        // 停止轮询
        stopPolling()

        // 取消权限监听
        permissionJob?.cancel()
    }

    /**
     * 订阅行情
     */
    fun startSubScribeQuote() {
        // Combo mode polls HTTP instead of subscribing to sockets.
        if (isComboQuote()) {
            startComboOptionPollingInternal()
            return
        }
        val param = RequestParams(
            QuoteType.DETAIL_QUOTE,
            listOf(StockParam(code, datatype)),
            stockCenterCallback,
        )
        StockDataCenter.subscribe(param)
        subscribeRelatedStock()

        // An option always fetches the book, and getStallData checks permission before subscribing
        // to socket pushes. A non-option without permission fetches it only for a night-session
        // option quote. A non-option with permission fetches the book, plus broker data when the
        // type supports it and the switch is on.
        launch(Dispatchers.Main) {
            if (DataTypeUtil.isOption(getDataType())) {
                getStallData()
                return@launch
            }
            if (!QuotesPermissionUtil.hasQuotePermission(getDataType(), getSecurityCode())) {
                if (NightSessionUtil.isNightSessionOptionQuote(getSecurityCode(), getDataType())) {
                    getStallData()
                }
                return@launch
            }
            getStallData()
            if (DataTypeUtil.isBrokerSupported(getDataType()) && BrokerQuoteSwitch.enabled) {
                getBrokerData()
            }
        }
        // 启动轮询
        startPolling()
    }

    /**
     * 标的证券代码
     */
    fun getSecurityCode(): String? {
        return code
    }

    /**
     * 标的类型
     */
    fun getDataType(): String? {
        return datatype
    }

    /**
     * 订阅关联正股行情数据
     */
    private fun subscribeRelatedStock() {
        // Does nothing while relatedStock is null, for example before requestOptionRelatedStock
        // returns, or when a combo hides its related stock.
        val bean = relatedStock ?: return
        HSKLog.i("TradeQuoteLogic", "#TQ 对关联正股${bean.securityCode}发起订阅")
        val param = RequestParams(
            QuoteType.DETAIL_QUOTE,
            listOf(StockParam(bean.securityCode, bean.dataType)),
            relatedStockDetailCallback,
        )
        StockDataCenter.subscribe(param)
    }

    /**
     * 取消关联正股行情订阅
     */
    private fun unsubscribeRelatedStock() {
        val bean = relatedStock ?: return
        HSKLog.i("TradeQuoteLogic", "#TQ 取消关联正股${bean.securityCode}订阅")
        val param = RequestParams(
            QuoteType.DETAIL_QUOTE,
            listOf(StockParam(bean.securityCode, bean.dataType)),
            relatedStockDetailCallback,
        )
        StockDataCenter.unsubscribe(param)
    }

    /**
     * 启动组合期权轮询（每 3s 拉一次行情和买卖档）
     */
    private fun startComboOptionPollingInternal() {
        // Guards against a non-combo type, legs that failed to parse, and a second concurrent
        // loop.
        if (!isComboQuote() || comboLegSnapshots.isEmpty()) return
        if (comboPollingJob?.isActive == true) return
        // Captured before launch so that a cancelComboPolling issued while the job starts still
        // invalidates it.
        val generation = stallCallbackGeneration
        comboPollingJob = ioScope.launch {
            try {
                val optionCode = ComboOptionQuoteSupport.optionLegCode(comboLegSnapshots)
                // The generation is checked again after the network call, so a loop cancelled
                // during the request does not subscribe the related stock.
                if (!ComboOptionQuoteSupport.shouldHideRelatedStock(comboLegSnapshots) && optionCode != null) {
                    relatedStock = requestOptionRelatedStock(optionCode)
                    if (!isGenerationCurrent(generation)) return@launch
                    subscribeRelatedStock()
                }
                // Each round is one snapshot followed by a pause, so the effective period is the
                // request time plus pollIntervalMs.
                while (isActive && generation == stallCallbackGeneration) {
                    requestComboOptionSnapshot(generation, comboLegSnapshots)
                    delay(pollIntervalMs)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the job cancels normally; any other exception is
                // logged and ends the loop for good.
                throw e
            } catch (e: Exception) {
                HSKLog.e("TradeQuoteLogic", "#TQ 组合行情轮询error: ${e.message}")
            }
        }
    }

    private fun cancelComboPolling() {
        // The counter is bumped before cancel, so in-flight work fails isGenerationCurrent even
        // before cancellation reaches it.
        stallCallbackGeneration += 1
        comboPollingJob?.cancel()
        comboPollingJob = null
        if (isComboQuote()) {
            unsubscribeRelatedStock()
        }
    }

    /**
     * 单次请求组合行情和买卖档；两个接口独立更新对应 UI，避免一个失败阻断另一个展示。
     */
    @Suppress("TooGenericExceptionCaught")
    private suspend fun requestComboOptionSnapshot(
        generation: Long,
        legs: List<ComboOptionLegSnapshot>,
    ) {
        // Both endpoints get the same body; they are called one after the other, and each failure
        // becomes null on its own, so one result can still be shown without the other.
        val body = ComboOptionQuoteSupport.buildRequestParams(legs)
        var batchRealtime: String? = null
        val quoteResponse = try {
            DcUtilHolder.suspendRequest<ComboOptionQuoteResponse>(
                HSAppUrl.GlobalHq,
                "us/base/hq/queryCombOrderDetailInfo",
                body,
                HSRequestType.FormJson,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            HSKLog.e("TradeQuoteLogic", "#TQ 组合行情接口失败: ${e.message}")
            null
        }
        val bookResponse = try {
            DcUtilHolder.suspendRequest<ComboOptionBookResponse>(
                HSAppUrl.GlobalHq,
                "us/base/hq/queryCombTenLevel",
                body,
                HSRequestType.FormJson,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            HSKLog.e("TradeQuoteLogic", "#TQ 组合买卖档接口失败: ${e.message}")
            null
        }
        // Both results are dropped if this loop was cancelled or replaced while the requests ran.
        if (!isGenerationCurrent(generation)) return

        if (quoteResponse != null) {
            val legQuotes = quoteResponse.legQuotes
            // A leg mismatch discards only this batch's quote; the book response below is still
            // processed.
            if (!ComboOptionQuoteSupport.isLegOrderValid(legs, legQuotes)) {
                HSKLog.e("TradeQuoteLogic", "#TQ 组合行情单腿顺序或字段不匹配，丢弃本批组合行情")
            } else {
                val safeLegQuotes = legQuotes.orEmpty().filterNotNull()
                // When relatedComboDetail is missing, the related quote falls back to the state
                // built from code.
                val newState = ComboOptionOrderQuoteState(
                    quoteResponse.name,
                    quoteResponse.quoteTime,
                    ComboOptionQuoteSupport.optionMultiplier(safeLegQuotes),
                    quoteResponse.lastPrice,
                    quoteResponse.highAndLow,
                    quoteResponse.highAndLowLimited,
                    quoteResponse.bidPrice,
                    quoteResponse.bidVol,
                    quoteResponse.askPrice,
                    quoteResponse.askVol,
                    ComboOptionQuoteSupport.effectiveRealtimeValue(quoteResponse.realtime, safeLegQuotes),
                    safeLegQuotes,
                    // 优先用关联标的行情，缺失时沿用已有状态中的关联行情
                    ComboOptionQuoteSupport.buildRelatedQuoteState(relatedComboDetail)
                        ?: ComboOptionQuoteSupport.buildOrderQuoteState(code)?.relatedQuoteState,
                )
                comboState = newState
                // Stays null when this batch's quote was missing or rejected; shouldDelayBook then
                // receives null alongside the previously stored realtime.
                batchRealtime = newState.realtime
                val bean = newState.buildComboQuoteBean()
                val lines = ComboOptionQuoteSupport.toQuoteLineItems(
                    newState,
                    code ?: "",
                    datatype ?: "",
                )
                // The generation is checked again on Main, because the dispatch may run after a
                // cancel.
                launch(Dispatchers.Main) {
                    if (!isGenerationCurrent(generation)) return@launch
                    quoteCallback?.invoke(bean, true, null)
                    // quoteCallback above receives true while the flow receives false for the same
                    // bean.
                    _flowQuote.emit(TradeQuoteBeanWrapper(bean) to false)
                    emitComboQuoteLines(lines)
                }
            }
        }
        if (bookResponse != null) {
            // The per-leg permission list follows the order of comboLegSnapshots.
            val shouldDelayBook = ComboOptionQuoteSupport.shouldDelayBook(
                batchRealtime,
                comboState?.realtime,
                comboLegSnapshots.map {
                    QuotesPermissionUtil.hasQuotePermission(it.datatype, it.securityCode)
                },
            )
            val stall = ComboOptionQuoteSupport.toStallBean(code, bookResponse, shouldDelayBook)
            launch(Dispatchers.Main) {
                if (isGenerationCurrent(generation)) {
                    _flowStall.emit(stall to false)
                }
            }
        }
    }

    /**
     * All three must hold; after cancelComboPolling, comboPollingJob is null, so this is false.
     */
    private fun isGenerationCurrent(generation: Long): Boolean {
        return isComboQuote() && generation == stallCallbackGeneration && comboPollingJob?.isActive == true
    }

    /**
     * Selects the combo option path used throughout the class.
     */
    private fun isComboQuote(): Boolean = datatype == "20005"

    /**
     * 期权关联正股
     */
    private suspend fun requestOptionRelatedStock(securityCode: String? = null): RelatedStockBean? {
        // Queries code unless a leg code is passed. The first entry whose settlementTickerFlag is
        // false is taken. If no entry matches, first throws and the catch returns null; a null
        // response also yields null.
        return try {
            DcUtilHolder.suspendRequest<List<RelatedStockBean>?>(
                HSAppUrl.Hq,
                "/hq/queryUsOptionRelatedStockV2",
                mapOf(
                    "securityCode" to (securityCode ?: code),
                ),
                HSRequestType.FormJson,
            )?.first { it.settlementTickerFlag == false }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 获取经纪档数据
     */
    suspend fun getBrokerData() {
        // Types without broker support return without emitting or subscribing.
        if (DataTypeUtil.isBrokerUnsupported(datatype)) {
            return
        }
        // Falls back to an empty bean, so collectors still get a value stamped with this code; the
        // socket subscription is made before the emit.
        val bean = brokerManager.getData() ?: BrokerBean()
        bean.securityCode = code
        brokerManager.subscribe2()
        _flowBroker.emit(bean to false)
    }

    /**
     * 获取最新的盘口快照
     */
    suspend fun getStallData() {
        // Each HTTP fetch gets its own trace id, separate from socket pushes. getStallData is
        // called on Main from startSubScribeQuote and on IO from the polling loop.
        val traceId = TradeQuotePriceTrace.nextTraceId()
        TradeQuotePriceTrace.log(
            "STALL_HTTP_REQUEST",
            traceId,
            "owner=$traceOwnerId code=$code dataType=$datatype",
        )
        val result = stallManager.getData()
        // A missing snapshot becomes an empty bean stamped with this code, so it still passes
        // through the gate.
        val stallBean = result ?: StallBean()
        stallBean.priceTraceId = traceId
        stallBean.securityCode = code
        TradeQuotePriceTrace.log(
            "STALL_HTTP_RECEIVE",
            traceId,
            "owner=$traceOwnerId emptyResult=${result == null} input=[${TradeQuotePriceTrace.stall(stallBean)}]",
        )
        when {
            DataTypeUtil.isOption(datatype) -> {
                // An option subscribes to socket pushes only with realtime or delayed stall
                // permission; the HTTP snapshot is published either way.
                if (hasQuotePermissionForCode()) {
                    stallManager.subscribe3()
                }
            }

            DataTypeUtil.isCrypto(datatype) -> {
                // For crypto the snapshot is parked for the next full detail and also merged right
                // away into the current detailQuote.
                pendingStockBidAskCallbackBean = stallBean
                TradeQuoteLogic2.mergeStall(detailQuote, stallBean)
                quoteBean = TradeQuoteLogic2.buildTradeQuote(quoteBean, detailQuote, true)
                stallManager.subscribe3()
            }

            else -> stallManager.subscribe3()
        }
        // A rejected snapshot is not published, though the subscriptions above have already been
        // made.
        val accepted = gateStallBean(StallDataSource.HTTP, stallBean) ?: return
        val cacheBefore = TradeQuotePriceTrace.stall(_flowStall.value?.first)
        _flowStall.emit(accepted to false)
        TradeQuotePriceTrace.log(
            "STALL_HTTP_PUBLISH",
            traceId,
            "owner=$traceOwnerId cacheBefore=[$cacheBefore] published=[${TradeQuotePriceTrace.stall(accepted)}] quote=[${TradeQuotePriceTrace.quote(quoteBean)}]",
        )
    }

    /**
     * 释放盘口数据源订阅
     */
    fun releaseStallSubscription() {
        // Called on Main from cancelSubScribeQuote.
        stallManager.unsubscribe()
    }

    /**
     * 释放经纪档数据源订阅
     */
    fun releaseBrokerSubscription() {
        if (DataTypeUtil.isBrokerUnsupported(datatype)) {
            return
        }
        brokerManager.unSubscribe2()
    }

    /**
     * 手动同步一次盘口数据
     */
    fun publishStall(stallBean: StallBean?) {
        // Hands the bean to the socket stall source instead of writing _flowStall directly.
        SocketDC.stall().onData(stallBean)
    }

    /**
     * 无行情权限的期权走 T5 盘口轮询；加密货币无权限时不轮询
     */
    internal fun startPolling() {
        // An option without permission enables polling and a crypto without permission disables
        // it; every other case keeps the previous value, which starts false.
        if (DataTypeUtil.isOption(datatype) && !QuotesPermissionUtil.hasQuotePermission(datatype, code)) {
            pollingEnabled = true
        }
        if (DataTypeUtil.isCrypto(datatype) && !QuotesPermissionUtil.hasQuotePermission(datatype, code)) {
            HSKLog.e("TradeQuoteLogic", "#SCDebug: 加密货币无行情权限，不轮询")
            pollingEnabled = false
        }
        if (!pollingEnabled) return

        if (pollingJob?.isActive == true) return

        // The first poll waits one interval because startSubScribeQuote has just fetched a
        // snapshot itself.
        pollingJob = ioScope.launch {
            try {
                delay(pollIntervalMs)
                while (isActive) {
                    getStallData()
                    delay(pollIntervalMs)
                }
            } catch (e: Exception) {
                HSKLog.e("TradeQuoteLogic", "#SCDebug: 轮询error: ${e.message}")
            }
        }
    }

    internal fun stopPolling() {
        if (!pollingEnabled) return
        pollingJob?.cancel()
        pollingJob = null
    }

    private fun gateStallBean(
        source: StallDataSource,
        stallBean: StallBean?,
    ): StallBean? {
        // The policy is evaluated on every call, for both socket and HTTP beans.
        val policyDecision = OptionQuoteDataSourcePolicy.evaluate(code, datatype)
        val accepted = StallFlowSourceGate.shouldAccept(source, stallBean?.mktTmType, policyDecision)
        // Decisions are logged only for non-LEGACY modes.
        if (policyDecision.stallMode != OptionQuoteStallMode.LEGACY) {
            val reason = StallFlowSourceGate.rejectReason(source, stallBean?.mktTmType, policyDecision)
            HSKLog.d(
                "OptionQuoteDataIsolation",
                "stall gate code=$code, dataType=$datatype, source=$source, mode=${policyDecision.stallMode}, " +
                    "mktTmType=${stallBean?.mktTmType}, accept=$accepted, reason=$reason",
            )
        }
        if (!accepted) {
            // A rejected null bean is logged with trace id 0.
            TradeQuotePriceTrace.log(
                "STALL_GATE_REJECT",
                stallBean?.priceTraceId ?: 0L,
                "owner=$traceOwnerId source=$source mode=${policyDecision.stallMode} input=[${TradeQuotePriceTrace.stall(stallBean)}]",
            )
            return null
        }
        // An accepted bean is normalized for its source; a null bean that passes still yields
        // null, so the callers publish nothing.
        return stallBean?.let {
            StallFlowSourceGate.normalizeAcceptedBean(source, it, policyDecision)
        }
    }

    /**
     * 重新生成行情条，并判断行情条结构（交易时段）是否变化
     */
    internal fun updateQuoteList() {
        // Built from the latest contract detail and related-stock detail; either may be null.
        val lines = TradeQuoteLinesUtil(
            code,
            datatype,
            detailQuote,
            relatedStockDetail,
        ).getQuoteLines()
        // Changed is true when there was no previous list, the counts differ, or any index has a
        // different session. For example, sessions [pre, regular] becoming [regular, regular]
        // count as changed; the same sessions with new prices do not.
        var changed = false
        val current = quoteLines
        if (current != null && lines.size == current.size) {
            for (index in lines.indices) {
                if (lines[index]?.session != quoteLines?.get(index)?.session) {
                    changed = true
                    break
                }
            }
        } else {
            changed = true
        }
        HSKLog.i(
            "TradeQuoteLogic",
            "#TQ 刷新行情条，共${lines.size}条，${if (changed) "整体改变" else "只更新内容"}",
        )
        quoteLines = lines
        // On Main, the fold-button state is emitted before the lines.
        launch(Dispatchers.Main) {
            _flowQuoteLineFoldButtonShow.emit(
                isMultiLineQuoteForCode(),
            )
            _flowQuoteLine.emit(lines to changed)
        }
    }

    private suspend fun emitComboQuoteLines(lines: List<QuoteLineItemBean>) {
        val previous = previousQuoteLines
        // Compares code, type and session per index; a null old entry counts as a change, and so
        // does a different size.
        val isStateChanged = if (previous != null && previous.size == lines.size) {
            previous.indices.any { index ->
                val old = previous[index]
                val current = lines[index]
                old?.securityCode != current.securityCode ||
                    old?.dataType != current.dataType ||
                    old?.session != current.session
            }
        } else {
            true
        }
        previousQuoteLines = lines
        // Combo quotes never show the fold button.
        _flowQuoteLineFoldButtonShow.emit(false)
        _flowQuoteLine.emit(lines to isStateChanged)
    }

    private fun emitComboRelatedQuoteState() {
        // Skipped unless the combo loop is running, so related quotes arriving after cancel are
        // ignored.
        if (comboPollingJob?.isActive != true) return
        // A null merge result leaves comboState and the lines unchanged.
        val resolvedState = ComboOptionQuoteSupport.mergeOrderQuoteState(
            code,
            comboState,
            ComboOptionQuoteSupport.buildRelatedQuoteState(relatedComboDetail),
        ) ?: return
        comboState = resolvedState
        launch(Dispatchers.Main) {
            // Checked again on Main, since the loop may have stopped after the dispatch.
            if (comboPollingJob?.isActive == true) {
                val lines = ComboOptionQuoteSupport.toQuoteLineItems(
                    resolvedState,
                    getSecurityCode() ?: "",
                    getDataType() ?: "",
                )
                emitComboQuoteLines(lines)
            }
        }
    }

    /**
     * 组合行情状态转换为交易报价
     */
    private fun ComboOptionOrderQuoteState.buildComboQuoteBean(): TradeQuoteBean {
        // Fills the quote from the combo state plus this instance's code and datatype; each leg's
        // prices are formatted with the combo type and that leg's own code, and mktTmType is fixed
        // to "1".
        val bean = TradeQuoteBean()
        bean.securityCode = code
        bean.dataType = datatype
        bean.multiplier = multiplier
        bean.lastPrice = lastPrice.priceShow(datatype, code)
        bean.highAndLow = highAndLow
        bean.highAndLowLimited = highAndLowLimited
        bean.bidPrice = bidPrice
        bean.bidVol = bidVol
        bean.askPrice = askPrice
        bean.askVol = askVol
        bean.legQuotes = legList.map { quote ->
            quote.copy(
                bidPrice = quote.bidPrice.priceShow("20005", quote.securityCode),
                askPrice = quote.askPrice.priceShow("20005", quote.securityCode),
                lastPrice = quote.lastPrice.priceShow("20005", quote.securityCode),
            )
        }.toLegUiModels()
        bean.mktTmType = "1"
        return bean
    }

    /**
     * 当前标的是否具备盘口推送权限
     */
    internal fun hasQuotePermissionForCode(): Boolean {
        // Either realtime or delayed stall permission is enough.
        return QuotesPermissionUtil.hasRealtimeStallPermission(datatype, code) ||
            QuotesPermissionUtil.hasDelayedStallPermission(datatype, code)
    }

    /**
     * 行情条多于 1 条时展示折叠按钮；期权还需处于 24H 交易时段
     */
    private fun isMultiLineQuoteForCode(): Boolean {
        // No lines yet means no button. An option also needs the 24H session; for example, three
        // option lines outside it give false.
        val lineCount = quoteLines?.size ?: return false
        if (DataTypeUtil.isOption(datatype)) {
            return TradeSessionUtil.isNowTradeTimesFor24H(code, datatype) && lineCount > 1
        }
        return lineCount > 1
    }
}
