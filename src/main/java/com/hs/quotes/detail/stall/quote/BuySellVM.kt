/*
 * Keeps the broker queue and order book for one security, identified by code and market. It turns
 * push messages into LiveData and stall flow updates. Order book pushes are compared against the
 * previous snapshot for their side, then merged with the current stall flow value and published
 * through logic. Broker queue pushes rebuild one side of newData and post a preferred list on
 * pushData, and merge joins stallBean with liveDataOriginal into liveData. The session type chosen
 * when subscribing is stored so that unsubscribeAll removes the same topic later.
 */
package com.hs.quotes.detail.stall.quote

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerEntity
import com.hs.kmp.biz.quote.biz.detail.BuySellLogic
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallPhqBean
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.model.StockParam
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.TopicSubscriber
import com.dordevo.quotes.bean.PreferBrokerEntity
import com.dordevo.quotes.bean.PreferStallDetailBean
import com.dordevo.quotes.util.CommonBrokerUtil
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.StringUtils2

import app.push.notify.BrokerQueueNotifyData
import app.push.notify.OrderBookFullNotifyItem

import broker.BrokerMapping

import router.ProviderHub

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuySellVM(application: Application) : AndroidViewModel(application) {
    private var market = 0
    var code: String = ""
    /**
     * Maps price to the last aggregate quantity seen for order book pushes whose side is not 0; it
     * is the baseline for the next comparison on that side.
     */
    private val highestTransaction: HashMap<String, Long> = HashMap()
    /**
     * Same baseline for order book pushes with side 0.
     */
    private val lowestTransaction: HashMap<String, Long> = HashMap()

    /**
     * Output of merge: liveDataOriginal with preferred brokers applied to both sides.
     */
    val liveData: MutableLiveData<BrokerBean> = MutableLiveData<BrokerBean>()
    val liveDataOriginal = MutableLiveData<BrokerBean>()
    val pushData = MutableLiveData<Pair<Int, List<BrokerEntity>>>()
    /**
     * Latest broker queues from pushes, one side replaced per message; refreshLiveData rebuilds
     * liveData from it when checkMode changes.
     */
    var newData: BrokerBean = BrokerBean()
    var stallBean = MutableLiveData<StallBean>()

    /**
     * 并发操作锁
     */
    private val mutex = Mutex()

    /**
     * Evaluated once, on the first broker push that names a broker, so code must already be set by
     * then; later changes to code do not change it.
     */
    private val codeFlag: Boolean by lazy { ProviderHub.isQuotesAvailable(code) }

    private fun isCodeFlagSet(): Boolean {
        return codeFlag
    }


    /**
     * Option pre-market is checked before night session. Subscribe records the result and
     * unsubscribe reuses it.
     */
    private fun getSessionType(): Int {
        // 判断期权盘前
        if (MarketTypeChecker.isUsOption(market.toString())
            && KmpQuotesPermissionUtil.instance.isOptionPreMarketSession()
        ) {
            return 24
        }
        // 判断是否有夜盘
        else if (NightSessionUtil.hasNightQuotePermission(code, market.toString())
            && TradeSessionUtil.instance.isNightSession()
        ) {
            return 36
        }
        return 17
    }

    /**
     * Writes liveData only once both stallBean and liveDataOriginal have a value, and recomputes
     * from liveDataOriginal whenever either changes. As with any MediatorLiveData, sources are
     * only observed while merge itself has an active observer.
     */
    val merge = MediatorLiveData<Boolean>().also { mediator ->
        mediator.addSource(stallBean) {
            liveDataOriginal.value?.let {
                val newBean = copyWithPreferred(it)
                liveData.value = newBean
                mediator.value = true
            }
        }
        mediator.addSource(liveDataOriginal) { broker ->
            if (stallBean.value != null) {
                val newBean = copyWithPreferred(broker!!)
                liveData.value = newBean
                mediator.value = true
            }
        }
    }


    /**
     * Builds a fresh bean rather than editing the input: ask brokers use side 0 (ask levels), bid
     * brokers side 1 (bid levels). Null entries are dropped, and a null or empty side stays unset
     * on the new bean.
     */
    private fun copyWithPreferred(bean: BrokerBean): BrokerBean {
        val askList = bean.askBrokerList
        val bidList = bean.bidBrokerList
        val newBean = BrokerBean()
        if (askList != null && askList.isNotEmpty()) {
            val finalList = buildPreferredBrokers(0, askList.filterNotNull())
            newBean.askBrokerList = ArrayList<BrokerEntity?>()
            newBean.askBrokerList?.addAll(finalList)
        }
        if (bidList != null && bidList.isNotEmpty()) {
            val finalList = buildPreferredBrokers(1, bidList.filterNotNull())
            newBean.bidBrokerList = ArrayList<BrokerEntity?>()
            newBean.bidBrokerList?.addAll(finalList)
        }
        return newBean

    }

    private var logic: BuySellLogic? = null

    /**
     * Session type used by the last stallSubscribe call, or null if it never subscribed.
     */
    private var subscribedSessionType: Int? = null


    fun loadBrokerData() {
        viewModelScope.launch(Dispatchers.IO) {
        }

    }

    /**
     * 请求盘口数据
     */
    fun loadStallData() {
        viewModelScope.launch(Dispatchers.IO) {
            logic?.getStallData()
        }
    }

    /**
     * Null while logic is null, in which case sendStallUpdate starts from empty levels on both
     * sides.
     */
    fun getStallFlow(): StateFlow<Pair<StallBean?, Boolean>?>? {
        return logic?.stallFlow
    }


    /**
     * Unsubscribes with the recorded session type so that the topic matches the one subscribed,
     * even if the session has changed since. It only computes the current type when nothing was
     * recorded.
     */
    fun unsubscribeAll() {
        logic?.cancelQuoteSubscription()
        TopicSubscriber.ofCode(StockCodeBean(code, market)).unsubscribe(this)
        TopicSubscriber.ofCodesWithType(
            subscribedSessionType ?: getSessionType(),
            StockCodeBean(code, market)
        ).unsubscribe(this)
    }

    /**
     * 订阅经纪队列推送
     */
    fun brokerSubscribe(
        subscribe: Boolean, set: Set<StockParam>
    ) {
        if (subscribe) {
            // Subscription happens only when AppConfig.isDisabled() returns true; otherwise the
            // call does nothing.
            if (AppConfig.isDisabled()) {
                val code = StockCodeBean(code, market)
                val codeRet = TopicSubscriber.ofCode(code)
                codeRet.subscribe(this)
            }
        }
    }

    // ViewModel 清除时取消订阅
    override fun onCleared() {
        super.onCleared()
        unsubscribeAll()
    }

    /**
     * Returns 1 if the new quantity is larger than the stored one for this price, -1 if smaller,
     * and 0 if equal or if the price was not in the last snapshot. Example: stored "10.5"→300, new
     * "500" gives 1, new "200" gives -1. Unparsable text is read as 0.
     */
    private fun compareQuantity(
        quantityMap: MutableMap<String, Long>,
        key: String,
        quantity: String
    ): Int {
        var value = 0
        val quantityValue = StringUtils2.parseLongOrZero(quantity)
        val quantityOld = quantityMap[key]
        if (quantityOld != null) {
            if (quantityValue > quantityOld) {
                value = 1
            } else if (quantityValue < quantityOld) {
                value = -1
            }
        }
        return value
    }

    fun stallSubscribe(subscribe: Boolean, set: Set<StockParam>) {
        if (subscribe) {
            if (AppConfig.isDisabled()) {
                val code = StockCodeBean(code, market)
                val sessionType = getSessionType()
                // Recorded before subscribing so unsubscribeAll can reuse it.
                subscribedSessionType = sessionType
                val codeRet = TopicSubscriber.ofCodesWithType(
                    sessionType,
                    code
                )
                codeRet.subscribe(this)
            }
        }
    }

    /**
     * Runs on an EventBus background thread, so results go out through postValue. A null message
     * is treated as a signal to reload instead of a delta.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveBrokerQueue(wrapper: BrokerQueueNotifyData) {
        if (wrapper.getMessage() == null) {
            loadBrokerData()
            return
        }
        val brokerQueueNotify = wrapper.getMessage()

        if (code == brokerQueueNotify.stockCode) {
            val side = StringUtils2.parseIntOrZero(brokerQueueNotify.side)
            // Side 1 is the bid queue; spread entries get "-" on that side and "+" on the other,
            // e.g. item 3 on side 1 becomes "-3".
            val directFlat = if (side == 1) "-" else "+"
            val brokerQueueItemList = brokerQueueNotify.brokerQueueItemNotifyList
            val instance = BrokerMapping.selectLanguage()
            val brokerEntities = ArrayList<BrokerEntity>()
            for (brokerQueue in brokerQueueItemList) {
                val type = brokerQueue.type
                val item = brokerQueue.item
                val entity = BrokerEntity()
                entity.type = type
                entity.itemOriginal = item
                // An "S" entry is a spread marker: a positive item gets a signed text, 0 leaves
                // item and name unset, and any other type is a broker whose name is resolved by
                // one of two lookups chosen by codeFlag.
                if ("S" == type && item > 0) {
                    entity.item = directFlat + item
                } else if ("S" == type && item == 0) {
                    // 不设置 item 和 name
                } else {
                    entity.item = CommonBrokerUtil.itemOf(item)
                    if (!isCodeFlagSet()) {
                        entity.name = instance.getName(item)
                    } else {
                        entity.name = instance.getNameByKey(item)
                    }
                }
                brokerEntities.add(entity)
            }
            // The side list in newData is replaced only if it already exists, because ?. skips a
            // null list.
            if (side == 1) {
                //买入
                newData.bidBrokerList?.clear()
                newData.bidBrokerList?.addAll(brokerEntities)
            } else {
                //卖出
                newData.askBrokerList?.clear()
                newData.askBrokerList?.addAll(brokerEntities)
            }
            // Uses the freshly built entities rather than newData, so the post reflects this
            // message even when newData had no list for the side.
            val finalList = buildPreferredBrokers(side, brokerEntities)

            pushData.postValue(Pair(side, finalList))
        }
    }

    private fun updatePushStallData(bean: StallBean?) {
        viewModelScope.launch {
            mutex.withLock {
                if (bean == null) return@launch
                if (bean.isBid == true) {
                    // 买盘
                    val bidBrokerList = newData.bidBrokerList
                    if (bidBrokerList.isNullOrEmpty()) return@withLock
                    val bidLevelList = bean.bidLevelList
                    if (bidLevelList.isNullOrEmpty()) return@withLock
                    (stallBean.value?.bidLevelList as? MutableList)?.clear()
                    (stallBean.value?.bidLevelList as? MutableList)?.addAll(bidLevelList)
                    val finalList = buildPreferredBrokers(1, bidBrokerList.filterNotNull())
                    pushData.postValue(Pair(1, finalList))


                } else {
                    // 卖盘
                    val askBrokerList = newData.askBrokerList
                    if (askBrokerList.isNullOrEmpty()) return@withLock
                    val askLevelList = bean.askLevelList
                    if (askLevelList.isNullOrEmpty()) return@withLock
                    (stallBean.value?.askLevelList as? MutableList)?.clear()
                    (stallBean.value?.askLevelList as? MutableList)?.addAll(askLevelList)
                    val finalList = buildPreferredBrokers(2, askBrokerList.filterNotNull())
                    pushData.postValue(Pair(2, finalList))
                }
            }
        }
    }


    /**
     * 盘口
     */
    @Synchronized
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOrderBook(wrapper: OrderBookFullNotifyItem) {
        // A restart notice carries no levels, so a full reload is requested instead.
        if (wrapper.isRestart()) {
            loadStallData()
            return
        }
        val orderbookNotify = wrapper.getFullNotify()
        if (orderbookNotify.stockCode != code) return
        // The mutex makes pushes run one at a time, so each one compares against the snapshot left
        // by the previous push on its side.
        viewModelScope.launch(Dispatchers.IO) { mutex.withLock {
            val side = StringUtils2.parseIntOrZero(orderbookNotify.side)
            // Side 0 uses lowestTransaction and every other side uses highestTransaction.
            var map = highestTransaction
            if (side == 0) {
                map = lowestTransaction
            }
            val list = ArrayList<StallDetailBean>()

            val orderbookList = orderbookNotify.orderBookItemNotifyListList
            val mktTmType = orderbookNotify.mktTmType
            if (orderbookList != null && orderbookList.isNotEmpty()) {
                for (bean in orderbookList) {
                    val orderBook = PreferStallDetailBean()
                    orderBook.numberOfOrders = bean.numberOfOrders
                    orderBook.aggregateQuantity0 = bean.quantity
                    orderBook.price = bean.price
                    orderBook.priceLevel = bean.priceLevel
                    // The comparison must run before rebuildQuantityMap, which overwrites the
                    // baseline with this push.
                    orderBook.quantityCompare = compareQuantity(map, bean.price, bean.quantity)
                    list.add(orderBook)
                }
            }
            rebuildQuantityMap(map, list)
            // Publishing switches to the main thread; side 0 is passed on as the buy side.
            withContext(Dispatchers.Main) {
                sendStallUpdate(side == 0, list, mktTmType)
            }
        } }
    }

    /**
     * Replaces the whole baseline with the given levels. Entries with a null price are skipped,
     * and when a price repeats, the later quantity wins.
     */
    private fun rebuildQuantityMap(
        quantityMap: MutableMap<String, Long>, orderBookList: List<StallDetailBean?>?
    ) {
        quantityMap.clear()
        if (orderBookList != null) {
            for (bean in orderBookList) {
                if (bean != null) {
                    val price = bean.price ?: continue
                    quantityMap.put(
                        price, StringUtils2.parseLongOrZero(bean.aggregateQuantity0)
                    )
                }
            }
        }
    }


    /**
     * Keeps the other side from the current stall flow value and replaces only the pushed side, so
     * a one-sided push still publishes a full book.
     */
    private fun sendStallUpdate(
        isBuy: Boolean, orderBookList: List<StallDetailBean>?, mktTmType: Int?
    ) {
        var bidList: List<StallDetailBean>? = null
        var askList: List<StallDetailBean>? = null

        // 先取当前盘口数据
        val stallMerge = getStallFlow()?.value
        val stallBean = stallMerge?.first
        if (stallBean != null) {
            askList = stallBean.askLevelList
            bidList = stallBean.bidLevelList
        }
        // 用推送数据替换对应方向
        if (isBuy) {
            bidList = orderBookList
        } else {
            askList = orderBookList
        }
        // 刷新数据
        val quoteDateValue: StallBean
        // mktTmType -1, -2 and 9 put the levels into the seventh constructor argument, -3 puts
        // them into overnightData, and any other value (including null, which passes all three
        // checks) sets the plain level lists.
        if (mktTmType != -1 && mktTmType != -2 && mktTmType != 9
        ) {
            quoteDateValue = if (mktTmType == -3) {
                StallBean(
                    code, mktTmType.toString(),
                    overnightData = StallPhqBean(null, null, bidList, askList)
                )
            } else {
                StallBean().also {
                    it.securityCode = code
                    it.askLevelList = askList
                    it.bidLevelList = bidList
                    it.mktTmType = mktTmType.toString()
                }
            }

        } else {
            quoteDateValue = StallBean(
                code,
                mktTmType.toString(), null, null, null, null,
                StallPhqBean(null, null, bidList, askList)
            )
        }
        // Marks which side this update replaced.
        quoteDateValue.isBid = isBuy

        logic?.publishStall(quoteDateValue)

    }

    /**
     * 构建经纪数据流
     * @param side 方向；1:买入，其他卖出
     * @param list 数据
     */
    private fun buildPreferredBrokers(side: Int, list: List<BrokerEntity>): List<BrokerEntity> {
        val brokers = list
        // The rewrite only happens in mode "A" and only when the stall has levels for that side;
        // otherwise the list is returned as given.
        if (checkMode == "A") {
            val topBrokerList = ArrayList<BrokerEntity>()
            // 获取对应方向的盘口档位
            val stallBrokerList = stallBean.value?.let {
                if (side == 1) {
                    it.bidLevelList
                } else {
                    it.askLevelList
                }
            }
            // A copy of the levels, so the indexes below read a fixed list even if stallBean's
            // lists are cleared and refilled meanwhile.
            val stList = if (!stallBrokerList.isNullOrEmpty()) {
                ArrayList(stallBrokerList)
            } else {
                null
            }
            // 首项为盘口第一档
            if (!stList.isNullOrEmpty()) {
                // The first output entry is always a "T" entry holding the first price level.
                val topBroker = PreferBrokerEntity()
                topBroker.type = "T"
                topBroker.entity = stList.getOrNull(0)
                topBrokerList.add(topBroker)

                list.forEach { broker ->
                    // 有内容的 S 类型替换为对应档位
                    if (broker.type == "S" && !broker.item.isNullOrEmpty()) {
                        val itemEntity = PreferBrokerEntity()
                        // Index itemOriginal picks the level, e.g. itemOriginal 2 gives the third
                        // level; a null itemOriginal or an index past the end gives a null entity.
                        // "S" entries with null or empty item pass through unchanged.
                        itemEntity.entity = stList.getOrNull(broker.itemOriginal ?: -1)
                        itemEntity.itemOriginal = broker.itemOriginal
                        itemEntity.type = "T"
                        topBrokerList.add(itemEntity)
                    } else {
                        topBrokerList.add(broker)
                    }
                }
                // The result has one more element than the input: the leading top-level entry.
                return topBrokerList
            }
        }
        return brokers
    }

    /**
     * Uses setValue, so it must run on the main thread, which makes checkMode a main-thread-only
     * setter.
     */
    private fun refreshLiveData() {
        val newBean = copyWithPreferred(newData)
        liveData.value = newBean
    }

    /**
     * Each assignment, even of the same value, rebuilds liveData from newData.
     */
    var checkMode: String = "A"
        set(value) {
            field = value
            refreshLiveData()
        }
}
