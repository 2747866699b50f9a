/*
 * Holds the buy/sell button's state. Three LiveDataWrapper click channels are exposed, along with
 * four event flows. The flows are built with MutableSharedFlow() defaults: no replay and no extra
 * buffer. Each push therefore suspends until every current collector has taken the value, and a
 * value pushed while no one collects is lost. A price pair and a visibility flag are kept
 * separately as plain fields.
 */
package com.dordevo.trade.placeorder.component.submitbutton.buysell

import com.draledor.stock.bus.LiveDataWrapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class BuySellOwner : IBuySellOwner {
    override val clickUnLockLD: LiveDataWrapper<Int> = LiveDataWrapper()

    override val clickPlaceOrderLD: LiveDataWrapper<Int> = LiveDataWrapper()

    override val clickOrderPreviewLD: LiveDataWrapper<Int> = LiveDataWrapper()

    /**
     * With no replay, a collector that subscribes after a push never sees that value.
     */
    private val pushBuySellTextMutableFlow = MutableSharedFlow<Pair<Boolean?, Int?>>()
    override val pushBuySellTextFlow: SharedFlow<Pair<Boolean?, Int?>> = pushBuySellTextMutableFlow.asSharedFlow()

    private val pushBuySellPriceMutableFlow = MutableSharedFlow<Pair<String?, String?>>()
    override val pushBuySellPriceFlow: SharedFlow<Pair<String?, String?>> = pushBuySellPriceMutableFlow.asSharedFlow()

    private val pushHidePriceMutableFlow = MutableSharedFlow<Boolean>()
    override val pushHidePriceFlow: SharedFlow<Boolean> = pushHidePriceMutableFlow.asSharedFlow()

    private val pushRefreshOpenStatusMutableFlow = MutableSharedFlow<Int>()
    override val pushRefreshOpenStatusFlow: SharedFlow<Int> = pushRefreshOpenStatusMutableFlow.asSharedFlow()

    /**
     * Only setBuySellPrice writes this. The push methods emit without touching it.
     */
    override var buySellPrice: Pair<String?, String?> = null to null
        private set


    /**
     * Starts true, so buttons are visible until setBuySellVisible(false) is called.
     */
    private var isBuySellVisible = true

    fun isBuySellVisible(): Boolean {
        return isBuySellVisible
    }
    fun setBuySellVisible(show: Boolean) {
        isBuySellVisible = show
    }

    fun setBuySellPrice(buyPrice: String?, sellPrice: String?) {
        buySellPrice = buyPrice to sellPrice
    }

    /**
     * Intentionally empty: neither the price pair nor the visibility flag is reset.
     */
    override suspend fun clearValueBuySell() {
    }

    override suspend fun pushValueBuySellText(isBuy: Boolean?, divisor: Int?) {
        // Suspends until all active collectors receive the pair.
        pushBuySellTextMutableFlow.emit(isBuy to divisor)
    }

    override suspend fun pushValueBuySellPrice(buyPrice: String?, sellPrice: String?) {
        pushBuySellPriceMutableFlow.emit(buyPrice to sellPrice)
    }

    override suspend fun pushValueHidePrice(hide: Boolean) {
        pushHidePriceMutableFlow.emit(hide)
    }

    override suspend fun pushValueRefreshOpenStatus(value: Int) {
        pushRefreshOpenStatusMutableFlow.emit(value)
    }
}
