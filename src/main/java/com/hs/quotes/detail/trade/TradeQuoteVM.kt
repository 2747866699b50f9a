/*
 * Keeps the trade-quote state for one security and turns push messages into broker-queue and
 * order-book data for the UI. init builds a TradeQuoteLogic for the code and type. startSession
 * and stopSession switch an active flag and the logic's quote subscription. Broker-queue pushes
 * are parsed into BrokerEntity lists, stored in newData under stateMutex and posted to pushData.
 * Order-book pushes get per-price quantity trend marks and are merged with the cached other side
 * before logic.publishStall. A MediatorLiveData recomputes liveData whenever stallBean or
 * liveDataOriginal changes. In checkMode "A", broker lists are interleaved with entries taken from
 * the stall levels.
 */
package com.hs.quotes.detail.trade

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import broker.BrokerMapping
import callback.ResultCallback
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyTradeConfigBean
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallPhqBean
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteLogic
import com.hs.kmp.biz.quote.biz.trade.TradeQuotePriceTrace
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.OptionTradeSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.model.StockParam
import com.hs.quotes.common.util.AccountOpenChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.protobuf.notify.BrokerQueueItemNotifyProto
import com.dordevo.push.protobuf.notify.BrokerQueueNotifyProto
import com.dordevo.push.protobuf.notify.OrderBookFullNotifyProto
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.PreferBrokerEntity
import com.dordevo.quotes.bean.PreferStallDetailBean
import com.dordevo.quotes.util.CommonBrokerUtil
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.bean.UserExtInfoBean
import com.draledor.stock.net.api.UserExtInfoApi
import com.draledor.stock.tool.LoginStateUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.push.notify.BrokerQueueNotifyData
import app.push.notify.OrderBookFullNotifyItem
import router.ProviderHub
import kotlin.coroutines.coroutineContext

class TradeQuoteVM(application: Application) : AndroidViewModel(application) {
    /**
     * True between startSession and stopSession; init resets it to false. The option refresh only
     * re-subscribes while it is true, and refreshTradeState only updates stall topics while it is
     * true.
     */
    private val activeState = MutableStateFlow(false)
    /**
     * The refresh captures the market type and pre-tradeable flag before the IO work and compares
     * them afterwards. Failures are passed to logCalibrationFailure.
     */
    private val optionSessionRefresh = TradeOptionSessionRefresh(
        onFailure = { logCalibrationFailure(it) },
        refresh = {
            val previousMktType = OptionTradeSessionUtil.currentMktType()
            val wasPreTradeable = KmpQuotesPermissionUtil.isOptionPreTradeable(code)
            withContext(Dispatchers.IO) {
                OptionTradeSessionUtil.refreshUSOptionTradeSession()
                // Stops the IO block if the coroutine was cancelled during the session refresh, so
                // no prefetch starts for an abandoned request.
                coroutineContext.ensureActive()
                // Prefetches only when pre-market option permission exists and the code was not
                // already pre-tradeable, so a code that is already marked is not fetched again.
                if (KmpQuotesPermissionUtil.hasPreMarketOptionPermission() && !wasPreTradeable) {
                    KmpQuotesPermissionUtil.prefetchOptionPreTradeable(listOf(code))
                }
            }
            // Re-subscribe only while active and when the session or pre-tradeable state changed
            if (activeState.value && (previousMktType != OptionTradeSessionUtil.currentMktType()
                        || wasPreTradeable != KmpQuotesPermissionUtil.isOptionPreTradeable(code))
            ) {
                // restartSubscriptions drops every stall topic before rebuilding them, so topics
                // for the old session do not remain next to the new ones. Stall data is then
                // reloaded.
                restartSubscriptions()
                logic?.getStallData()
            }
        }
    )
    /**
     * Stays null until init runs, and every use below goes through ?. so calls made before init do
     * nothing and the flow getters return null.
     */
    private var logic: TradeQuoteLogic? = null
    /**
     * Links topic ids to subscribeStallTopic and unsubscribeStallTopic, which both build their key
     * from the current code and stockType.
     */
    private val stallSubscription = TradeStallSubscription(
        subscribeTopic = { subscribeStallTopic(it) },
        unsubscribeTopic = { unsubscribeStallTopic(it) }
    )
    /**
     * Set by init, with null turned into "". Incoming push messages are ignored unless their stock
     * code equals this value.
     */
    var code: String = ""
    private var stockType: Int = 0
    /**
     * Holds the last aggregate quantity per price string for each side. compareQuantity reads it
     * before fillQuantityMap replaces it, and both run inside stateMutex.
     */
    private val bidQuantities = mutableMapOf<String, Double>()
    private val askQuantities = mutableMapOf<String, Double>()
    /**
     * Starts as null, so collectors can tell that no expand request has been made yet.
     */
    private val expandRequest = MutableStateFlow<Boolean?>(null)
    val expandFlow = expandRequest.asStateFlow()

    /**
     * The key is built from the current code and stockType, so once init changes them this call
     * targets the new key.
     */
    fun unsubscribeBroker() {
        TopicSubscriber.ofCode(StockCodeBean(code, stockType))
            .unsubscribe(this)
    }

    fun unsubscribeStall() {
        stallSubscription.unsubscribeAll()
    }


    /**
     * liveData holds the broker lists after withPreferredBrokers. liveDataOriginal holds the
     * unprocessed input that merge observes.
     */
    val liveData: MutableLiveData<BrokerBean> = MutableLiveData()
    val liveDataOriginal: MutableLiveData<BrokerBean> = MutableLiveData()

    fun requestExpand(expand: Boolean) {
        // StateFlow conflates values, so emitting the same value again does not notify collectors
        // a second time.
        viewModelScope.launch(Dispatchers.IO) { expandRequest.emit(expand) }

    }


    fun loadStallData() {
        viewModelScope.launch(Dispatchers.IO) {
            logic?.getStallData()
        }
    }

    fun loadBrokerData() {
        viewModelScope.launch(Dispatchers.IO) {
            logic?.getBrokerData()
        }
    }

    /**
     * These getters read logic on every access, so a caller that stored a flow before init keeps
     * the previous logic's flow.
     */
    val brokerFlow get() = logic?.brokerFlow
    val quoteFlow get() = logic?.quoteFlow

    val quoteLineFlow get() = logic?.quoteLineFlow

    val quoteLineFoldButtonShow get() = logic?.quoteLineFoldButtonShow

    val stallFlow get() = logic?.stallFlow

    /**
     * The active flag is cleared first, so an option refresh that finishes later skips its
     * re-subscribe step.
     */
    fun stopSession() {
        activeState.value = false
        logic?.cancelSubScribeQuote()
        unsubscribeStall()
    }

    /**
     * A subscription happens only when subscribe is true and AppConfig.isDisabled() returns true.
     * Passing false leaves any existing subscription in place.
     */
    fun brokerSubscribe(subscribe: Boolean, set: Set<StockParam>) {
        if (subscribe && AppConfig.isDisabled()) {
            TopicSubscriber.ofCode(StockCodeBean(code, stockType))
                .subscribe(this)
        }
    }

    /**
     * Passing false changes nothing; stall topics are released only through unsubscribeStall.
     */
    fun stallSubscribe(subscribe: Boolean, set: Set<StockParam>) {
        if (subscribe) {
            updateStallSubscription()
        }
    }

    /**
     * Hands activeState to optionSessionRefresh; whatever observation it performs runs in the
     * caller's coroutine.
     */
    suspend fun observeOptionSessionRefresh() {
        optionSessionRefresh.observeVisibility(activeState)
    }

    /**
     * Releases the quote subscription and the stall topics when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        stopSession()
    }

    /**
     * Acts only for US options: it updates topics right away while active, then requests a refresh
     * whose outcome may restart the subscriptions.
     */
    fun refreshTradeState() {
        if (MarketTypeChecker.isUsOption(stockType.toString())) {
            if (activeState.value) {
                updateStallSubscription()
            }
            optionSessionRefresh.requestRefresh()
        }
    }

    /**
     * Unsubscribes everything first, so updateTopics starts from an empty set of topics.
     */
    fun restartSubscriptions() {
        unsubscribeStall()
        updateStallSubscription()
    }

    /**
     * Stall topics are dropped while code and stockType still hold their old values, because the
     * unsubscribe key is built from those fields. The nullable code parameter goes to
     * TradeQuoteLogic unchanged, not as "".
     */
    fun init(code: String?, stockType: Int) {
        unsubscribeStall()
        activeState.value = false
        this.code = code ?: ""
        this.stockType = stockType
        logic = TradeQuoteLogic(code, stockType.toString(), viewModelScope)
    }


    fun startSession() {
        activeState.value = true
        logic?.startSubScribeQuote()
    }

    fun subscribeBrokerIfEnabled() {
        if (AppConfig.isDisabled()) {
            TopicSubscriber.ofCode(StockCodeBean(code, stockType))
                .subscribe(this)
        }
    }

    /**
     * Picks the topics to use. A US option uses the pre-market topic only with permission while
     * trading is open. A non-option uses the night topic when night permission exists during the
     * night session. For example, a stock with night permission at night gives useNightTopic true
     * and useOptionPreMarketTopic false.
     */
    fun updateStallSubscription() {
        if (AppConfig.isDisabled()) {
            val isOption = MarketTypeChecker.isUsOption(stockType.toString())
            stallSubscription.updateTopics(
                isUSOption = isOption,
                useOptionPreMarketTopic = isOption && canObserveOptionPreStall(),
                useNightTopic = !isOption && NightSessionUtil.hasNightQuotePermission(code, stockType.toString())
                        && TradeSessionUtil.isNightSession()
            )
        }
    }

    /**
     * Needs both the pre-market option permission and an open trade session for this code.
     */
    private fun canObserveOptionPreStall(): Boolean {
        return KmpQuotesPermissionUtil.hasPreMarketOptionPermission()
                && TradeSessionUtil.isTradeOpen(code, stockType.toString())
    }


    /**
     * Runs three checks in order: trade config, login token, crypto account opened. The first
     * failure returns false with qt_crypto_no1 at once. If all pass, the answer arrives later
     * through the UserExtInfoApi callback.
     */
    fun checkCryptoTradable(callback: ResultCallback<Pair<Boolean, String?>>?) {
        val bean = CryptocurrencyUtil.getTradeConfig(code)
        if (bean == null) {
            callback?.onResult(kotlin.Pair(false, ResourceUtils.getStringById(R.string.qt_crypto_no1)))
            return
        }
        if (LoginStateUtil.isTokenEmpty()) {
            callback?.onResult(kotlin.Pair(false, ResourceUtils.getStringById(R.string.qt_crypto_no1)))
            return
        }
        if (!AccountOpenChecker.isAccountOpened(CRYPTO.CRYPTO_ALL.dataType.parseIntValue())) {
            callback?.onResult(kotlin.Pair(false, ResourceUtils.getStringById(R.string.qt_crypto_no1)))
            return
        }
        UserExtInfoApi.getUserExtInfoBean {
            onUserExtInfoResult(callback, bean, it)
        }
    }

    /**
     * PI users always pass with an empty message. Other users pass only when allowedPiOnly is not
     * "Y". The qt_crypto_no2 text is sent even when the result is true, for example (true, text)
     * when allowedPiOnly is "N".
     */
    private fun onUserExtInfoResult(
        callback: ResultCallback<Pair<Boolean, String?>>?,
        bean: CryptocurrencyTradeConfigBean,
        userExtInfoBean: UserExtInfoBean?
    ) {
        if (userExtInfoBean?.isPI() == true) {
            callback?.onResult(kotlin.Pair(true, ""))
            return
        }
        val allowedPiOnly = bean.allowedPiOnly == "Y"
        callback?.onResult(kotlin.Pair(!allowedPiOnly, ResourceUtils.getStringById(R.string.qt_crypto_no2)))
    }

    /**
     * Holds the latest broker-queue lists, changed in place under stateMutex. Because pushes clear
     * and refill the existing lists, a side whose list is null keeps no pushed entries.
     */
    var newData: BrokerBean = BrokerBean()


    var stallBean: MutableLiveData<StallBean> = MutableLiveData()

    /**
     * Passing 1 to buildTheoreticalFrom selects bid levels; any other value, including 0 and 2,
     * selects ask levels.
     */
    private val NOTIFY_TYPE_NUMBER = 1
    private val NOTIFY_TYPE_ASK = 2

    val pushData: MutableLiveData<Pair<Int, List<BrokerEntity>>> = MutableLiveData()
    /**
     * Guards newData, the stall bean's level lists and the quantity maps against push handlers
     * running at the same time.
     */
    private val stateMutex = Mutex()


    /**
     * Copies the pushed levels into the current stallBean list in place, but only if that list is
     * a MutableList. It then rebuilds entries from the stored broker list for that side and posts
     * them. Nothing happens if the bean is null, the stored broker list is null or empty, or the
     * new levels are empty. A null isBid is handled as the ask side.
     */
    fun updatePushStallData(bean: StallBean?) {
        viewModelScope.launch(Dispatchers.IO) {
            stateMutex.withLock {
                // Returning from launch inside withLock still releases the mutex, because withLock
                // unlocks in a finally block.
                bean ?: return@launch
                if (bean.isBid == true) {
                    val oldState = newData.bidBrokerList ?: return@launch
                    if (oldState.isEmpty()) return@launch
                    val newState = bean.bidLevelList ?: return@launch
                    if (newState.isEmpty()) return@launch
                    (stallBean.value?.bidLevelList as? MutableList)?.clear()
                    (stallBean.value?.bidLevelList as? MutableList)?.addAll(newState)
                    // buildBrokerEntities reads stallBean.value, which now holds the new levels,
                    // so the derived entries point at the updated levels.
                    val post = buildBrokerEntities(NOTIFY_TYPE_NUMBER, ArrayList(oldState.filterNotNull()))
                    pushData.postValue(kotlin.Pair(NOTIFY_TYPE_NUMBER, post))
                } else {
                    val oldState = newData.askBrokerList ?: return@launch
                    if (oldState.isEmpty()) return@launch
                    val newState = bean.askLevelList ?: return@launch
                    if (newState.isEmpty()) return@launch
                    (stallBean.value?.askLevelList as? MutableList)?.clear()
                    (stallBean.value?.askLevelList as? MutableList)?.addAll(newState)
                    val post = buildBrokerEntities(NOTIFY_TYPE_ASK, ArrayList(oldState.filterNotNull()))
                    pushData.postValue(kotlin.Pair(NOTIFY_TYPE_ASK, post))
                }
            }


        }
    }


    /**
     * Computed once, on first access, from the code at that moment; a later init with another code
     * does not change it.
     */
    private val lazyFlag: Boolean by lazy { isCodeValid() }

    /**
     * Set to true each time liveData is recomputed; the value itself carries nothing else.
     */
    val merge: MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * The addSource callbacks only run while merge has an active observer.
     */
    init {
        merge.addSource(stallBean) { onStallChanged(merge, it) }
        merge.addSource(liveDataOriginal) { onBrokerChanged(merge, it) }
    }

    private fun isQuotesAvailableFlag(): Boolean = lazyFlag


    /**
     * Broker updates that arrive before any stallBean are not applied to liveData. onStallChanged
     * picks up liveDataOriginal once stall data exists.
     */
    private fun onBrokerChanged(merge: MediatorLiveData<Boolean>, it: BrokerBean) {
        stallBean.value ?: return
        liveData.value = it.withPreferredBrokers()
        merge.value = true
    }


    /**
     * Recomputes liveData from the latest original broker data; if there is none yet, nothing
     * changes.
     */
    private fun onStallChanged(merge: MediatorLiveData<Boolean>, it: StallBean) {
        liveData.value = liveDataOriginal.value?.withPreferredBrokers() ?: return
        merge.value = true
    }


    /**
     * Builds a new BrokerBean holding only the ask and bid lists. Asks are processed with type 0
     * (ask levels) and bids with 1 (bid levels). Null or empty lists keep the copy's default.
     */
    private fun BrokerBean.withPreferredBrokers(): BrokerBean {
        val origAsks = askBrokerList
        val origBids = bidBrokerList
        val copy = BrokerBean()
        if (!origAsks.isNullOrEmpty()) {
            copy.askBrokerList =
                buildBrokerEntities(0, ArrayList(origAsks.filterNotNull())).let(::ArrayList)
        }
        if (!origBids.isNullOrEmpty()) {
            copy.bidBrokerList =
                buildBrokerEntities(NOTIFY_TYPE_NUMBER, ArrayList(origBids.filterNotNull())).let(::ArrayList)
        }
        return copy
    }

    /**
     * Setting the mode recomputes liveData from newData straight away. liveData.value must be set
     * on the main thread.
     */
    var checkMode: String = "A"
        set(value) {
            field = value
            refreshNewData()
        }

    private fun refreshNewData() {
        liveData.value = newData.withPreferredBrokers()
    }

    /**
     * The topic id and stock key select the stream, and this view model is registered as its
     * receiver.
     */
    private fun subscribeStallTopic(topic: Int) {
        TopicSubscriber.ofCodesWithType(topic, StockCodeBean(code, stockType))
            .subscribe(this)
    }

    private fun unsubscribeStallTopic(topic: Int) {
        TopicSubscriber.ofCodesWithType(topic, StockCodeBean(code, stockType))
            .unsubscribe(this)
    }

    /**
     * Only the exception message is logged, not the stack trace.
     */
    private fun logCalibrationFailure(throwable: Exception) {
        HSKLog.e("TradeQuoteVM", "期权盘符校准失败: ${throwable.message}")
    }


    /**
     * Only mode "A" adds entries derived from stall levels; every other mode returns src
     * unchanged.
     */
    private fun buildBrokerEntities(
        type: Int,
        src: List<BrokerEntity>
    ): List<BrokerEntity> {
        val result: List<BrokerEntity> = if (checkMode != "A") {
            src  // 非普通模式直接沿用上游构建好的结果
        } else {
            buildTheoreticalFrom(type, src)
        }
        return result
    }

    /**
     * Example: levels [L0, L1, L2] and src [S with item "+2" and itemOriginal 2, broker B] give
     * [T(L0), T(L2, itemOriginal 2), B]. The first entry is always level 0. An S entry with an
     * empty item is kept as it is. A null itemOriginal looks up index -1 and gets a null entity.
     */
    private fun buildTheoreticalFrom(
        type: Int,
        src: List<BrokerEntity>
    ): List<BrokerEntity> {
        val buckets = ArrayList<BrokerEntity>()

        // Takes a copy of the level list, so clear and addAll from push updates cannot change it
        // during the loop.
        val stallList = stallBean.value?.let { bean ->
            when (type) {
                NOTIFY_TYPE_NUMBER -> bean.bidLevelList
                else -> bean.askLevelList
            }
        }.takeUnless { it.isNullOrEmpty() }?.let { ArrayList(it) }

        // Without stall levels the broker list is used unchanged
        if (stallList.isNullOrEmpty()) {
            return src
        }

        val theoretical = PreferBrokerEntity().apply {
            this.type = "T"
            entity = stallList.getOrNull(0)
        }


        buckets.add(theoretical)

        src.forEach { source ->
            val derive = source.type == "S"
                    && !source.item.isNullOrEmpty()
            if (derive) {
                val derived = PreferBrokerEntity().apply {
                    entity = stallList.getOrNull(source.itemOriginal ?: -1)
                    itemOriginal = source.itemOriginal
                    this.type = "T"
                }
                buckets.add(derived)
            } else {
                buckets.add(source)
            }
        }

        return buckets
    }


    /**
     * Reads availability for the current code; it is only called through lazyFlag.
     */
    private fun isCodeValid(): Boolean {
        return ProviderHub.isQuotesAvailable(code)
    }


    /**
     * Runs on a background thread. A null message triggers a full broker reload. Side "1" means
     * bid and gets the "-" sign; any other value, including unparsable text read as 0, means ask
     * and gets "+".
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBrokerQueue(brokerQueueNotifyData: BrokerQueueNotifyData) {
        if (brokerQueueNotifyData.getMessage() == null) {
            loadBrokerData()
            return
        }
        val brokerQueueNotify: BrokerQueueNotifyProto.BrokerQueueNotify = brokerQueueNotifyData.getMessage()
        if (code != brokerQueueNotify.getStockCode()) return

        val sideInt: Int = TextFormatUtils.parseIntOrZero(brokerQueueNotify.getSide())

        val sign = if (sideInt == 1) "-" else "+"

        val myBq: List<BrokerQueueItemNotifyProto.BrokerQueueItemNotify> =
            brokerQueueNotify.getBrokerQueueItemNotifyList()

        val brokerMapping = BrokerMapping.selectLanguage()

        val entities = mutableListOf<BrokerEntity>()


        for (itm in myBq) {
            val eType: String = itm.getType()
            val eItem: Int = itm.getItem()

            val entity = BrokerEntity()
            entity.type = eType
            entity.itemOriginal = eItem

            // An S entry with a positive item becomes a signed count; for example, side 1 and item
            // 3 give "-3". An S entry with item 0 keeps item unset. Any other type is a broker
            // with a formatted id and a name from the mapping that lazyFlag selects.
            when {
                "S" == eType && eItem > 0 -> entity.item = sign + eItem
                "S" == eType && eItem == 0 -> Unit
                else -> {
                    entity.item = CommonBrokerUtil.itemOf(eItem)

                    entity.name =
                        if (isQuotesAvailableFlag()) brokerMapping.getNameByKey(eItem) else brokerMapping.getName(
                            eItem
                        )
                }
            }
            entities.add(entity)
        }

        // runBlocking holds the handler thread until the mutex is free, so newData is updated
        // before the entities are built and posted.
        runBlocking {
            stateMutex.withLock {
                if (sideInt == 1) {
                    newData.bidBrokerList?.clear()
                    newData.bidBrokerList?.addAll(entities)
                } else {
                    newData.askBrokerList?.clear()
                    newData.askBrokerList?.addAll(entities)
                }
            }
        }

        // sideInt 1 equals NOTIFY_TYPE_NUMBER, so bid entries are matched to bid levels and every
        // other side to ask levels.
        val brokerEntities = buildBrokerEntities(sideInt, entities)
        pushData.postValue(kotlin.Pair(sideInt, brokerEntities))

    }


    /**
     * Runs on the main thread and is synchronized. A restart flag reloads the stall data. The
     * trace id links the receive log to the assemble log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onReceiveOrderBook(orderBookFullNotifyData: OrderBookFullNotifyItem) {
        if (orderBookFullNotifyData.isRestart()) {
            loadStallData()
            return
        }
        val orderBookFullNotify: OrderBookFullNotifyProto.OrderBookFullNotify = orderBookFullNotifyData.getFullNotify()
        if (orderBookFullNotify.stockCode != code) {
            return
        }

        val traceId = TradeQuotePriceTrace.nextTraceId()
        val receivedAtMs = TradeQuotePriceTrace.nowMillis()
        TradeQuotePriceTrace.log(
            "STALL_RECEIVE",
            traceId,
            "code=$code side=${orderBookFullNotify.side} mkt=${orderBookFullNotify.mktTmType} incomingFirst=${
                orderBookFullNotify.orderBookItemNotifyListList?.firstOrNull()?.price
            }"
        )

        // Parsing and comparing happen on IO under the mutex. The lock is still held while
        // assembleStall runs on Main, so the next push waits until this one is published.
        viewModelScope.launch(Dispatchers.IO) {
          stateMutex.withLock {
            // Here side 0 means bid and anything else means ask; broker-queue pushes use 1 for
            // bid.
            val sdi = TextFormatUtils.parseIntOrZero(orderBookFullNotify.side)
            val isBid = sdi == 0
            val quantityStore = if (isBid) bidQuantities else askQuantities
            val list = ArrayList<StallDetailBean>()
            val orderBookItemNotifyListList = orderBookFullNotify.orderBookItemNotifyListList
            val mktTmType = orderBookFullNotify.mktTmType
            if (!orderBookItemNotifyListList.isNullOrEmpty()) {
                for (itm in orderBookItemNotifyListList) {
                    val stallDetailBean = PreferStallDetailBean()
                    stallDetailBean.numberOfOrders = itm.numberOfOrders
                    stallDetailBean.aggregateQuantity0 = itm.quantity
                    stallDetailBean.price = itm.price
                    stallDetailBean.priceLevel = itm.priceLevel
                    // Must run before fillQuantityMap, because it compares against the previous
                    // push's quantities.
                    stallDetailBean.quantityCompare = compareQuantity(
                        store = quantityStore,
                        price = itm.price,
                        quantityText = itm.quantity
                    )
                    list.add(stallDetailBean)
                }
            }
            fillQuantityMap(store = quantityStore, levels = list)
            withContext(Dispatchers.Main) { assembleStall(isBid, list, mktTmType, traceId, receivedAtMs) }
          }
        }
    }


    /**
     * Example: a stored 100 at "10.5" with new "120" gives 1, and "80" gives -1. A price missing
     * from the store gives 0. Unparsable text counts as 0.0.
     */
    private fun compareQuantity(
        store: MutableMap<String, Double>,
        price: String,
        quantityText: String
    ): Int {
        val newQuantity = TextFormatUtils.parseDoubleOrZero(quantityText)
        val oldQuantity = store[price]
        return when {
            oldQuantity == null -> 0
            newQuantity > oldQuantity -> 1
            newQuantity < oldQuantity -> -1
            else -> 0
        }
    }

    /**
     * Clearing first means prices absent from the latest push are forgotten. Null levels and null
     * prices are skipped, and for duplicate prices the last one wins.
     */
    private fun fillQuantityMap(
        store: MutableMap<String, Double>,
        levels: List<StallDetailBean?>?
    ) {
        store.clear()
        levels?.forEach { level ->
            if (level == null) return@forEach
            val price = level.price ?: return@forEach
            store[price] = TextFormatUtils.parseDoubleOrZero(level.aggregateQuantity0)
        }
    }

    /**
     * Keeps the other side from the last published stall and replaces only the pushed side. The
     * mktType groups -1, -2, 9 and -3 put the StallPhqBean at different constructor positions. A
     * null mktType becomes "null" in the else branch.
     */
    private fun assembleStall(
        isBid: Boolean,
        list: List<StallDetailBean>,
        mktType: Int?,
        traceId: Long,
        receivedAtMs: Long
    ) {
        // If stallFlow is null or empty, the side that was not pushed stays null.
        val oldBean = stallFlow?.value?.first
        var askLevelList = oldBean?.askLevelList
        var bidLevelList = oldBean?.bidLevelList
        if (isBid) {
            bidLevelList = list
        } else {
            askLevelList = list
        }
        val stallBean: StallBean = when (mktType) {
            -1, -2, 9 -> StallBean(
                code, mktType.toString(), null, null, null, null,
                StallPhqBean(
                    bidLevelList = bidLevelList,
                    askLevelList = askLevelList
                )
            )

            -3 -> StallBean(
                code, mktType.toString(), null, null, null, null, null,
                StallPhqBean(
                    bidLevelList = bidLevelList,
                    askLevelList = askLevelList
                )
            )

            else -> StallBean().also {
                it.securityCode = code
                it.askLevelList = askLevelList
                it.bidLevelList = bidLevelList
                it.mktTmType = mktType.toString()
            }
        }
        // Marks the bean as a single-side push carrying the trace id before it is logged and
        // published.
        stallBean.let {
            it.isBid = isBid
            it.isSingleSidePush = true
            it.priceTraceId = traceId
            TradeQuotePriceTrace.log(
                "STALL_ASSEMBLE",
                traceId,
                "receiveToAssembleMs=${TradeQuotePriceTrace.nowMillis() - receivedAtMs} side=${if (isBid) "BID" else "ASK"} incomingFirst=${list.firstOrNull()?.price} incomingCount=${list.size} cache=[${TradeQuotePriceTrace.stall(oldBean)}] assembled=[${TradeQuotePriceTrace.stall(it)}]"
            )
            // If logic is null, the assembled stall is not published.
            logic?.publishStall(it)
        }
    }

}
