/*
 * Keeps one merged order book for a stock across several exchanges. getTradeStallsData fetches
 * each exchange's depth into map, and setData merges every cached exchange into one bid list and
 * one ask list. setData sorts them, colours levels by price, computes entrustMax, emits chart
 * lists on chartFlow and returns the snapshot that liveData shows. EventBus pushes replace one
 * side of one exchange's entry and republish through pushData, with dataMutex shared by both
 * paths. Topic subscriptions follow the exchange list and isMerge, so callers unsubscribe with the
 * current topic ids before changing either.
 */
package com.dordevo.quotes.ui.detail.deep

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import callback.ResultCallback
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.quotes.R
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.DeepConfigBean
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.coroutine.convert
import com.draledor.stock.ext.toInt
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import app.push.notify.OrderBookFullNotifyData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * init must run before any fetch, because getTradeStallsData returns at once while stockCode is
 * empty.
 */
class DeepVM(application: Application) : AndroidViewModel(application) {
    /**
     * Snapshot from setData after a fetch or a stall change, holding both sorted sides and
     * entrustMax.
     */
    val liveData: MutableLiveData<StockTradeBean> = MutableLiveData()
    val pushFlow: MutableSharedFlow<StockTradeBean> = MutableSharedFlow()
    /**
     * Snapshot rebuilt after a push; its isBid says which side the push replaced. It uses
     * postValue because the push handler runs on an IO coroutine.
     */
    val pushData: MutableLiveData<StockTradeBean> = MutableLiveData()
    /**
     * Gets the sorted bid and ask lists for the depth chart on every setData. Having no buffer,
     * emit waits for current collectors while setData still holds dataMutex.
     */
    val chartFlow: MutableSharedFlow<StockTradeBean> = MutableSharedFlow()
    val chartData: MutableLiveData<DeepChartBean> = MutableLiveData()

    /**
     * Last depth per exchange: fetches key it by DeepConfigBean.code, pushes by the push's
     * depthOrderBookType. Entries stay until removeExchange drops them, so a failed fetch keeps
     * the earlier data.
     */
    val map: MutableMap<String, StockTradeBean> = ConcurrentHashMap()
    /**
     * Serialises push writes into map with setData's reads. A kotlinx Mutex is not reentrant, so
     * the push handler releases it before it calls setData.
     */
    private val dataMutex = Mutex()

    /**
     * Cycled over distinct bid prices in setData, which indexes 0 to 2, so this list needs at
     * least three entries.
     */
    var buyColor: List<Int> = arrayListOf(
        ResourceUtils.getColor(R.color.qt_deep_buy_color_1),
        ResourceUtils.getColor(R.color.qt_deep_buy_color_2),
        ResourceUtils.getColor(R.color.qt_deep_buy_color_3)
    )
    /**
     * Cycled over distinct ask prices the same way, so it also needs at least three entries.
     */
    var sellColor: List<Int> = arrayListOf(
        ResourceUtils.getColor(R.color.qt_deep_sell_color_1),
        ResourceUtils.getColor(R.color.qt_deep_sell_color_2),
        ResourceUtils.getColor(R.color.qt_deep_sell_color_3)
    )

    var stockCode: String = ""
    var stockType: Int = 0
        private set

    /**
     * Levels requested per exchange; one less than this is the count of blank levels filled in
     * when a push has no items.
     */
    val depthLevels: Int = 40
    /**
     * Only the first stallCount entries of each sorted side count towards entrustMax.
     */
    private var stallCount: Int = 10 //档位

    /**
     * Picks the merge request parameter and whether mergeTopicId or topicId is subscribed.
     */
    var isMerge: Boolean = false
        private set// 合并档位
    var isSpecialStock: Boolean = false
        private set

    /**
     * Copy-on-write, so the forEach loops that subscribe and unsubscribe walk a stable snapshot
     * while other calls add or remove.
     */
    var market = CopyOnWriteArrayList<DeepConfigBean>()

    private val bidVolumeMap = mutableMapOf<String, Long>()
    private val askVolumeMap = mutableMapOf<String, Long>()
    private val askColorMap = mutableMapOf<String, Int>() // 卖盘各档价格：颜色
    private val bidColorMap = mutableMapOf<String, Int>() // 买盘各档价格：颜色

    /**
     * Called with true each time successData publishes liveData.
     */
    var callback: ResultCallback<Boolean>? = null

    // 价高排前，价格相同时，数量大排前
    val sellComparator: Comparator<BuySellEntity> = Comparator<BuySellEntity> {

            // Orders by price descending: when o2 is higher it returns 1, which puts o1 after o2,
            // so 10.1 and 10.3 sort as 10.3 then 10.1. At equal price, entries differing in both
            // marketType and mpid put larger aggregateQuantity first, then mpid descending;
            // otherwise they tie. A null entry sorts first. setData sorts bid lists with it.
            o1, o2 ->
            if(o1 == null && o2 == null) {
                return@Comparator 0
            } else if(o1 == null) return@Comparator -1
            else if(o2 == null) return@Comparator 1
            if(TextFormatUtils.toDoubleOrZero(o2.price) == TextFormatUtils.toDoubleOrZero(o1.price)){
                if(o2.marketType != o1.marketType && o2.mpid != o1.mpid) {
                    if(TextFormatUtils.toDoubleOrZero(o2.aggregateQuantity) == TextFormatUtils.toDoubleOrZero(o1.aggregateQuantity)) {
                        o2.mpid.compareTo(o1.mpid)
                    } else if(TextFormatUtils.toDoubleOrZero(o2.aggregateQuantity) > TextFormatUtils.toDoubleOrZero(o1.aggregateQuantity)) 1 else -1
                } else 0
            } else if(TextFormatUtils.toDoubleOrZero(o2.price) > TextFormatUtils.toDoubleOrZero(o1.price)) 1 else -1
    }

    // 价低排前，价格相同时，数量大排前
    val buyComparator: Comparator<BuySellEntity> = Comparator<BuySellEntity> {

            // Same rules as sellComparator but price ascending, so asks 10.6 and 10.4 sort as 10.4
            // then 10.6. setData sorts ask lists with it.
            o1, o2 ->
            if(o1 == null && o2 == null) {
                return@Comparator 0
            } else if(o1 == null) return@Comparator -1
            else if(o2 == null) return@Comparator 1
            if(TextFormatUtils.toDoubleOrZero(o2.price) == TextFormatUtils.toDoubleOrZero(o1.price)){
                if(o2.marketType != o1.marketType && o2.mpid != o1.mpid) {
                    if(TextFormatUtils.toDoubleOrZero(o2.aggregateQuantity) == TextFormatUtils.toDoubleOrZero(o1.aggregateQuantity)) {
                        o2.mpid.compareTo(o1.mpid)
                    } else if(TextFormatUtils.toDoubleOrZero(o2.aggregateQuantity) > TextFormatUtils.toDoubleOrZero(o1.aggregateQuantity)) 1 else -1
                } else 0
            } else if(TextFormatUtils.toDoubleOrZero(o2.price) > TextFormatUtils.toDoubleOrZero(o1.price)) -1 else 1
    }

    /**
     * 刷新局部
     */
    fun refresh() {
        // Passing true makes successData subscribe every exchange's topic once the data is in.
        getTradeStallsData(true)
    }

    /**
     * 获取数据
     */
    fun getTradeStallsData(isNotifySubscribe: Boolean) {
        if (TextUtils.isEmpty(stockCode)) return
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                // "-3" is sent only when the stock's night session is active and the current
                // session is a night session; otherwise it sends an empty string.
                val type =
                    if (!KmpFunctionUtil.isNightSessionActive(stockCode, stockType.toString()) || !TradeSessionUtil.isNightSession()) "" else "-3"
                val merge = if (isMerge) "1" else "0"
                val list = mutableListOf<StockTradeBean>()
                for (bean in market) {
                    // Each async is awaited at once, so exchanges are fetched one after another in
                    // market order. A failing request gives null and only drops that exchange from
                    // this round.
                    val one = async {
                        try {
                            val observable = ApiLocator.getFuturesApi().getDepthOrderBook(
                                stockCode,
                                bean.code,
                                "0",
                                depthLevels.toString(),
                                merge,
                                type
                            )
                            observable.convert()
                        } catch (e: Exception) {
                            null
                        }
                    }
                    val data = one.await()
                    if (data != null) {
                        // Every level is stamped with its exchange's marketType, or "" if missing,
                        // so levels stay distinguishable after setData merges exchanges; the
                        // comparators' tie rules read it.
                        val nd = data.marketType ?: ""
                        data.bidLevelList?.forEach { item -> item.marketType = nd }
                        data.askLevelList?.forEach { item -> item.marketType = nd }
                        map[bean.code] = data
                        list.add(data)
                    }
                }
                list
            }
            // Runs on Main after the IO block ends, so every successful response is already in map
            // when setData reads it.
            successData(isNotifySubscribe)
        }
    }

    /**
     * 切换合并档位
     */
    fun switchMerge(isMerge: Boolean) {
        // Must come before the flag changes: unsubscribeAll picks topic ids from isMerge, so the
        // old ids would otherwise stay subscribed. refresh then refetches and subscribes the new
        // ids.
        unsubscribeAll()
        this.isMerge = isMerge
        refresh()
    }

    /**
     * 重置档位
     */
    fun resetStall(stallCount: String?) {
        // No network call; the snapshot is rebuilt from the cached map so entrustMax uses the new
        // stall count.
        this.stallCount = stallCount.toInt()
        viewModelScope.launch(Dispatchers.IO) {
            val bean = setData()
            withContext(Dispatchers.Main) {
                liveData.value = bean
            }
        }
    }

    /**
     * Builds the snapshot on IO, then on Main publishes it and calls callback. It subscribes only
     * when the caller asks and AppConfig.isDisabled() returns true, parsing each topic id with
     * parseIntOrZero.
     */
    fun successData(isNotifySubscribe: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = setData()
            withContext(Dispatchers.Main) {
                liveData.value = bean
                callback?.onResult(true)
                // 添加订阅
                if (AppConfig.isDisabled() && isNotifySubscribe) {
                    market.forEach { bean ->
                        val merge = if (isMerge) bean.mergeTopicId else bean.topicId
                        TopicSubscriber.ofCodeWithType(
                            StockCodeBean(stockCode, stockType),
                            TextFormatUtils.parseIntOrZero(merge)
                        ).subscribe(this@DeepVM)
                    }
                }
            }
        }
    }

    /**
     * 添加交易所
     * @param configBean DeepConfigBean
     */
    fun addExchange(configBean: DeepConfigBean) {
        // Fetches with false so exchanges already in the list are not subscribed again, then
        // subscribes just the added one.
        market.add(configBean)
        getTradeStallsData(false)
        val merge = if (isMerge) configBean.mergeTopicId else configBean.topicId
        TopicSubscriber.ofCodeWithType(
            StockCodeBean(stockCode, stockType),
            TextFormatUtils.parseIntOrZero(merge)
        ).subscribe(this)
    }

    /**
     * 初始化数据
     */
    fun init(
        code: String?,
        type: Int,
        market: List<DeepConfigBean>,
        isMerge: Boolean,
        stall: String?
    ) {
        // A null code becomes "", which turns later fetches into no-ops. init fetches nothing; the
        // caller must call refresh.
        stockCode = code ?: ""
        stockType = type
        // Runs with the previous exchange list and merge flag but with the stockCode and stockType
        // set just above.
        unsubscribeAll()
        this.market.clear()
        this.market.addAll(market)
        this.isMerge = isMerge
        this.stallCount = stall.toInt()
        this.isSpecialStock = KmpFunctionUtil.isInNightSession(code, stockType.toString())
    }

    /**
     * EventBus delivers on a background thread; the work moves into viewModelScope, so it stops
     * when the ViewModel is cleared.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveOrderBook(wrapper: OrderBookFullNotifyData) {
        viewModelScope.launch(Dispatchers.IO) {
            // Pushes are ignored for a night-session stock during a night session when
            // hasPermissionR() is true.
            if (isSpecialStock && TradeSessionUtil.isNightSession() && QuotesPermissionUtil.hasPermissionR()) {
                return@launch
            }
            // A push without a message triggers a full refetch and resubscribe.
            if (wrapper.message == null) {
                refresh()
                return@launch
            }
            val notifyData = wrapper.message
            if (notifyData.stockCode != stockCode) return@launch
            val marketType = notifyData.depthOrderBookType
            if (marketType.isNullOrEmpty()) return@launch
            // A side of 0, or one that does not parse, means bid; any other number means ask.
            val isBid = TextFormatUtils.parseIntOrZero(notifyData.side) == 0
            val items = mutableListOf<BuySellEntity>()
            val itemList = notifyData.orderBookItemNotifyListList
            if (!itemList.isNullOrEmpty()) {
                itemList.forEach {
                    items.add(BuySellEntity().apply {
                        // The order count goes through parseIntOrZero, so "" becomes "0".
                        this.numberOfOrders = TextFormatUtils.parseIntOrZero(it.numberOfOrders).toString()
                        setAggregateQuantity(it.quantity)
                        setPrice(it.price)
                        this.priceLevel = it.priceLevel
                        this.mpid = it.mpId
                        this.marketType = marketType
                    })
                }
            } else {
                // 无档位数据时填充空档位
                for (i in 1 until depthLevels) {
                    val item = BuySellEntity()
                    items.add(item)
                }
            }
            dataMutex.withLock {
            // Creates an empty bean if this exchange isn't cached yet. Only the pushed side is
            // replaced and the other side is kept.
            val bean = map[marketType] ?: StockTradeBean()
            if (isBid) {
                bean.bidLevelList = items
            } else {
                bean.askLevelList = items
            }
            map[marketType] = bean
            }
            // Called after the lock is released, since setData takes the same mutex.
            val reference = setData()
            // Set after setData, which copies isBid from whichever map entry it reads last.
            reference.isBid = isBid
            pushData.postValue(reference)
        }
    }

    /**
     * 移除交易所
     * @param configBean DeepConfigBean
     */
    fun removeExchange(configBean: DeepConfigBean) {
        // Unsubscribes while the removed exchange is still in market, so its topic is released
        // too. The refetch below resubscribes the exchanges that remain.
        unsubscribeAll()
        // map.remove runs for every matching code, but index ends at the last match, and only that
        // entry leaves market.
        var index = -1
        market.forEachIndexed { i, bean ->
            if (bean.code == configBean.code) {
                map.remove(bean.code)
                index = i
            }
        }
        if (index >= 0) {
            market.removeAt(index)
        }
        getTradeStallsData(true)
    }

    /**
     * Holds dataMutex throughout. isBid and preClosePrice on the result come from the last entry
     * the ConcurrentHashMap iteration reaches.
     */
    suspend fun setData(): StockTradeBean {
        dataMutex.withLock {
        val list = mutableListOf<StockTradeBean>()
        val out = StockTradeBean()
        map.forEach {
            val item = it.value
            if (item != null) {
                list.add(item)
                out.isBid = item.isBid
                out.preClosePrice = item.preClosePrice
            }
        }
        // The chart lists hold the same entity objects as buyList and sellList, so colours set
        // below show in the chart data too.
        val echartsBuyList = mutableListOf<BuySellEntity>()
        val echartsSellList = mutableListOf<BuySellEntity>()
        val buyList = mutableListOf<BuySellEntity>()
        val sellList = mutableListOf<BuySellEntity>()
        //有的市场没买，有的市场没卖
        list.forEach {
            if (!CollectionUtils2.isEmptyCollection(it.askLevelList)) {
                sellList.addAll(it.askLevelList)
                echartsSellList.addAll(it.askLevelList)
            }
            if (!CollectionUtils2.isEmptyCollection(it.bidLevelList)) {
                buyList.addAll(it.bidLevelList)
                echartsBuyList.addAll(it.bidLevelList)
            }
        }
        //合并档位
        if (isMerge) {
            val existingPrices = HashSet<String>()
            val buyDeep = ArrayList<BuySellEntity>()
            buyList.forEach { item ->
                if (existingPrices.add(item.price)) {
                    buyDeep.add(item)
                }
            }
            val existingSellPrices = HashSet<String>()
            val sellDeep = ArrayList<BuySellEntity>()
            sellList.forEach { item ->
                if (existingSellPrices.add(item.price)) {
                    sellDeep.add(item)
                }
            }
        }
        // 构造订单深度图需要排序的买盘和卖盘
        try {
            // Bids end up highest price first and asks lowest price first. An exception from
            // sorting is swallowed, so the lists are still published.
            buyList.sortWith(sellComparator)
            echartsBuyList.sortWith(sellComparator)
            sellList.sortWith(buyComparator)
            echartsSellList.sortWith(buyComparator)
        } catch (e: Exception) {
        }
        // A colour is taken only for a price not seen yet, so the same price from several
        // exchanges shares one. For example, bids at 10.5, 10.5, 10.4, 10.3, 10.2 get colours 1,
        // 1, 2, 3, 1.
        var buyIndex = 0 // 颜色下标，0-2循环
        var sellIndex = 0 // 颜色下标，0-2循环
        // Shared by both sides, so entrustMax is the largest originalNumber among the first
        // stallCount bids and the first stallCount asks. With stallCount 5, a 9000 on the sixth
        // bid is ignored.
        var maxWaitTrade = 0.0 // 前stallCount档中的最大委托量
        // Cleared on each run, so colours restart from the best price every time.
        bidColorMap.clear()
        askColorMap.clear()
        buyList.forEachIndexed { index, entity ->
            val price = entity.price
            val number = entity.originalNumber
            if (maxWaitTrade < number && index < stallCount) {
                maxWaitTrade = number
            }
            val colorType = bidColorMap[price]
            if (colorType != null) {
                entity.color = colorType
            } else {
                val color = buyColor[buyIndex]
                entity.color = color
                bidColorMap[price] = color
                if (++buyIndex == 3) {
                    buyIndex = 0
                }
            }
        }
        sellList.forEachIndexed { index, entity ->
            val price = entity.price
            val number = entity.originalNumber
            if (maxWaitTrade < number && index < stallCount) {
                maxWaitTrade = number
            }
            val colorType = askColorMap[price]
            if (colorType != null) {
                entity.color = colorType
            } else {
                val color = sellColor[sellIndex]
                entity.color = color
                askColorMap[price] = color
                if (++sellIndex == 3) {
                    sellIndex = 0
                }
            }
        }
        out.bidLevelList = buyList
        out.askLevelList = sellList
        out.entrustMax = maxWaitTrade
        // A separate bean carrying only the two chart lists, without entrustMax or preClosePrice.
        val trade = StockTradeBean()
        trade.bidLevelList = echartsBuyList
        trade.askLevelList = echartsSellList
        chartFlow.emit(trade)
        return out
        }
    }

    /**
     * 解除所有订阅
     */
    fun unsubscribeAll() {
        // Topic ids come from the current isMerge and market, so call this before changing either.
        market.forEach { bean ->
            val merge = if (isMerge) bean.mergeTopicId else bean.topicId
            TopicSubscriber.ofCodeWithType(
                StockCodeBean(stockCode, stockType),
                TextFormatUtils.parseIntOrZero(merge)
            ).unsubscribe(this)
        }
    }
}
