/*
 * Loads and keeps a detail page's order-book depth. loadStallData fetches a ten-level snapshot on
 * the IO dispatcher and posts it to liveData. It then checks the session and permissions to decide
 * whether to subscribe to pushes, and reports that choice through the success callback. Push
 * updates and HTTP fetches each get a timing bean tagged with code, name and type. An order-book
 * error reruns the fetch, and unsubscribing flushes the collected samples.
 */
package com.dordevo.quotes.ui.detail.stall

import android.app.Application

import androidx.lifecycle.viewModelScope

import app.api.market.ApiLocator

import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.OptionQuoteHelper
import com.dordevo.quotes.util.TimeUpdateUtil
import com.draledor.stock.bean.StockTradeBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.quotes.NoStickMutableLiveData
import com.draledor.stock.ui.quotes.vm.StallVM
import com.draledor.stock.ui.widget.kChart.entity.basebean.BuySellEntity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailStallVM(application: Application) : StallVM(application) {
    /**
     * Receives each non-null snapshot through postValue, since it is written from the IO coroutine
     * rather than the main thread.
     */
    val liveData = NoStickMutableLiveData<StockTradeBean>()
    private var callBack: ((Boolean) -> Unit)? = null
    private var name: String? = null

    /**
     * Decides whether live pushes follow the snapshot. When isUsOption holds during the option
     * pre-market session, it needs both pre-market option permission and isOptionPreTradeable for
     * this code. Otherwise, option or not, it is true only while isExtendedHoursAvailable is
     * false.
     */
    private fun checkStallTradeable(): Boolean {
        return if (MarketTypeChecker.isUsOption(getStockType().toString())) {
            if (!KmpQuotesPermissionUtil.isOptionPreMarketSession()) {
                !OptionQuoteHelper.isExtendedHoursAvailable(getStockType())
            } else {
                KmpQuotesPermissionUtil.hasPreMarketOptionPermission() &&
                    KmpQuotesPermissionUtil.isOptionPreTradeable(code)
            }
        } else {
            !OptionQuoteHelper.isExtendedHoursAvailable(getStockType())
        }
    }

    /**
     * Recovers by refetching a full snapshot, which runs the tradeable check and may subscribe
     * again.
     */
    override fun onOrderBookError() {
        loadStallData()
    }

    /**
     * Branches are checked in order. A US option in the option pre-market session gets 24 even if
     * a night session is active. A non-option with both night checks true gets 36, and anything
     * else gets 17.
     */
    override fun getMarketType(): Int {
        return if (MarketTypeChecker.isUsOption(getStockType().toString()) &&
            KmpQuotesPermissionUtil.isOptionPreMarketSession()
        ) {
            24
        } else if (KmpFunctionUtil.isNightSessionActive(code, getStockType().toString()) && TradeSessionUtil.isNightSession()) {
            36
        } else {
            17
        }
    }

    override fun onOrderBookUpdated(
        entity: BuySellEntity?,
        sourceTime: String?,
        sourcePushTime: String?,
        sourceGetTime: String?
    ) {
        // If createPushBean returns null, every assignment is skipped and the entity's bean is set
        // to null. Times are parsed with toLongOrNull, so "1700" becomes 1700, while null or
        // non-numeric text becomes null.
        val pushBean = TimeUpdateUtil.createPushBean()
        pushBean?.sourceTime = sourceTime?.toLongOrNull()
        pushBean?.sourcePushTime = sourcePushTime?.toLongOrNull()
        pushBean?.sourceRecvTime = sourceGetTime?.toLongOrNull()
        pushBean?.stock_name = stockName
        pushBean?.source_page = "1"
        pushBean?.stock_code = code
        pushBean?.dataType = getStockType().toString()
        TimeUpdateUtil.markAppGetTime(pushBean)
        entity?.pushTimeUpdateBean = pushBean
    }

    val successCallBack: ((Boolean) -> Unit)?
        get() = callBack

    /**
     * The callback is invoked from the IO coroutine in loadStallData, so it must not touch views
     * directly.
     */
    fun setSuccessCallBack(callBack: (Boolean) -> Unit) {
        this.callBack = callBack
    }

    val stockName: String?
        get() = name

    /**
     * Call this before loadStallData or before pushes arrive, since the timing beans copy
     * stockName when they are built.
     */
    fun setName(name: String?) {
        this.name = name
    }

    fun loadStallData() {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = TimeUpdateUtil.createHttpBean()
            bean?.source_page = "1"
            bean?.http_url = "/hq/queryTenLevel"
            bean?.stock_code = code
            bean?.stock_name = stockName
            bean?.dataType = getStockType().toString()
            // The request start is marked before the call. The response time is marked only when a
            // snapshot comes back, so a null result leaves no response mark.
            TimeUpdateUtil.markHttpTime(bean)
            val tenLevel: StockTradeBean? = ApiLocator.getFuturesApi().getTenLevelDepth(code, getStockType(), "1").convertOf()
            // A null result posts nothing, skips subscribing and never invokes the callback.
            if (tenLevel != null) {
                TimeUpdateUtil.markHttpResponseTime(bean)
                liveData.postValue(tenLevel)
                if (checkStallTradeable()) {
                    subscribe()
                    successCallBack?.invoke(true)
                } else {
                    successCallBack?.invoke(false)
                }
                // Source times from the snapshot fill the bean before elapsed times are computed.
                // Reporting happens only when the snapshot carries updateTime.
                if (tenLevel.updateTime != null) {
                    if (bean != null) {
                        bean.http_sourceTime = tenLevel.updateTime.sourceTime?.toLongOrNull()
                        bean.http_sourceRecvTime = tenLevel.updateTime.sourceRecvTime?.toLongOrNull()
                        bean.http_sourcePushTime = tenLevel.updateTime.sourcePushTime?.toLongOrNull()
                        TimeUpdateUtil.fillHttpElapsedTimes(bean)
                    }
                    TimeUpdateUtil.reportHttpPerformance(bean)
                }
            }
        }
    }

    override fun unsubscribe() {
        super.unsubscribe()
        // Pending timing samples are flushed under "stall" after the parent has stopped the
        // subscription.
        TimeUpdateUtil.flushSamples("stall")
    }
}
