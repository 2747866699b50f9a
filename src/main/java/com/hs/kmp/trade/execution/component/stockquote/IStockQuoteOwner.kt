/*
 * Holds the current trade quote as a nullable state flow and a fold-button flag as a shared flow,
 * and defines read helpers on top of them. Implementers supply the two flows and three suspend
 * setters. The quote-bean, night-market and first-quote helpers all read stockQuoteFlow.value
 * directly, so they give null or false until a quote is set.
 */
package com.hs.kmp.trade.execution.component.stockquote

import com.hs.kmp.biz.quote.biz.trade.TradeQuoteBean
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface IStockQuoteOwner {
    /**
     * Current stock quote (emits null when empty).
     */
    val stockQuoteFlow: StateFlow<StockQuotesWrapperBean?>

    /**
     * Fold-button visibility for quote bar.
     */
    val quoteLineFoldButtonShowFlow: SharedFlow<Boolean>
    suspend fun setValueStockQuote(stockQuotesWrapperBean: StockQuotesWrapperBean?)
    suspend fun setValueQuoteLineFoldButtonShow(show: Boolean)
    suspend fun clearValueStockQuote()

    fun getStockQuoteBean(): TradeQuoteBean? = stockQuoteFlow.value?.stockQuoteBean

    /**
     * Whether current quote indicates night-market period.
     */
    fun isNightMarketPeriod(): Boolean {
        // With no quote held the period counts as not night market.
        val bean = getStockQuoteBean() ?: return false
        return bean.isNightMarketPeriod
    }

    /**
     * The null-safe comparison turns a missing quote into false.
     */
    fun isFirstQuotes(): Boolean = stockQuoteFlow.value?.isFirstQuotes() == true

    fun getLotSize(dataType: String?, stockCode: String?): String? {
        // The arguments are passed as stockCode then dataType, the reverse of this method's own
        // order.
        return StockQuoteKt.getLotSizeFor(this, stockCode, dataType)
    }

    /**
     * These duplicates call the plain members, so overriding those also changes them.
     */
    val stockQuoteBean2: TradeQuoteBean? get() = getStockQuoteBean()
    val isFirstQuotes2: Boolean get() = isFirstQuotes()
    val isNightMarketPeriod2: Boolean get() = isNightMarketPeriod()
    fun getLotSize2(dataType: String?, stockCode: String?): String? = getLotSize(dataType, stockCode)
}
