/*
 * Joins quote access and stock-info access for order placing by forwarding every IStockQuoteOwner
 * and IStockInfoOwner member to owners taken from the PlaceOrderLogic. Several logic objects built
 * from the same PlaceOrderLogic therefore read and write one shared state. On construction it
 * starts a collector that drops the held quote whenever the selected stock's security code stops
 * matching the quoted one. setStockQuote wraps each incoming quote with a first-quote flag
 * computed against the quote already held.
 */
package com.hs.kmp.trade.execution.component.stockquote

import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.trade.execution.PlaceOrderLogic
import com.hs.kmp.trade.execution.component.bringinparam.BringInParamLogic
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.execution.component.stockinfo.IStockInfoOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class StockQuoteLogic(viewModelScope: CoroutineScope?, placeOrderLogic: PlaceOrderLogic) :
    BringInParamLogic(viewModelScope, placeOrderLogic.bringInParamOwner), IStockQuoteOwner, IStockInfoOwner {
    /**
     * These hold references to the PlaceOrderLogic's owner objects, so writes made here are seen
     * by every other holder of those owners.
     */
    private val stockQuoteOwner = placeOrderLogic.stockQuoteOwner
    private val stockInfoOwner = placeOrderLogic.stockOwner


    override val currencyType get() = stockInfoOwner.currencyType

    /**
     * Forwarding to the owner means the lot-size lookup receives the owner, not this logic, as its
     * quote holder.
     */
    override fun getLotSize(dataType: String?, stockCode: String?) = stockQuoteOwner.getLotSize(dataType, stockCode)

    override val isSupportNightTrade2 get() = stockInfoOwner.isSupportNightTrade2

    override fun isFirstQuotes() = stockQuoteOwner.isFirstQuotes()

    override fun isNightMarketPeriod() = stockQuoteOwner.isNightMarketPeriod()

    override fun getStockQuoteBean() = stockQuoteOwner.getStockQuoteBean()

    init {
        addObserver()
    }

    /**
     * stockFlow is a StateFlow, so collect first receives the current stock and then never
     * completes; the coroutine lives until its scope is cancelled, and each extra call adds
     * another collector. For example, stock A selected while a quote for A is held keeps it;
     * switching to B clears it; a null stock clears any held quote whose code is non-null.
     */
    fun addObserver() {
        launch {
            stockFlow.collect {
                val newStockCode = it?.securityCode
                val oldStockQuote = getStockQuoteBean()
                val oldStockCode = oldStockQuote?.securityCode
                if (newStockCode != oldStockCode) {
                    clearValueStockQuote()
                }
            }
        }
    }

    /**
     * A null quote is ignored and leaves the held quote unchanged.
     */
    fun setStockQuote(newStockQuoteBean: TradeQuoteBean?) {
        newStockQuoteBean ?: return
        launch {
            val newStockCode = newStockQuoteBean.securityCode
            val oldStockQuote = getStockQuoteBean()
            val oldStockCode = oldStockQuote?.securityCode
            // For example, a held quote for A followed by a new one for A gives false, a new one
            // for B gives true, and nothing held gives true unless the new code is also null.
            val isFirstQuotes = newStockCode != oldStockCode
            setValueStockQuote(StockQuotesWrapperBean(newStockQuoteBean, isFirstQuotes))
        }
    }

    /**
     * The stock-info members below pass straight through to stockInfoOwner and hold no state of
     * their own.
     */
    override val ordersLimitBeanFlow: StateFlow<OrdersLimitBean?>
        get() = stockInfoOwner.ordersLimitBeanFlow

    override suspend fun setOrdersLimitBean(ordersLimitBean: OrdersLimitBean?) {
        stockInfoOwner.setOrdersLimitBean(ordersLimitBean)
    }

    override val stockFlow: StateFlow<StockBaseBean?>
        get() = stockInfoOwner.stockFlow

    override suspend fun setValueStock(stockBaseBean: StockBaseBean?) {
        stockInfoOwner.setValueStock(stockBaseBean)
    }

    override suspend fun clearValueStock() {
        stockInfoOwner.clearValueStock()
    }

    override val comboOrderLimitsFlow: StateFlow<ComboOrderLimits?>
        get() = stockInfoOwner.comboOrderLimitsFlow

    override suspend fun setComboOrderLimits(comboOrderLimits: ComboOrderLimits?) {
        stockInfoOwner.setComboOrderLimits(comboOrderLimits)
    }

    override suspend fun notifyExpandOrCloseQuoteBar(expand: Boolean) {
        stockInfoOwner.notifyExpandOrCloseQuoteBar(expand)
    }

    override val expandOrCloseQuoteBarFlow: SharedFlow<Boolean>
        get() = stockInfoOwner.expandOrCloseQuoteBarFlow

    override val dataType: String?
        get() = stockInfoOwner.dataType

    override val stockCode: String?
        get() = stockInfoOwner.stockCode

    /**
     * The quote members below pass straight through to stockQuoteOwner.
     */
    override val stockQuoteFlow: StateFlow<StockQuotesWrapperBean?>
        get() = stockQuoteOwner.stockQuoteFlow

    override val quoteLineFoldButtonShowFlow: SharedFlow<Boolean>
        get() = stockQuoteOwner.quoteLineFoldButtonShowFlow

    override suspend fun setValueStockQuote(stockQuotesWrapperBean: StockQuotesWrapperBean?) {
        stockQuoteOwner.setValueStockQuote(stockQuotesWrapperBean)
    }

    override suspend fun setValueQuoteLineFoldButtonShow(show: Boolean) {
        stockQuoteOwner.setValueQuoteLineFoldButtonShow(show)
    }

    override suspend fun clearValueStockQuote() {
        stockQuoteOwner.clearValueStockQuote()
    }

}
