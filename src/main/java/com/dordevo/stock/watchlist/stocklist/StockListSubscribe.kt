/*
 * Keeps live price pushes for the rows currently visible in the watchlist. subscribe() collects
 * the visible rows' codes, filtered by market permissions, and registers this listener with
 * SnapshotProvider. onSnapshot hops to the UI thread, where handlePush patches the matching row's
 * price, change and percent change. An error push asks the callback to reload instead.
 */
package com.dordevo.stock.watchlist.stocklist

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import app.push.notify.StatisticsNotifyAltData
import app.quotes.QuotesPermission
import app.snapshot.SnapshotListener
import app.snapshot.SnapshotProvider
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.core.model.StockCode
import com.dordevo.stock.bean.QuotesSnapshot
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.DecimalUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.recycler.BooleanHolder
import com.draledor.stock.tool.FutureDataTypeUtil
import handler.HandlerUtil

class StockListSubscribe(val mView: StockListView<QuotesSnapshot>, val callback: Callback2) : SnapshotListener<StatisticsNotifyAltData> {
    /**
     * Non-null once subscribe() has run with data. After that, unsubscribe() calls the provider.
     */
    private var subscribedCodes: List<StockCode>? = null

    // 获取自选股可见数据的code
    private fun collectVisibleCodes(): List<StockCode> {
        // Covers only the positions the LinearLayoutManager reports as visible, so rows scrolled
        // into view later are not subscribed until subscribe() runs again. Futures need data-type
        // permission, and HK codes are added only when realtime quotes are on. US codes need code
        // permission, and data type 20005 also needs hasPermissionQ(). Other non-crypto codes are
        // always added, while crypto needs hasPermissionE().
        val layoutManager = mView.recyclerview.layoutManager as LinearLayoutManager
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        val adapter = mView.recyclerAdapter
        val actualCodes = arrayListOf<StockCode>()
        for (i in start..end) {
            val stock = adapter.getItem(i) ?: continue
            if (FutureDataTypeUtil.isFutureDataType(stock.dataType)) {
                val hasPermission = DataTypePermissionUtil.hasPermission(stock.dataType)
                if (hasPermission) actualCodes.add(StockCode(stock.securityCode, stock.dataType))
            } else if (StockCodeUtils.isHkMarket(stock.dataType)) {
                if (!QuotesConfig.isNoRealtime) actualCodes.add(StockCode(stock.securityCode, stock.dataType))
            } else if (StockCodeUtils.isUsMarket(stock.dataType)) {
                val hasPermission = 20005 != stock.dataType || PermissionChecker.hasPermissionQ()
                if (hasPermission && QuotesPermission.checkCodePermission(stock.dataType, stock.securityCode)) actualCodes.add(StockCode(stock.securityCode, stock.dataType))
            } else if (!MarketTypeChecker.isCrypto(stock.dataType.toString())) {
                actualCodes.add(StockCode(stock.securityCode, stock.dataType))
            } else if (QuotesPermissionUtil.hasPermissionE()) {
                actualCodes.add(StockCode(stock.securityCode, stock.dataType))
            }
        }
        return actualCodes
    }

    interface Callback2 {
        fun onRefresh()
    }

    // 注释： 推送更新界面替换行情
    private fun handlePush(push: StatisticsNotifyAltData) {
        if (!this.mView.hasData()) return
        // An error push calls callback.onRefresh(); in StockListPresenter, this reloads only if no
        // quota load has succeeded yet.
        if (push.isError()) {
            callback.onRefresh()
            return
        }
        val predicate = push.getStatisticsNotify()
        val lastPrice = predicate.lastPrice
        val securityCode = predicate.stockCode
        val status = predicate.status

        // Pushes are dropped while the list is scrolling (scroll state not 0) or when the code or
        // price is empty.
        if (mView.recyclerview.scrollState != 0 || TextUtils.isEmpty(securityCode) || TextUtils.isEmpty(lastPrice)) return

        val stockBaseInfo = mView.recyclerAdapter.getData()
        val size = stockBaseInfo.size
        // Only the first row with this code and a different price is updated. Change and percent
        // are recomputed from that row's previous close. Example: preClose 10 and last 10.5 give a
        // change of 0.5 and 5.0 percent.
        for (i in 0 until size) {
            val stockRemote = stockBaseInfo[i]
            if (securityCode == stockRemote.securityCode && lastPrice != stockRemote.lastPrice) {
                val preClose = TextFormatUtils.parseDoubleOrZero(stockRemote.preClosingPrice).toDouble()
                val base = preClose
                val current = TextFormatUtils.parseDoubleOrZero(lastPrice).toDouble()
                val subtract = DecimalUtils.subtract(current, base)
                val change = subtract
                val extent = DecimalUtils.divide(change, base) * 100.0
                stockRemote.highAndLow = subtract.toString()
                stockRemote.highAndLowLimited = extent.toString()
                stockRemote.status = status
                val newPrice = TextFormatUtils.parseDoubleOrZero(lastPrice)
                val oldPrice = TextFormatUtils.parseDoubleOrZero(stockRemote.lastPrice)
                // The up/down flag compares against the old price, so it must be computed before
                // lastPrice is overwritten.
                val flag = BooleanHolder(newPrice > oldPrice)
                stockRemote.lastPrice = lastPrice
                mView.updateItemAt(i, flag)
                return
            }
        }
    }

    fun subscribe() {
        if (!this.mView.hasData()) return
        // Replaces the stored code list with the currently visible codes each time it runs.
        this.subscribedCodes = collectVisibleCodes()
        SnapshotProvider.getInstance().subscribeStatisticsList(this, false, subscribedCodes)
    }

    fun unsubscribe() {
        if (subscribedCodes != null) SnapshotProvider.getInstance().unsubscribeAll(this)
    }

    override fun onSnapshot(data: StatisticsNotifyAltData) {
        // Pushes are handled on the UI thread, because handlePush reads and updates RecyclerView
        // rows.
        HandlerUtil.runOnUiThread(Runnable { handlePush(data) })
    }
}
