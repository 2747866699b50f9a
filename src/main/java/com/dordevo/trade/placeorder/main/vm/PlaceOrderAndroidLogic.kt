/*
 * Joins the shared order logic, built on the given coroutine scope, with a BuySellOwner that holds
 * the click events and buy/sell flows. Each member here is a getter or a forward to buySellOwner,
 * so nothing is cached in this class. Any other holder of the same buySellOwner therefore sees the
 * same events and state.
 */
package com.dordevo.trade.placeorder.main.vm

import com.hs.kmp.trade.execution.PlaceOrderLogic
import com.dordevo.trade.placeorder.component.submitbutton.buysell.BuySellOwner
import com.dordevo.trade.placeorder.component.submitbutton.buysell.IBuySellOwner
import com.draledor.stock.bus.LiveDataWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow

/**
 * Android 平台扩展：额外持有 [BuySellOwner]，
 * 并将 [IBuySellOwner] 的接口全部委托给它。
 *
 * 调用方拿一个 [PlaceOrderAndroidLogic] 实例就可以同时得到 [PlaceOrderLogic]
 * 和 [IBuySellOwner] 两个视角。
 */
class PlaceOrderAndroidLogic(
    viewModelScope: CoroutineScope?,
    val buySellOwner: BuySellOwner,
) : PlaceOrderLogic(viewModelScope), IBuySellOwner {
    /**
     * Each click LiveDataWrapper is looked up on buySellOwner on every read, so observers attach
     * to the owner's object.
     */
    override val clickPlaceOrderLD: LiveDataWrapper<Int> get() = buySellOwner.clickPlaceOrderLD
    override val clickOrderPreviewLD: LiveDataWrapper<Int> get() = buySellOwner.clickOrderPreviewLD
    override val clickUnLockLD: LiveDataWrapper<Int> get() = buySellOwner.clickUnLockLD

    /**
     * These are read-only SharedFlow views taken from buySellOwner, the same object the push
     * methods below send their values to.
     */
    override val pushHidePriceFlow: SharedFlow<Boolean> get() = buySellOwner.pushHidePriceFlow
    override val pushBuySellPriceFlow: SharedFlow<Pair<String?, String?>> get() = buySellOwner.pushBuySellPriceFlow
    override val pushBuySellTextFlow: SharedFlow<Pair<Boolean?, Int?>> get() = buySellOwner.pushBuySellTextFlow
    override val pushRefreshOpenStatusFlow: SharedFlow<Int> get() = buySellOwner.pushRefreshOpenStatusFlow
    /**
     * Non-suspending read of the owner's current price pair, fetched again on every access.
     */
    override val buySellPrice: Pair<String?, String?> get() = buySellOwner.buySellPrice

    /**
     * These forwards suspend, so callers must run them in a coroutine, for example one started in
     * viewModelScope.
     */
    override suspend fun pushValueHidePrice(hide: Boolean) = buySellOwner.pushValueHidePrice(hide)

    override suspend fun pushValueBuySellPrice(buyPrice: String?, sellPrice: String?) =
        buySellOwner.pushValueBuySellPrice(buyPrice, sellPrice)

    override suspend fun pushValueBuySellText(isBuy: Boolean?, divisor: Int?) =
        buySellOwner.pushValueBuySellText(isBuy, divisor)

    override suspend fun pushValueRefreshOpenStatus(value: Int) =
        buySellOwner.pushValueRefreshOpenStatus(value)

    /**
     * Clearing happens on the shared owner, so every holder of buySellOwner sees the cleared
     * state.
     */
    override suspend fun clearValueBuySell() =
        buySellOwner.clearValueBuySell()
}
