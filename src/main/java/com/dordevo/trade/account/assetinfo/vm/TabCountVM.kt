/*
 * Fetches counts of orders, futures orders and condition orders from the trade APIs and turns them
 * into short captions for tabs, published through LiveData. Captions are keyed either by exchange
 * type or by a single stock code. Exchange-level queries go through request, and each subscription
 * is registered under a key built from the query name and the exchange type. Stock-level queries
 * run as coroutines in viewModelScope and switch to the main dispatcher before posting. Each
 * caption is a pair of its key with a tab index from the companion constants and a text. Callers
 * normally start with queryCounts or queryStockCounts.
 */
package com.dordevo.trade.account.assetinfo.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api2.TradeApiFactory
import com.hs.kmp.biz.login_vb.HSAccountManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.biz.util.isCryptoHbl
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.futures.bean.CondOrderCount
import com.dordevo.trade.futures.bean.FuturesOrderStatusCountList
import com.dordevo.trade.futures.bean.IStatusCount
import com.dordevo.trade.futures.bean.OrderStatusCountList
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.draledor.network.converter.JsonRequestBody
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TabCountVM(application: Application) : InitLoadVM(application) {

    /**
     * Tab indices travel as the Int inside each caption pair, so an observer can tell which tab a
     * text belongs to.
     */
    companion object {
        const val TAB_KEY_POSITION = 0
        const val TAB_KEY_FUTURES_POSITION = 1
        const val TAB_KEY_REVOKE = 2
        const val TAB_KEY_ORDER = 3
        const val TAB_KEY_CONDITION_ORDER = 4
    }

    /**
     * Nests the values as stockCode to (tabKey to append), the same shape the exchange-keyed
     * stream uses.
     */
    private fun postStockTabAppendText(stockCode: String?, tabKey: Int, append: String) {
        stockTabAppendTextLD.setValueAnyway(stockCode to (tabKey to append)
        )
    }

    /**
     * Writes to the private stream that is exposed read-only as tabAppendTextLD.
     */
    private fun postTabAppendText(exchangeType: String?, tabKey: Int, append: String) {
        tabAppendTextMutableLD.setValueAnyway(exchangeType to (tabKey to append)
        )
    }

    fun appendPositionTabText(exchangeType: String?, append: String) {
        postTabAppendText(exchangeType, TAB_KEY_POSITION, append)
    }

    fun appendFuturesPositionTabText(append: String) {
        // The futures position tab is keyed by the literal "F", not by an exchange type from the
        // caller.
        postTabAppendText("F", TAB_KEY_FUTURES_POSITION, append)
    }

    fun appendStockPositionTabText(stockCode: String?, append: String) {
        postStockTabAppendText(stockCode, TAB_KEY_POSITION, append)
    }

    fun appendStockFuturesPositionTabText(stockCode: String, append: String) {
        postStockTabAppendText(stockCode, TAB_KEY_FUTURES_POSITION, append)
    }

    fun appendOrderTabText(exchangeType: String?, append: String) {
        postTabAppendText(exchangeType, TAB_KEY_ORDER, append)
    }

    fun appendStockOrderTabText(stockCode: String?, append: String) {
        postStockTabAppendText(stockCode, TAB_KEY_ORDER, append)
    }

    fun appendCondOrderTabText(exchangeType: String?, append: String) {
        postTabAppendText(exchangeType, TAB_KEY_CONDITION_ORDER, append)
    }

    fun appendStockCondOrderTabText(stockCode: String?, append: String) {
        postStockTabAppendText(stockCode, TAB_KEY_CONDITION_ORDER, append)
    }

    fun appendRevokeTabText(exchangeType: String?, append: String) {
        postTabAppendText(exchangeType, TAB_KEY_REVOKE, append)
    }

    fun appendStockRevokeTabText(stockCode: String?, append: String) {
        postStockTabAppendText(stockCode, TAB_KEY_REVOKE, append)
    }

    private val tabAppendTextMutableLD = MutableLiveData<Pair<String?, Pair<Int, String>>>()
    val tabAppendTextLD: LiveData<Pair<String?, Pair<Int, String>>> = tabAppendTextMutableLD

    /**
     * Carries the status list for each exchange unchanged, so the list can be null when the
     * response had none.
     */
    private val orderStatusCountMutableLD = MutableLiveData<Pair<String, List<IStatusCount>?>>()
    val orderStatusCountLD: LiveData<Pair<String, List<IStatusCount>?>> =
        orderStatusCountMutableLD

    /**
     * Unlike the exchange streams, both stock streams are public MutableLiveData, so any holder of
     * this VM can also set them.
     */
    val stockTabAppendTextLD =
        MutableLiveData<Pair<String?, Pair<Int, String>>>()

    /**
     * The list here is never null, because every writer calls orEmpty() first.
     */
    val stockOrderStatusCountLD =
        MutableLiveData<Pair<String, List<IStatusCount>>>()

    /**
     * Only statuses "1", "2" and "5" are read, and a repeated status keeps its last entry. For
     * example, [1→7, 2→3, 5→1] posts "1" to the revoke tab and "3/7" to the order tab. A null or
     * empty list posts "0" and "0/0". The list is then forwarded as given, even when it is null.
     */
    private fun updateOrderStatusCounts(
        exchangeType: String,
        orderStatusList: List<IStatusCount>?
    ) {
        var count1sts = 0
        var count2nds = 0
        var count5ths = 0

        orderStatusList.orEmpty().forEach {
            if (it.status == "1") count1sts = it.count
            if (it.status == "2") count2nds = it.count
            if (it.status == "5") count5ths = it.count
        }

        appendRevokeTabText(exchangeType, count5ths.toString())
        appendOrderTabText(
            exchangeType, String.format("%s/%s", count2nds, count1sts)
        )

        orderStatusCountMutableLD.setValueAnyway(exchangeType to orderStatusList
        )
    }

    /**
     * 订单的数量
     */
    fun queryOrderCount(exchangeType: String?) {
        // A null exchange type returns without posting, so the current captions stay as they are.
        if (exchangeType == null) {
            return
        }
        if (exchangeType.isFutureExchange()) {
            queryFuturesOrderStatus(exchangeType)
        } else {
            queryRealOrderStatusCount(exchangeType)
        }
    }

    fun queryStockOrderCount(stockCode: String, exchangeType: String, dataType: String?) {
        // Both branches are suspend helpers, so they are cancelled together with viewModelScope.
        viewModelScope.launch {
            if (exchangeType.isFutureExchange()) {
                queryStockFuturesRealOrderCount(stockCode, exchangeType, dataType)
            } else {
                queryStockRealOrderStatusCount(stockCode, exchangeType)
            }
        }
    }

    /**
     * 条件单的数量
     */
    fun queryStockCondOrderCount(stockCode: String, exchangeType: String, dataType: String?) {
        if (exchangeType.isCryptoHbl()) { //  虚拟货币的不需要条件单
            return
        }
        viewModelScope.launch {
            // If convertOf yields null, the coroutine ends and no caption is posted. A null
            // pending or total count is shown as 0.
            val condOrderCount = (TradeApiFactory.finToolsApi()
                    .queryCondOrderCount(
                        exchangeType,
                        stockCode,
                        dataType
                    )).convertOf() ?: return@launch
            withContext(Dispatchers.Main) {
                appendStockCondOrderTabText(
                    stockCode,
                    String.format(
                        "%s/%s",
                        condOrderCount.pendingCount ?: 0,
                        condOrderCount.totalCount ?: 0
                    )
                )
            }
        }
    }

    /**
     * Each guard returns silently, so the previous caption stays. Passing null for the stock code
     * and data type asks for the count across the whole exchange.
     */
    fun queryCondOrderCount(exchangeType: String?) {
        if (exchangeType.isCryptoHbl()) { //  虚拟货币的不需要条件单
            return
        }
        if (!HSAccountManager.isExchangeOpen(exchangeType)) { //  证券没有开户就不需要去查询！！！！！
            return
        }
        if (!TradeLoginHelper.isLoginLocally()) { // 没有登录就不需要去查询！！！！！
            return
        }
        // The disposable key includes the exchange type, so queries for different exchanges are
        // tracked under separate keys.
        request(
            TradeApiFactory.finToolsApi().queryCondOrderCount(exchangeType, null, null),
            { addQueryCondOrderCountDisposable(exchangeType, it) }, {
            onCondOrderCountLoaded(exchangeType, it)
        })
    }

    /**
     * The order counts are requested before the condition-order counts, and both use the same
     * exchange type.
     */
    fun queryCounts(exchangeType: String?) {
        if (exchangeType == null) {
            return
        }
        queryOrderCount(exchangeType)
        queryCondOrderCount(exchangeType)
    }

    fun queryStockCounts(stockCode: String?, exchangeType: String?, dataType: String?) {
        // Both the stock code and the exchange type must be non-empty, otherwise nothing runs.
        // dataType may be null and is passed through as it is.
        if (!stockCode.isNullOrEmpty() && !exchangeType.isNullOrEmpty()) {
            queryStockOrderCount(stockCode, exchangeType, dataType)
            queryStockCondOrderCount(stockCode, exchangeType, dataType)
        }
    }

    private fun addQueryCondOrderCountDisposable(exchangeType: String?, it: Disposable) {
        // A null exchange type is written into the key as the text "null".
        addSingleDisposable(it, "queryCondOrderCount_$exchangeType")
    }

    /**
     * There is no fallback to 0 here, so a null count is formatted as the text "null".
     */
    private fun onCondOrderCountLoaded(
        exchangeType: String?,
        condOrderCount: CondOrderCount
    ) {
        appendCondOrderTabText(
            exchangeType,
            String.format(
                "%s/%s",
                condOrderCount.pendingCount,
                condOrderCount.totalCount
            )
        )
    }

    /**
     * Unlike queryRealOrderStatusCount, a closed account or a missing login still posts an empty
     * list, which resets the captions to "0" and "0/0". The futures API call takes no exchange
     * argument; the exchange type only keys the output and the disposable.
     */
    private fun queryFuturesOrderStatus(exchangeType: String) {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) { //  证券没有开户就不需要去查询！！！！！
            updateOrderStatusCounts(exchangeType, arrayListOf())
            return
        }
        if (!TradeLoginHelper.isLoginLocally()) { // 没有登录就不需要去查询！！！！！
            updateOrderStatusCounts(exchangeType, arrayListOf())
            return
        }
        request(
            TradeApiFactory.futuresApi().queryFuturesRealOrderStatus(),
            { addQueryFuturesOrderStatusDisposable(exchangeType, it) }, {
            onFuturesOrderStatusLoaded(exchangeType, it)
        })
    }

    private fun addQueryFuturesOrderStatusDisposable(exchangeType: String, it: Disposable) {
        addSingleDisposable(it, "queryFuturesRealOrderStatus_$exchangeType")
    }

    private fun onFuturesOrderStatusLoaded(
        exchangeType: String,
        it: FuturesOrderStatusCountList
    ) {
        updateOrderStatusCounts(exchangeType, it.countList)
    }

    /**
     * These guards return without posting anything, so the old counts stay visible. The business
     * types come from OrderHelper; when there are none, a null body is sent.
     */
    private fun queryRealOrderStatusCount(exchangeType: String) {
        if (!HSAccountManager.isExchangeOpen(exchangeType)) { //  证券没有开户就不需要去查询！！！！！
            return
        }
        if (!TradeLoginHelper.isLoginLocally()) { // 没有登录就不需要去查询！！！！！
            return
        }
        request(
            TradeApiFactory.tradeFinanceApi().queryRealOrderStatusCount(exchangeType, OrderHelper.getBizTypesByExchange(exchangeType)?.let {
                JsonRequestBody.toJsonRequestBody(
                    it
                )
            }), {
                addQueryRealOrderStatusCountDisposable(exchangeType, it)
            }, {
            // The response's orderCountList goes through the same reduction as the futures list.
            onOrderStatusCountLoaded(exchangeType, it)
        })

    }

    private fun addQueryRealOrderStatusCountDisposable(exchangeType: String, it: Disposable) {
        addSingleDisposable(it, "queryRealOrderStatusCount_$exchangeType")
    }

    private fun onOrderStatusCountLoaded(
        exchangeType: String,
        it: OrderStatusCountList
    ) {
        updateOrderStatusCounts(exchangeType, it.orderCountList)
    }

    private suspend fun queryStockFuturesRealOrderCount(
        stockCode: String,
        exchangeType: String,
        dataType: String?
    ) {
        // A null conversion returns early, so neither the status list nor the caption is updated.
        val realOrders = (TradeApiFactory.futuresApi()
                .queryFuturesRealOrderStatus(stockCode, dataType)).convertOf() ?: return
        // The raw list is posted before the caption, so observers of stockOrderStatusCountLD see
        // it first.
        withContext(Dispatchers.Main) {
            stockOrderStatusCountLD.setValueAnyway(stockCode to realOrders.countList.orEmpty())
        }
        updateAppendTabText(realOrders.countList, stockCode)
    }

    private suspend fun queryStockRealOrderStatusCount(stockCode: String, exchangeType: String) {
        // This overload takes the stock code first and the exchange type second.
        val realOrders = (TradeApiFactory.tradeFinanceApi()
                .queryRealOrderStatusCount(
                    stockCode,
                    exchangeType,
                    OrderHelper.getBizTypesByExchange(exchangeType)?.let {
                        JsonRequestBody.toJsonRequestBody(
                            it
                        )
                    }
                )).convertOf() ?: return
        withContext(Dispatchers.Main) {
            stockOrderStatusCountLD.setValueAnyway(stockCode to realOrders.orderCountList.orEmpty())
        }
        updateAppendTabText(realOrders.orderCountList, stockCode)
    }

    /**
     * Nothing is loaded at init; counts are fetched only when a query method is called.
     */
    override fun loadData() {

    }

    // Shows the status "2" count over the status "1" count on the stock order tab
    private suspend fun updateAppendTabText(status: List<IStatusCount>?, stockCode: String) {
        // Status "1" is taken as the total and "2" as the current count. Status "5" is read but
        // ignored, so no revoke caption is posted for stocks.
        var orderReal = 0
        var orderTotal = 0
        // A null list skips the loop and posts "0/0". For example, [1→4, 2→1] posts "1/4".
        status?.forEach {
            val count = it.count
            when (it.status) {
                "1" -> {
                    orderTotal = count
                }

                "2" -> {
                    orderReal = count
                }

                "5" -> {
                }
            }
        }
        withContext(Dispatchers.Main) {
            appendStockOrderTabText(stockCode, "$orderReal/$orderTotal")
        }
    }
}
