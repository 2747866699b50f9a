/*
 * Keeps a live order book for one stock code from push messages. init sets the code and stock
 * type, and subscribe and unsubscribe register this object on the topic for getMarketType(). Each
 * matching message becomes a level list on a single-threaded IO dispatcher. Each level is marked
 * against the previous snapshot of the same side, and the list is then published on the main
 * thread through pushData and bidPrice or askPrice. Subclasses hook in through onOrderBookError,
 * onOrderBookUpdated and getMarketType.
 */
package com.draledor.stock.ui.quotes.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.protobuf.notify.OrderBookFullNotifyProto
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.StallBuySellEntity
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.ui.quotes.NoStickMutableLiveData
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity
import app.push.notify.OrderBookFullNotifyItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class StallVM(application: Application) : AndroidViewModel(application){
    private var stockType: Int = 0
    /**推送过来的交易信息*/
    val pushData: NoStickMutableLiveData<StockTradeBean> = NoStickMutableLiveData()
    /**十档买入*/
    val bidPrice: NoStickMutableLiveData<String> = NoStickMutableLiveData()
    /**十档卖出*/
    val askPrice: NoStickMutableLiveData<String> = NoStickMutableLiveData()
    var code: String = ""
    /**
     * Keyed by price string and rebuilt by fillLevels after every snapshot, so each map holds only
     * the latest message for its side.
     */
    private val bidLevels: MutableMap<String, Long> = HashMap()
    private val askLevels: MutableMap<String, Long> = HashMap()

    /** Runs order book snapshots one at a time, in the order they arrive. */
    private val orderBookDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * The map is cleared first, so prices missing from the new snapshot drop out. A null list just
     * empties the map, and a repeated price keeps its last quantity.
     */
    private fun fillLevels(map: MutableMap<String, Long>, data: List<BuySellEntity>?) {
        map.clear()
        if (data != null) {
            for (entity in data) {
                map[entity.price] = StringUtils2.parseLongOrZero(entity.aggregateQuantity)
            }
        }
    }

    /**
     * The current pushData bean is reused when present, so a bid update keeps the previous ask
     * list and the reverse. isBid records which side changed, and bidPrice or askPrice is set
     * before pushData.
     */
    private fun updateOrderBook(bid: Boolean, data: List<BuySellEntity>) {
        val bean = pushData.value ?: StockTradeBean()
        bean.isBid = bid
        if (bid) {
            bean.bidLevelList = data
            bidPrice.value = bean.buyFirstPrice
        } else {
            bean.askLevelList = data
            askPrice.value = bean.sellFirstPrice
        }
        pushData.value = bean
    }

    /** Compares a level's new quantity with the previously stored one: 1 larger, -1 smaller, 0 same or unknown. */
    private fun compareQuantity(map: Map<String, Long>, price: String, quantity: String): Int {
        // For example, with 300 stored at price "10.5", a new quantity "500" gives 1. A price not
        // yet stored gives 0.
        val current = StringUtils2.parseLongOrZero(quantity)
        val previous = map[price]
        if (previous != null) {
            if (current > previous) return 1
            else if (current < previous) return -1
        }
        return 0
    }

    open fun onOrderBookError() {
    }

    open fun getMarketType(): Int = 17

    open fun onOrderBookUpdated(
        entity: BuySellEntity?,
        sourceTime: String?,
        sourcePushTime: String?,
        sourceGetTime: String?,
    ){}

    fun subscribe() {
        if (AppConfig.isDisabled()) {
            TopicSubscriber.ofCodesWithType(
                getMarketType(), StockCodeBean(code, stockType)
            ).subscribe(this)
        }
    }

    /**
     * A null code becomes an empty string. Call this before subscribe, because the subscription is
     * built from code and stockType.
     */
    fun init(code: String?, stockType: Int) {
        this.code = code ?: ""
        this.stockType = stockType
    }

    @Synchronized
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveOrderBook(wrapper: OrderBookFullNotifyItem) {
        if (!wrapper.isAvailable) {
            onOrderBookError()
            return
        }
        val notify: OrderBookFullNotifyProto.OrderBookFullNotify = wrapper.message
        // Messages for other codes on the same topic are ignored.
        if (notify.stockCode != code) {
            return
        }
        viewModelScope.launch(orderBookDispatcher) {
            // A side of 0 means bid; any other parsed value is treated as ask.
            val isBid  = StringUtils2.parseIntOrZero(notify.side) == 0
            val map = if (isBid) bidLevels else askLevels
            val list: MutableList<BuySellEntity> = ArrayList()
            val items = notify.orderBookItemNotifyListList
            if (items != null && items.isNotEmpty()) {
                for (item in items) {
                    val entity: BuySellEntity = StallBuySellEntity()
                    entity.numberOfOrders = StringUtils2.parseIntOrZero(item.numberOfOrders).toString()
                    entity.aggregateQuantity = item.quantity
                    entity.price = item.price
                    entity.priceLevel = item.priceLevel
                    // The comparison reads the map before fillLevels overwrites it, so the result
                    // is relative to the previous snapshot of the same side.
                    entity.quantityCompare = compareQuantity(map, item.price, item.quantity)
                    list.add(entity)
                }
                val lastIndex = list.size - 1
                if (lastIndex >= 0) {
                    // The last level, in message order, is passed on together with the source
                    // timestamps.
                    onOrderBookUpdated(
                        list[lastIndex],
                        notify.sourceTime, notify.sourcePushTime, notify.sourceRecvTime)
                }
            }
            // This also runs when the item list is empty, which clears that side's stored levels
            // and publishes an empty list.
            fillLevels(map, list)
            withContext(Dispatchers.Main) { updateOrderBook(isBid, list) }
        }
    }

    open fun unsubscribe() {
        TopicSubscriber.ofCodesWithType(
            getMarketType(), StockCodeBean(code, stockType)
        ).unsubscribe(this)
    }

    fun getStockType(): Int = stockType
}
