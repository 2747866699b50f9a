/*
 * Extends SimpleQuotationVM so that every stock subscribed for quotes also gets order-book pushes,
 * which rewrite a price on its entry in the shared map and repost that map. The subscribe and
 * unsubscribe overrides always handle the order book and call the statistics logic in super only
 * while statisticsEnabled is true. US option combos are kept off the socket and sent to the timer
 * path instead. EventBus delivers both kinds of push on background threads, and @Synchronized on
 * both handlers makes them take turns on this instance.
 */
package com.dordevo.trade.floatball

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.push.protobuf.notify.OrderBookFullNotifyProto
import com.dordevo.trade.common.vm.SimpleQuotationVM
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.setValueAnyway
import app.log.Logger
import app.push.notify.OrderBookFullNotifyItem
import app.push.notify.StatisticsNotifyAltData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuotesWithBookerVM(application: Application) : SimpleQuotationVM(application) {

    //为 false 时不再订阅/取消订阅统计推送，只处理买卖档
    private var statisticsEnabled = true


    /**
     * Only stocks already present in map are touched; a push for any other code is logged and
     * dropped. Only the first level is read, and an empty level list still reposts the unchanged
     * map.
     */
    private fun updateOrderBook(orderBookFullNotify: OrderBookFullNotifyProto.OrderBookFullNotify) {
        Logger.info("book_socket", "收到买卖档数据推送->" + orderBookFullNotify.stockCode)
        map[orderBookFullNotify.stockCode]?.let { entity ->
            Logger.info("book_socket", "更新列表中的数据->" + orderBookFullNotify.stockCode)
            val dir = StringUtils2.parseIntOrZero(orderBookFullNotify.side)
            val isAsk = dir == 0
            orderBookFullNotify.orderBookItemNotifyListList.let { levels ->
                if (levels.isNotEmpty()) {
                    val bookData = levels[0]
                    bookData?.let {
                        if (isAsk) {
                            entity.bidPrice = bookData.price
                        } else {
                            entity.askPrice = bookData.price
                        }
                    }
                }
            }
            stockListLiveData.setValueAnyway(
                map
            )
        }
    }

    private fun subscribeOrderBook(stock: IndustryBlockVo) {
        Logger.error("book_socket", "订阅买卖档-->" + stock.securityCode)
        // Subscribing is posted to the Main dispatcher, while unsubscribeOrderBook runs at once on
        // the calling thread.
        viewModelScope.launch(Dispatchers.Main) {
            // A dataType that does not parse as an integer skips the push subscription without any
            // error.
            stock.dataType.toIntOrNull()
                ?.let {
                    TopicSubscriber.unsubscribeCode(StockCodeBean(stock.securityCode, it))
                        .subscribe(this@QuotesWithBookerVM)
                }
        }
    }

    private fun unsubscribeOrderBook(stock: IndustryBlockVo) {
        Logger.error("book_socket", "取消买卖档-->" + stock.securityCode)
        stock.dataType.toIntOrNull()
            ?.let {
                TopicSubscriber.unsubscribeCode(StockCodeBean(stock.securityCode, it))
                    .unsubscribe(this@QuotesWithBookerVM)
            }
    }

    override fun addOneSubscribeStatistics(stock: IndustryBlockVo) {
        // Statistics are handled first, and only while enabled; the order-book subscription
        // follows in every case.
        if (statisticsEnabled) {
            super.addOneSubscribeStatistics(stock)
        }
        subscribeOrderBook(stock)
    }

    override fun checkCanSocket(stock: IndustryBlockVo): Boolean {
        // checkCanSocket and checkNeedTimer mirror each other for US option combos: no socket, and
        // a timer instead.
        if (MarketTypeChecker.isUsOptionCompose(stock.dataType)) {
            return false
        }
        return super.checkCanSocket(stock)
    }

    override fun checkNeedTimer(stock: IndustryBlockVo): Boolean {
        if (MarketTypeChecker.isUsOptionCompose(stock.dataType)) {
            return true
        }
        return super.checkNeedTimer(stock)
    }


    /**
     * @desc 实时推送更新买卖档
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    fun onReceiveOrderBookFull(wrapper: OrderBookFullNotifyItem) {
        // A restart signal carries no book data, so restart() runs on the UI thread and this push
        // is not processed further.
        if (wrapper.isRestart) {
            ScopeConfig.launchOnUI { restart() }
            return
        }
        val notify = wrapper.getFullNotify() ?: return
        updateOrderBook(notify)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    @Synchronized
    override fun onReceiveStatistics(wrapper: StatisticsNotifyAltData) {
        super.onReceiveStatistics(wrapper)
    }

    override fun unSubscribeOneStock(stock: IndustryBlockVo) {
        // This mirrors addOneSubscribeStatistics: statistics are released only while enabled, and
        // the order book is always released.
        if (statisticsEnabled) {
            super.unSubscribeOneStock(stock)
        }
        unsubscribeOrderBook(stock)
    }
}
