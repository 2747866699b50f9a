/*
 * Builds the concrete order-entry logic by giving ComponentDataOwner a fresh instance of each
 * default owner, so every PlaceOrderLogic has its own component state. It also adds a one-shot
 * event stream asking the UI to show or hide the stock search page.
 */
package com.hs.kmp.trade.execution

import com.hs.kmp.trade.execution.component.bringinparam.BringInParamHolder
import com.hs.kmp.trade.execution.component.combodirection.ComboDirectionOwner
import com.hs.kmp.trade.execution.component.ordertype.OrderTypeOwner
import com.hs.kmp.trade.execution.component.ordervalidity.OrderValidityOwner
import com.hs.kmp.trade.execution.component.stockinfo.StockInfoOwner
import com.hs.kmp.trade.execution.component.stockquote.StockQuoteOwner
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The scope defaults to null and is handed to CommonVM through the parent constructor.
 */
open class PlaceOrderLogic(viewModelScope: CoroutineScope? = null) : ComponentDataOwner(viewModelScope, BringInParamHolder(),
    StockInfoOwner(), StockQuoteOwner(), OrderTypeOwner(),
    TradePeriodOwner(), OrderValidityOwner(), ComboDirectionOwner()) {

    private val scope: CoroutineScope? = viewModelScope
    /**
     * With the default MutableSharedFlow settings there is no replay and no buffer. emit suspends
     * until every current subscriber receives the value, and a value emitted with no subscribers
     * is dropped.
     */
    private val mutableShowHideStockSearchPageFlow= MutableSharedFlow<Boolean>()
    /**
     * Read-only view, so outside code can collect but only setValueShowHideStockSearchPage can
     * emit.
     */
    val showHideStockSearchPageFlow: SharedFlow<Boolean> = mutableShowHideStockSearchPageFlow.asSharedFlow()
    /**
     * A collector that subscribes later does not see earlier show or hide requests.
     */
    suspend fun setValueShowHideStockSearchPage(show:Boolean){
        mutableShowHideStockSearchPageFlow.emit(show)
    }

    /** The combo direction can't be switched while an existing order is being modified (as the order type). */
    fun isDirectionLocked(): Boolean = isModifyOrder()

}
