/*
 * Holds the order book (bid and ask levels) for one crypto security and turns it into sorted,
 * coloured rows for the page. loadStallData fetches a full snapshot, and EventBus order-book
 * pushes replace one side at a time. Both write into map under its lock, and both end in setData,
 * which merges, sorts, colours and sizes the rows. Results go out through liveData (snapshots and
 * stall-level changes), pushData (push updates) and chartFlow (the same lists, for a chart).
 * initialize must run first, because it sets the code and type used by the request, the push
 * filter and the topic subscription.
 */
package com.hs.quotes.detail.stall.quote

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callback.ResultCallback
import com.hs.kmp.baselib.utils.formatRoundedSeparated
import com.hs.kmp.biz.constant.CRYPTO
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyTradeConfigBean
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.detail.BuySellLogic
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.biz.quote.biz.stall.bean.StallBean
import com.hs.kmp.biz.quote.biz.stall.bean.StallDetailBean
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.quotes.common.util.AccountOpenChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.protobuf.notify.OrderBookItemNotifyProto
import com.dordevo.quotes.R
import com.dordevo.quotes.bean.PreferStallDetailBean
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.hs.kmp.baselib.utils.toDoubleOrZero
import com.draledor.common.tools.toIntOrZero
import com.draledor.stock.bean.DeepConfigBean
import com.draledor.stock.bean.UserExtInfoBean
import com.draledor.stock.ext.toInt
import com.draledor.stock.net.api.UserExtInfoApi
import com.draledor.stock.tool.LoginStateUtil
import app.push.notify.OrderBookFullNotifyItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.CopyOnWriteArrayList

class CryptoStallVM(application: Application) : AndroidViewModel(application) {
    private val liveData = MutableLiveData<StallBean?>()
    private val pushFlow = MutableSharedFlow<StallBean?>()
    private val pushData = MutableLiveData<StallBean?>()
    private val chartFlow = MutableSharedFlow<StallBean>()
    /**
     * Order-book state keyed by stock code. It is read and written from IO coroutines and from the
     * EventBus async thread, so every access in this class holds synchronized(map).
     */
    private val map: MutableMap<String, StallBean?> = HashMap()
    /**
     * Three colours that setData cycles through for bid rows. It indexes positions 0 to 2, so any
     * list passed to setBuyColor needs at least three entries.
     */
    private var buyColor: MutableList<Int> = mutableListOf(
        ResourceUtils.getColor(R.color.qt_deep_buy_color_1),
        ResourceUtils.getColor(R.color.qt_deep_buy_color_2),
        ResourceUtils.getColor(R.color.qt_deep_buy_color_3)
    )
    /**
     * Three colours cycled for ask rows, with the same size rule as buyColor.
     */
    private var sellColor: MutableList<Int> = mutableListOf(
        ResourceUtils.getColor(R.color.qt_deep_sell_color_1),
        ResourceUtils.getColor(R.color.qt_deep_sell_color_2),
        ResourceUtils.getColor(R.color.qt_deep_sell_color_3)
    )
    private var stockCode = ""
    private var stockType = 0
    /**
     * Count used to build blank rows when a push carries an empty list: 1 until 40 gives 39 rows.
     */
    private var depth = 40
    /**
     * Only the first stallLevel rows of each side can set entrustMax in setData.
     */
    private var stallLevel = 10
    private var market: CopyOnWriteArrayList<DeepConfigBean> = CopyOnWriteArrayList()
    private val lastQuantities: MutableMap<String, Long> = HashMap()
    private val lastVolumes: MutableMap<String, Long> = HashMap()
    private val sellColorMap = HashMap<String, Int>()
    private val buyColorMap = HashMap<String, Int>()
    private var callback: ResultCallback<Boolean?>? = null
    private var restricted = false
    /**
     * Digits used to format quantities. It is replaced in initialize and stays 2 until then.
     */
    private var precision: Int = 2

    private fun formatWithPrecision(value: String?): String = formatRoundedSeparated(value, precision)

    fun getCallback(): ResultCallback<Boolean?>? = this.callback

    fun getStockType(): Int = this.stockType

    fun isRestricted(): Boolean = this.restricted

    fun getDepth(): Int = this.depth

    /**
     * Does nothing while stockCode is empty, so no request is made and nothing is published.
     */
    fun loadStallData(push: Boolean) {
        if (!TextUtils.isEmpty(this.stockCode)) {
            viewModelScope.launch(Dispatchers.IO) {
                // Order book snapshot, read from cache first and then from the server
                val stallBean: StallBean? = try {
                    DcInstanceHolder.suspendRequest<StallBean>(
                        HSAppUrl.GlobalHq,
                        FinancialNetExtension.addApiPrefix("/base/hq/queryOrderBooks", getStockType().toString()),
                        mapOf("securityCode" to getStockCode(), "dataType" to getStockType()),
                        null,
                        DcReadStrategyType.CACHE_SERVER,
                        true
                    )
                } catch (_: Exception) {
                    null
                }
                // Keeps the raw quantity in aggregateQuantity0 before overwriting
                // aggregateQuantity with the rounded, separated text, because setData parses the
                // raw value to find the largest row.
                stallBean?.let { bean ->
                    bean.askLevelList?.forEach { detail ->
                        detail?.aggregateQuantity0 = detail?.aggregateQuantity
                        detail?.aggregateQuantity = formatWithPrecision(detail?.aggregateQuantity0)
                    }
                    bean.bidLevelList?.forEach { detail ->
                        detail?.aggregateQuantity0 = detail?.aggregateQuantity
                        detail?.aggregateQuantity = formatWithPrecision(detail?.aggregateQuantity0)
                    }
                }
                // A failed or empty request leaves the previous snapshot in map. publishSuccess
                // still runs and republishes whatever map holds.
                if (stallBean != null) synchronized(map) { map[getStockCode()] = stallBean }
                publishSuccess(push)
            }
        }
    }

    fun refreshStall() {
        loadStallData(true)
    }

    /**
     * The code and type must be assigned before registerListener, which subscribes with the
     * current values.
     */
    fun initialize(stockCode: String?, stockType: Int, stall: String?) {
        this.stockCode = stockCode ?: ""
        this.stockType = stockType
        this.registerListener()
        this.stallLevel = stall.toInt()
        this.restricted = KmpFunctionUtil.isInNightSession(stockCode, this.stockType.toString())
        this.precision = CryptocurrencyUtil.getBaseAssetPrecisionDigits(stockCode)
        this.buySellLogic = BuySellLogic(stockCode, this.stockType.toString(), viewModelScope)
    }

    /**
     * Changes how many rows count toward entrustMax and rebuilds from map without a new request.
     */
    fun resetStall(stall: String?) {
        this.stallLevel = stall.toInt()
        viewModelScope.launch(Dispatchers.IO) {
            val data = setData()
            withContext(Dispatchers.Main) {
                liveData.value = data
            }
        }
    }

    fun setCallback(resultCallback: ResultCallback<Boolean?>?) {
        this.callback = resultCallback
    }

    /**
     * The first three checks fail with the same qt_crypto_no1 message: no trade config, no login
     * token, or no opened crypto account. Only when all three pass is the user info fetched, and
     * the result then arrives asynchronously through checkPiPermission.
     */
    fun checkTradingAllowed(callback: ResultCallback<Pair<Boolean?, String?>?>?) {
        val tradingConfig = CryptocurrencyUtil.getTradeConfig(this.stockCode)
        if (tradingConfig == null) {
            callback?.onResult(Pair(false, ResourceUtils.getStringById(R.string.qt_crypto_no1)))
            return
        }
        if (LoginStateUtil.isTokenEmpty()) {
            callback?.onResult(Pair(false, ResourceUtils.getStringById(R.string.qt_crypto_no1)))
            return
        }
        if (!AccountOpenChecker.isAccountOpened(CRYPTO.CRYPTO_ALL.dataType.toIntOrZero())) {
            callback?.onResult(Pair(false, ResourceUtils.getStringById(R.string.qt_crypto_no1)))
            return
        }
        UserExtInfoApi.getUserExtInfoBean { userExtInfo ->
            checkPiPermission(callback, tradingConfig, userExtInfo)
        }
    }

    private fun checkPiPermission(
        callback: ResultCallback<Pair<Boolean?, String?>?>?,
        tradingConfig: CryptocurrencyTradeConfigBean,
        userExtInfo: UserExtInfoBean?
    ) {
        // PI users are always allowed, with an empty message. Anyone else gets qt_crypto_no2
        // whether allowed or not. For example, allowedPiOnly "Y" gives (false, message), while "N"
        // gives (true, message).
        if (userExtInfo != null && userExtInfo.isPI()) {
            callback?.onResult(Pair(true, ""))
        } else {
            val disabled = tradingConfig.allowedPiOnly == "Y"
            callback?.onResult(Pair(!disabled, ResourceUtils.getStringById(R.string.qt_crypto_no2)))
        }
    }

    fun getBuyColor(): MutableList<Int> = this.buyColor

    fun getBuyComparator(): Comparator<StallDetailBean?> = this.buyComparator

    fun getChartFlow(): MutableSharedFlow<StallBean> = this.chartFlow

    fun getLiveData(): MutableLiveData<StallBean?> = this.liveData

    fun getMap(): MutableMap<String, StallBean?> = this.map

    fun getMarket(): CopyOnWriteArrayList<DeepConfigBean> = this.market

    fun getPushData(): MutableLiveData<StallBean?> = this.pushData

    fun getPushFlow(): MutableSharedFlow<StallBean?> = this.pushFlow

    fun getSellColor(): MutableList<Int> = this.sellColor

    fun getSellComparator(): Comparator<StallDetailBean?> = this.sellComparator

    fun getStockCode(): String = this.stockCode

    /**
     * Runs on an EventBus background thread, then moves the work to an IO coroutine.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveOrderBook(wrapper: OrderBookFullNotifyItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // Drops the push when the security is restricted, a night session is on, and the user
            // holds the overnight permission.
            if (isRestricted() && TradeSessionUtil.isNightSession() && QuotesPermissionUtil.hasUsOvernightPermission()) return@launch
            // A restart notice triggers a full snapshot reload instead of applying a partial list.
            if (wrapper.isRestart()) {
                refreshStall()
                return@launch
            }
            val notify = wrapper.getFullNotify()
            // Pushes for any other security are ignored.
            if (notify.stockCode != getStockCode()) return@launch
            // Side 0 is the bid side; every other value is treated as the ask side.
            val isBid = TextFormatUtils.parseInt(notify.side) == 0
            val details = mutableListOf<StallDetailBean>()
            val list = notify.orderBookItemNotifyListList
            if (!list.isNullOrEmpty()) {
                list.forEach { itemNotify: OrderBookItemNotifyProto.OrderBookItemNotify ->
                    val detail = PreferStallDetailBean()
                    detail.numberOfOrders = itemNotify.numberOfOrders
                    detail.aggregateQuantity0 = itemNotify.quantity
                    detail.aggregateQuantity = formatWithPrecision(itemNotify.quantity)
                    detail.price = itemNotify.price
                    detail.priceLevel = itemNotify.priceLevel
                    details.add(detail)
                }
            } else {
                // An empty list replaces that side with blank rows instead of clearing it.
                for (i in 1 until getDepth()) details.add(StallDetailBean())
            }
            synchronized(map) {
                // With no snapshot yet, a new StallBean holding only the pushed side is stored.
                val stall = map[getStockCode()] ?: StallBean()
                if (isBid) stall.bidLevelList = details else stall.askLevelList = details
                map[getStockCode()] = stall
            }
            val data = setData()
            // Tells the observer of pushData which side this update replaced.
            data.isBid = isBid
            pushData.postValue(data)
        }
    }

    /**
     * If several market entries share the code, index ends on the last match, and only that entry
     * is removed. The code's map entry is removed before the reload.
     */
    fun removeExchange(configBean: DeepConfigBean) {
        this.registerListener()
        var index = -1
        var i = 0
        market.forEach {  config2 ->
            if (config2.code == configBean.code) {
                synchronized(map) { map.remove(config2.code) }
                index = i
            }
            i++
        }
        if (index >= 0) {
            market.removeAt(index)
        }
        this.loadStallData(true)
    }

    fun setBuyColor(k: MutableList<Int>) {
        this.buyColor = k
    }

    fun setMarket(r: CopyOnWriteArrayList<DeepConfigBean>) {
        this.market = r
    }

    fun setSellColor(l: MutableList<Int>) {
        this.sellColor = l
    }

    fun setStockCode(m: String) {
        this.stockCode = m
    }

    /**
     * Uses the current stockCode and stockType, so unsubscribe must run with the same values to
     * remove this subscription. Call it before setStockCode changes the code.
     */
    fun registerListener() {
        TopicSubscriber.ofCodeWithType(StockCodeBean(this.stockCode, this.stockType), 17).subscribe(this)
    }

    fun unsubscribe() {
        TopicSubscriber.ofCodeWithType(StockCodeBean(this.stockCode, this.stockType), 17).unsubscribe(this)
    }

    /** The page's listener for the feed's state (alive, message); nothing in this app reports one yet. */
    private var statusObserver: ((Pair<Boolean, String>) -> Unit)? = null

    /**
     * Holds one observer; each call replaces the previous one.
     */
    fun observeStatus(observer: (Pair<Boolean, String>) -> Unit) {
        statusObserver = observer
    }

    /**
     * Orders by descending price, then descending quantity, with null rows first. setData uses it
     * to sort bids.
     */
    private val sellComparator = Comparator { bean1: StallDetailBean?, bean2: StallDetailBean? ->
        compareBidLevels(bean1, bean2)
    }

    /**
     * Orders by ascending price, then descending quantity, with null rows first. setData uses it
     * to sort asks.
     */
    private val buyComparator = Comparator { bean1: StallDetailBean?, bean2: StallDetailBean? ->
        compareAskLevels(bean1, bean2)
    }

    private fun compareBidLevels(o1: StallDetailBean?, o2: StallDetailBean?): Int {
        if (o1 == null && o2 == null) return 0
        if (o1 == null) return -1
        if (o2 == null) return 1
        val byPrice = TextFormatUtils.parseDouble(o2.price).compareTo(TextFormatUtils.parseDouble(o1.price))
        return if (byPrice != 0) byPrice else TextFormatUtils.parseDouble(o2.aggregateQuantity).compareTo(TextFormatUtils.parseDouble(o1.aggregateQuantity))
    }

    private fun compareAskLevels(o1: StallDetailBean?, o2: StallDetailBean?): Int {
        if (o1 == null && o2 == null) return 0
        if (o1 == null) return -1
        if (o2 == null) return 1
        val byPrice = TextFormatUtils.parseDouble(o1.price).compareTo(TextFormatUtils.parseDouble(o2.price))
        return if (byPrice != 0) byPrice else TextFormatUtils.parseDouble(o2.aggregateQuantity).compareTo(TextFormatUtils.parseDouble(o1.aggregateQuantity))
    }

    /**
     * Merges the current code's levels, sorts them, assigns colours and computes entrustMax, all
     * under the map lock. chartFlow is emitted only after the lock is released, since Kotlin does
     * not allow suspending inside synchronized.
     */
    suspend fun setData(): StallBean {
        val bean: StallBean = StallBean()
        val chartBean = StallBean()
        synchronized(map) {
        val beans = mutableListOf<StallBean>()
        for (entry in map.entries) {
            val stall = entry.value
            // Only the entry for the current stockCode is merged, and its isBid and preClosePrice
            // are copied onto the result.
            if (stall != null && entry.key == stockCode) {
                beans.add(stall)
                bean.isBid = stall.isBid
                bean.preClosePrice = stall.preClosePrice
            }
        }
        val asks = mutableListOf<StallDetailBean>()
        val bids = mutableListOf<StallDetailBean>()
        beans.forEach {stall ->
            if (!CollectionUtils2.isEmptyCollection(stall.askLevelList)) { asks.addAll(stall.askLevelList!!) }
            if (!CollectionUtils2.isEmptyCollection(stall.bidLevelList)) { bids.addAll(stall.bidLevelList!!) }
        }
        // Any exception thrown while sorting is swallowed, so the lists are still published.
        try {
            bids.sortWith(sellComparator)
            asks.sortWith(buyComparator)
        } catch (_: Exception) {
        }
        // Colours are keyed by price and rebuilt on every call. A repeated price reuses its
        // colour, and new prices take the next of three. For example, bids at 10, 9, 8 and 7 get
        // colours 0, 1, 2 and 0.
        buyColorMap.clear()
        sellColorMap.clear()
        var colorIndex = 0
        // Shared across both sides and never reset between them. For example, with stallLevel 10,
        // a bid of 5 at row 3 and an ask of 8 at row 12 give entrustMax 5.
        var maxQty = 0.0
        bids.forEachIndexed { idx, bid ->
            val price = bid?.price
            val qty = bid?.aggregateQuantity0.toDoubleOrZero()
            if (maxQty < qty && idx < stallLevel) maxQty = qty
            val cached = buyColorMap[price]
            if (cached != null) {
                bid?.color = cached
            } else {
                val color = buyColor[colorIndex]
                bid?.color = color
                buyColorMap[price ?: ""] = color
                colorIndex++
                if (colorIndex == 3) colorIndex = 0
            }
        }
        colorIndex = 0
        asks.forEachIndexed { idx, ask ->
            val price = ask?.price
            val qty = ask?.aggregateQuantity0.toDoubleOrZero()
            if (maxQty < qty && idx < stallLevel) maxQty = qty
            val cached = sellColorMap[price]
            if (cached != null) {
                ask?.color = cached
            } else {
                val color = sellColor[colorIndex]
                ask?.color = color
                sellColorMap[price ?: ""] = color
                colorIndex++
                if (colorIndex == 3) colorIndex = 0
            }
        }
        bean.bidLevelList = bids
        bean.askLevelList = asks
        bean.entrustMax = maxQty
        chartBean.bidLevelList = bids
        chartBean.askLevelList = asks
        }
        // A shared flow with no subscribers does not hold the value, so a collector that starts
        // later only sees later emissions.
        chartFlow.emit(chartBean)
        return bean
    }

    /**
     * The live data is set on the main thread. Only when push is true and AppConfig.isDisabled()
     * returns true does it also report success to the callback and resubscribe to the topic.
     */
    private suspend fun publishSuccess(push: Boolean) {
        val bean = setData()
        withContext(Dispatchers.Main) {
            liveData.value = bean
            if (AppConfig.isDisabled() && push) {
                getCallback()?.onResult(true)
                TopicSubscriber.ofCodeWithType(StockCodeBean(getStockCode(), getStockType()), 17).subscribe(this@CryptoStallVM)
            }
        }
    }

    private var buySellLogic: BuySellLogic? = null
}
