/*
 * Tracks which securities each receiver wants and feeds incoming socket data to those receivers.
 * subscribe and unSubscribe keep a per-receiver list and a union set up to date, and they call the
 * subclass hooks onSubscribe and onUnSubscribe with the affected sets. dispatchData sends each
 * item to every receiver whose list holds its securityCode. Pruning stocks that no receiver holds
 * runs later on the IO dispatcher under the mutex, while the public methods change the maps
 * directly.
 */
package com.hs.kmp.datacenter.provider.socket

import com.hs.kmp.baselib.logger.EventTracker
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.provider.DcProvider
import com.hs.kmp.datacenter.util.globalScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 按接收方管理 Socket 订阅，并将收到的数据分发给订阅了对应证券的接收方
 */

abstract class DcSocketProvider<T> : DcProvider, SocketSubscriber<T> {
    companion object {
    }
    override fun providerName(): String = super.providerName()

    val mutex = Mutex()

    /**
     * Union of the stocks requested by all receivers. Membership here uses StockParam equality,
     * while the per-receiver checks compare securityCode.
     */
    private val subscribedStocks = hashSetOf<StockParam>()
    /**
     * One list per receiver. A receiver is removed when unSubscribe would leave its list empty.
     */
    private val receiverStocks = hashMapOf<SocketDataReceiver<T>, List<StockParam>?>()

    protected abstract fun onSubscribe(set: Set<StockParam>)
    protected abstract fun onUnSubscribe(set: Set<StockParam>)

    /**
     * 数据主键 securityCode
     */
    override fun primaryKey(): String = "securityCode"

    override fun paraCodeKey(): String = ""

    /**
     * 数据共享 memoryKey
     */
    override fun memoryKey(): String = ""

    override fun <T> withThread(block: T,thread: CoroutineDispatcher?, action: (T) -> Unit) {
        super.withThread(block, thread, action)
    }

    /**
     * 移除已没有任何接收方持有的证券，并对其取消订阅
     */
    private fun checkInvalidParamAndUnSubscriber(stocks: HashSet<StockParam>) {
        // Runs asynchronously, so the caller returns before pruning is done. It removes from the
        // given set, in place, each stock that no receiver's list contains, and passes the removed
        // stocks to onUnSubscribe as one batch.
        globalScope.launch(Dispatchers.IO) {
            mutex.withLock {
                val hs = hashSetOf<StockParam>()
                val iterator = stocks.iterator()
                label@ while (iterator.hasNext()) {
                    val next = iterator.next()
                    for (it in receiverStocks.values) {
                        if (it?.contains(next)==true) {
                            // Some receiver still holds this stock, so it stays and the loop moves
                            // on to the next one.
                            continue@label
                        }
                    }
                    hs.add(next)
                    iterator.remove()
                    EventTracker.create("移除订阅${next.securityCode}").send()
                }
                if (hs.isNotEmpty()) {
                    onUnSubscribe(hs)
                }
            }
        }

    }


    override fun subscribe(receiver: SocketDataReceiver<T>, stocks: List<StockParam>?) {
        if (stocks.isNullOrEmpty()) return
        val oldStocks = receiverStocks[receiver]
        EventTracker.create( "首次订阅之前" + stocks + receiver).send()
        // This is the receiver's first subscription, so onSubscribe gets a snapshot of the whole
        // union, not only the new stocks.
        if (oldStocks.isNullOrEmpty()) {
            receiverStocks[receiver] = stocks
            subscribedStocks.addAll(stocks)
            checkInvalidParamAndUnSubscriber(subscribedStocks)
            if (subscribedStocks.isNotEmpty()) {
                EventTracker.create( "首次订阅" + subscribedStocks).send()
                onSubscribe(subscribedStocks.toHashSet())
            }

        } else {
            // Append mode keeps only the requested stocks whose securityCode is not yet in the
            // receiver's list. For example, an old list [A, B] and a request [B, C] give [C], and
            // the stored list becomes [A, B, C].
            val arrayList = arrayListOf<StockParam>()
            stocks.forEach {
                var needUpdate = true
                oldStocks.forEach {stock->
                    if (stock.securityCode == it.securityCode) {
                        needUpdate = false
                        // This ends only the current inner lambda call. needUpdate stays false
                        // either way.
                        return@forEach
                    }
                }
                if (needUpdate) {
                    arrayList.add(it)
                }
            }
            if (arrayList.isNotEmpty()) {
                receiverStocks[receiver] = oldStocks + arrayList
                val hashSetOf = arrayList.toHashSet()
                subscribedStocks.addAll(hashSetOf)
                checkInvalidParamAndUnSubscriber(hashSetOf)
                if (hashSetOf.isNotEmpty()) {
                    onSubscribe(hashSetOf.toHashSet())
                    EventTracker.create("追加模式" + subscribedStocks).send()
                }
            }
        }

    }

    protected fun dispatchData(data: T?, stockCode: String?) {
         // The data is dropped without delivery when it is null, or when the code is null or
         // empty.
         if (data == null || stockCode == null || stockCode.isEmpty()) return
        try {
            // Each matching receiver gets the data once. An exception from a receiver is logged
            // and ends the loop, so the remaining receivers miss this item.
            receiverStocks.entries.forEach {
                val stockCodes = it.value
                val param = stockCodes?.find { it.securityCode == stockCode }
                if (param != null) {
                    it.key.onReceive(data)
                }
            }
        } catch (e: Exception) {
            HSKLog.instance.e("DcSocket", "接收Socket数据异常：" + e)
        }
    }

    override fun unSubscribe(receiver: SocketDataReceiver<T>, stocks: List<StockParam>?) {
        if(stocks.isNullOrEmpty())return
        val tempStock = receiverStocks[receiver]
        // Keeps the receiver's stocks whose securityCode is not in the request. For example, a
        // held list [A, B] minus [A] leaves [B]. A receiver with no list yields null.
        val arrayList = tempStock?.filterNot {
            stocks.find { stock->
                stock.securityCode==it.securityCode
            }!=null
        }?.toList()
        if (arrayList.isNullOrEmpty()) {
            receiverStocks.remove(receiver)
        }else{
            receiverStocks[receiver]=arrayList
        }
        // When no receivers are left, every stock is unsubscribed at once and the union is cleared
        // synchronously. Otherwise only the stocks no longer held are pruned later.
        if (receiverStocks.isEmpty()) {
            onUnSubscribe(setOf(*subscribedStocks.toTypedArray()))
            subscribedStocks.clear()
        }else{
            checkInvalidParamAndUnSubscriber(subscribedStocks)
        }
    }


}
