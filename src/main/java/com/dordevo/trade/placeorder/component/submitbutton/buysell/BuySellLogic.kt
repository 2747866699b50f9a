/*
 * Exposes the place-order button's buy/sell state and the current stock's info through one object
 * by forwarding every IBuySellOwner and IStockInfoOwner member to two owners taken from the given
 * PlaceOrderAndroidLogic. Bring-in parameter handling comes from BringInParamLogic, built on the
 * same logic's bringInParamOwner. No state is held here. Reads, writes and flows all go to the
 * owners, so other code built on the same PlaceOrderAndroidLogic can observe what is set through
 * this class.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.trade.bean.OrdersLimitBean
import com.hs.kmp.trade.execution.component.bringinparam.BringInParamLogic
import com.hs.kmp.trade.execution.component.stockinfo.ComboOrderLimits
import com.hs.kmp.trade.execution.component.stockinfo.IStockInfoOwner
import com.dordevo.trade.placeorder.main.vm.PlaceOrderAndroidLogic
import com.draledor.stock.bus.LiveDataWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class BuySellLogic(viewModelScope: CoroutineScope?, placeOrderLogic: PlaceOrderAndroidLogic) : BringInParamLogic(viewModelScope, placeOrderLogic.bringInParamOwner),
    IBuySellOwner, IStockInfoOwner {
    /**
     * Captured once at construction. The visibility and price setters below are not part of
     * IBuySellOwner, so they depend on this owner's concrete type providing them.
     */
    private val buySellOwner = placeOrderLogic.buySellOwner
    /**
     * Backs every IStockInfoOwner member below, including the stock, order-limit and combo-limit
     * flows.
     */
    private val stockInfoOwner = placeOrderLogic.stockOwner

    /**
     * In BuySellOwner the flag starts as true, so buttons show until something hides them.
     */
    fun isBuySellVisible(): Boolean {
        return buySellOwner.isBuySellVisible()
    }

    fun setBuySellVisible(show: Boolean) {
        buySellOwner.setBuySellVisible(show)
    }

    /**
     * Stores the pair synchronously without emitting anything. pushValueBuySellPrice is the call
     * that notifies collectors, and it does not update buySellPrice.
     */
    fun setBuySellPrice(buyPrice: String?, sellPrice: String?) {
        buySellOwner.setBuySellPrice(buyPrice, sellPrice)
    }

    /**
     * BuySellOwner implements this as a no-op, so the stored price pair and the visibility flag
     * survive a clear.
     */
    override suspend fun clearValueBuySell() {
        buySellOwner.clearValueBuySell()
    }

    /**
     * Getters re-read the owner on each access rather than caching the flow.
     */
    override val pushBuySellTextFlow: SharedFlow<Pair<Boolean?, Int?>>
        get() = buySellOwner.pushBuySellTextFlow

    override val pushBuySellPriceFlow: SharedFlow<Pair<String?, String?>>
        get() = buySellOwner.pushBuySellPriceFlow

    /**
     * Both values travel as one Pair emission, with isBuy first and divisor second.
     */
    override suspend fun pushValueBuySellText(isBuy: Boolean?, divisor: Int?) {
        buySellOwner.pushValueBuySellText(isBuy, divisor)
    }

    override suspend fun pushValueBuySellPrice(buyPrice: String?, sellPrice: String?) {
        buySellOwner.pushValueBuySellPrice(buyPrice, sellPrice)
    }

    override val buySellPrice: Pair<String?, String?>
        get() = buySellOwner.buySellPrice

    override val clickUnLockLD: LiveDataWrapper<Int>
        get() = buySellOwner.clickUnLockLD

    override val clickPlaceOrderLD: LiveDataWrapper<Int>
        get() = buySellOwner.clickPlaceOrderLD

    override val clickOrderPreviewLD: LiveDataWrapper<Int>
        get() = buySellOwner.clickOrderPreviewLD

    override val pushRefreshOpenStatusFlow: SharedFlow<Int>
        get() = buySellOwner.pushRefreshOpenStatusFlow

    override suspend fun pushValueRefreshOpenStatus(value: Int) {
        buySellOwner.pushValueRefreshOpenStatus(value)
    }

    override val pushHidePriceFlow: SharedFlow<Boolean>
        get() = buySellOwner.pushHidePriceFlow

    override suspend fun pushValueHidePrice(hide: Boolean) {
        buySellOwner.pushValueHidePrice(hide)
    }

    override val stockCode: String?
        get() = stockInfoOwner.stockCode

    override val dataType: String?
        get() = stockInfoOwner.dataType

    override val currencyType: CurrencyType?
        get() = stockInfoOwner.currencyType

    override val isSupportNightTrade2: Boolean
        get() = stockInfoOwner.isSupportNightTrade2

    override val stockFlow: StateFlow<StockBaseBean?>
        get() = stockInfoOwner.stockFlow

    /**
     * Suspends for as long as the owner's setter does, so call it from a coroutine.
     */
    override suspend fun setValueStock(stockBaseBean: StockBaseBean?) {
        stockInfoOwner.setValueStock(stockBaseBean)
    }

    override val expandOrCloseQuoteBarFlow: SharedFlow<Boolean>
        get() = stockInfoOwner.expandOrCloseQuoteBarFlow

    override suspend fun notifyExpandOrCloseQuoteBar(expand: Boolean) {
        stockInfoOwner.notifyExpandOrCloseQuoteBar(expand)
    }

    /**
     * Clears only stock state. Buy/sell state is left unchanged.
     */
    override suspend fun clearValueStock() {
        stockInfoOwner.clearValueStock()
    }

    override val ordersLimitBeanFlow: StateFlow<OrdersLimitBean?>
        get() = stockInfoOwner.ordersLimitBeanFlow

    override suspend fun setOrdersLimitBean(ordersLimitBean: OrdersLimitBean?) {
        stockInfoOwner.setOrdersLimitBean(ordersLimitBean)
    }

    override val comboOrderLimitsFlow: StateFlow<ComboOrderLimits?>
        get() = stockInfoOwner.comboOrderLimitsFlow

    override suspend fun setComboOrderLimits(comboOrderLimits: ComboOrderLimits?) {
        stockInfoOwner.setComboOrderLimits(comboOrderLimits)
    }
}
