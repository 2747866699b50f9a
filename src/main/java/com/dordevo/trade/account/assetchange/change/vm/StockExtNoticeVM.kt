/*
 * Fetches the stock-extension notice list from the finance API and publishes it through a
 * read-only LiveData. loadData is empty, so nothing loads until loadNotices is called. The request
 * is registered as a single disposable under a fixed key. On failure, observers receive an empty
 * in-memory list instead.
 */
package com.dordevo.trade.account.assetchange.change.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api2.TradeApiFactory
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.draledor.stock.ext.request
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM

open class StockExtNoticeVM(application: Application) : InitLoadVM(application) {

    companion object

    /**
     * currentNotices is backed by this lazy and is never filled here, so it is always an empty
     * list; it serves only as the error fallback.
     */
    private val noticeListLazy = lazy<List<StockExtNotice>> { mutableListOf() }
    private val currentNotices: List<StockExtNotice> by noticeListLazy
    private val stockExtAllNoticeList: MutableLiveData<List<StockExtNotice>?> = MutableLiveData()
    val stockExtAllNoticeListLD: LiveData<List<StockExtNotice>?> = stockExtAllNoticeList

    /**
     * The error callback ignores both its arguments and posts the empty fallback list, so a failed
     * request still delivers a value to observers.
     */
    fun loadNotices() {
        request(
            TradeApiFactory.financeApi().stockExtNotice(),
            { this.addSingleDisposable(it, "tradeStockExtNotice") },
            { stockExtAllNoticeList.setValueAnyway(it) },
            { _, _ -> stockExtAllNoticeList.setValueAnyway(currentNotices) }
        )
    }

    override fun loadData() {}
}
