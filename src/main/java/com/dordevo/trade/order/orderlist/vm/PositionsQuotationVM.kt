/*
 * Polls the latest quotes for a changing set of holdings and publishes them through LiveData.
 * Adding stocks restarts polling, and removing the last stock stops it. In BMP mode a single
 * request replaces the loop. isFirstRequest is reset on every start or stop and is sent with each
 * fetch.
 */
package com.dordevo.trade.order.orderlist.vm

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.assets.data.remote.api.PositionsAPI
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.biz.trade.assets.data.remote.dto.StockQuotesDto
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.ext.launchLoop
import com.draledor.stock.ext.setValueAnyway
import com.draledor.viewmodel.InitLoadVM
import kotlinx.coroutines.Job
import java.util.concurrent.TimeUnit

class PositionsQuotationVM(application: Application) : InitLoadVM(application){

    companion object {
        /** 持仓行情轮询间隔 */
        private val REFRESH_INTERVAL_MS: Long = TimeUnit.SECONDS.toMillis(3)
    }

    override fun loadData() {

    }

    private var loopJob: Job? = null

    private var bmpModeEnable: Boolean = false

    private val positionsAPI = PositionsAPI()
    /**
     * Duplicates are kept: addStocks appends without checking, and removeStocks removes every
     * equal element.
     */
    private val stockList = ArrayList<SecurityCodeParam>()

    /**
     * 用于转成持仓列表Map的最新行情
     */
    private val mQuotationMap = MutableLiveData<Map<String, StockQuotesDto>>()

    /**
     * 监听最新行情Map的更新
     */
    val observerQuotationMap: LiveData<Map<String, StockQuotesDto>> get() = mQuotationMap



    /**
     * 拉取持仓列表最新行情数据
     */
    private suspend fun fetchHoldingsQuotes(): Map<String, StockQuotesDto>? {
        if (stockList.isEmpty()) return null
        // 获取所有持仓的最新行情
        return positionsAPI.getHoldingsQuotes(stockList, isFirstRequest)
    }

    /**
     * Stays true until a fetch returns a non-empty map. For example, start gives true, five quotes
     * give false, and a null or empty response gives true again.
     */
    private var isFirstRequest = true

    private suspend fun requestQuotations() {
        // Checking inside the request lets the loop end itself once the list has been emptied.
        if (stockList.isNullOrEmpty()) {
            stopQuotationLoop()
            return
        }
        val newQuotations = fetchHoldingsQuotes()
        mQuotationMap.setValueAnyway(newQuotations)
        isFirstRequest = newQuotations.isNullOrEmpty()
    }

    fun addStocks(newStocks: Collection<SecurityCodeParam>) {
        stockList.addAll(newStocks)
        this.startQuotationLoop()
    }

    fun removeStocks(stocks: Collection<SecurityCodeParam>) {
        stockList.removeAll(stocks.toSet())
        if (stockList.isEmpty()) {
            this.stopQuotationLoop()
        }
    }

    /**
     * BMP模式下只执行一次，非BMP模式启动轮询
     */
    fun setBmp(bmpFlag: Boolean) {
        this.bmpModeEnable = bmpFlag
        if (bmpFlag) {
            stopQuotationLoop()
            // This one-shot request runs through ScopeConfig and is not stored in loopJob, so
            // stopQuotationLoop cannot cancel it.
            ScopeConfig.launch { requestQuotations() }
        } else {
            this.startQuotationLoop()
        }
    }

    fun startQuotationLoop() {
        isFirstRequest = true
        // Cancelling first keeps at most one loop job. Otherwise a second start would leave the
        // earlier loop running with no reference to it.
        stopQuotationLoop()

        if (bmpModeEnable) {
            ScopeConfig.launch { requestQuotations() }
        } else {
            loopJob = viewModelScope.launchLoop(delayMillis = REFRESH_INTERVAL_MS) {
                requestQuotations()
            }
        }

    }

    fun stopQuotationLoop() {
        loopJob?.cancel()
        loopJob = null
        isFirstRequest = true
    }
}
