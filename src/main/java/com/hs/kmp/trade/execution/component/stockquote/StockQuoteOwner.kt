/*
 * Keeps the quote and the fold-button flag in two mutable state flows and exposes only read-only
 * views, with setters that replace each value.
 */
package com.hs.kmp.trade.execution.component.stockquote

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class StockQuoteOwner : IStockQuoteOwner {

    private val mutableStockQuoteFlow = MutableStateFlow<StockQuotesWrapperBean?>(null)
    override val stockQuoteFlow = mutableStockQuoteFlow.asStateFlow()

    private val mutableQuoteLineFoldButtonShowFlow = MutableStateFlow(false)
    /**
     * Backed by a StateFlow, so collectors get the latest value at once (false at the start), and
     * repeating an equal value emits nothing.
     */
    override val quoteLineFoldButtonShowFlow = mutableQuoteLineFoldButtonShowFlow.asSharedFlow()

    override suspend fun setValueStockQuote(stockQuotesWrapperBean: StockQuotesWrapperBean?) {
        mutableStockQuoteFlow.value = stockQuotesWrapperBean
    }

    override suspend fun setValueQuoteLineFoldButtonShow(show: Boolean) {
        mutableQuoteLineFoldButtonShowFlow.emit(show)
    }

    /**
     * Clearing resets both the quote and the fold button together.
     */
    override suspend fun clearValueStockQuote() {
        mutableStockQuoteFlow.value = null
        mutableQuoteLineFoldButtonShowFlow.emit(false)
    }

}
