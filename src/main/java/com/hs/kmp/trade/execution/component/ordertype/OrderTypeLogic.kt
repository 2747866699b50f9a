package com.hs.kmp.trade.execution.component.ordertype

import com.hs.kmp.trade.execution.PlaceOrderLogic
import com.hs.kmp.trade.execution.component.bringinparam.BringInParamLogic
import com.hs.kmp.trade.execution.component.stockinfo.IStockInfoOwner
import com.hs.kmp.trade.execution.component.stockquote.IStockQuoteOwner
import com.hs.kmp.trade.execution.component.tradeperiod.ITradePeriodOwner

import kotlinx.coroutines.CoroutineScope

/**
 * Reads and writes go to the owners held by placeOrderLogic, so every logic built on the same
 * placeOrderLogic sees the same order type.
 */
class OrderTypeLogic(
    viewModelScope: CoroutineScope?,
    placeOrderLogic: PlaceOrderLogic,
) :
    BringInParamLogic(viewModelScope, placeOrderLogic.bringInParamOwner),
    IStockInfoOwner by placeOrderLogic.stockOwner,
    IStockQuoteOwner by placeOrderLogic.stockQuoteOwner,
    IOrderTypeOwner by placeOrderLogic.orderTypeOwner,
    ITradePeriodOwner by placeOrderLogic.tradePeriodOwner {

    init {
        // Runs during construction.
        addObserver()
    }

    fun addObserver() {

        launchWithDefaults {



        }
    }

    /* —— OrderType —— */

    fun setOrderType(orderType: OrderType?) {
        // Runs in a coroutine, so the value may not be updated yet when this returns.
        launchWithDefaults {
            setValueOrderType(orderType)
        }
    }

    /** The type can't be switched while an existing order is being modified. */
    fun isTypeLocked(): Boolean = isModifyOrder()

    /** A market order picked in the night period waits for the regular session, so it asks first. */
    fun isNightTradeWarningNeeded(): Boolean = isNightMarketPeriod2
}
