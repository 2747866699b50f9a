/*
 * Base for order-list fragments that, when a subclass opts in through needsEventBus, listens on
 * the default EventBus for business notifications, trade markers and stock delivery info and turns
 * each into a call to onRefresh. A refresh runs only when the fragment is visible, the subclass
 * enables auto refresh and the shared throttle grants a slot, which blocks repeats within 300 ms
 * of the last granted refresh. Registration happens in onViewCreated and unregistration in
 * onDestroyView. The throttle is reset on view destruction so a recreated view can refresh at
 * once.
 */
package com.dordevo.trade.order.order.base

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import com.dordevo.trade.order.tools.StockDeliverSubscriber
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bus.BizNotifyBus
import com.draledor.stock.bus.trade.TradeBusMarker
import app.bus.event.StockDeliverInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import base.presenter.Presenter

abstract class BaseOrderFragment : LazyFragment<Presenter<*>>() {
    companion object {
        private const val ORDER_PAGE_AUTO_REFRESH_WINDOW_MS = 300L
    }

    /**
     * elapsedRealtime is monotonic, so wall-clock changes cannot stretch or skip the throttle
     * window.
     */
    private val refreshThrottle =
        OrderAutoRefreshThrottle(
            throttleWindowMs = ORDER_PAGE_AUTO_REFRESH_WINDOW_MS,
            nowProvider = { SystemClock.elapsedRealtime() },
        )

    /**
     * The lambda forwards stock delivery events to onStockDeliverNotify, so subclasses override
     * that method rather than subscribing themselves.
     */
    private val stockDeliverSubscribers = listOf(
        StockDeliverSubscriber { onStockDeliverNotify(it) }
    )

    protected open fun needsEventBus() = false
    protected open fun isAutoRefreshEnabled(): Boolean = false

    private fun refreshIfEligible() {
        if (shouldTriggerOrderPageAutoRefresh(refreshThrottle, isVisible, isAutoRefreshEnabled())) {
            onRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (needsEventBus()) {
            stockDeliverSubscribers.forEach {
                // EventBus throws when an already registered subscriber is registered again, so
                // each one is checked first.
                if (!EventBus.getDefault().isRegistered(it)) {
                    EventBus.getDefault().register(it)
                }
            }
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBizNotify(bus: BizNotifyBus) {
        // Only bizType "7" leads to a refresh attempt; every other type is ignored.
        when (bus.bizType) {
            "7" -> refreshIfEligible()

            else -> Unit
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusRevoked(busRevoked: TradeBusMarker) {
        refreshIfEligible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (needsEventBus()) {
            stockDeliverSubscribers.forEach {
                if (EventBus.getDefault().isRegistered(it)) {
                    EventBus.getDefault().unregister(it)
                }
            }
            EventBus.getDefault().unregister(this)
        }
        refreshThrottle.reset()
    }

    protected open fun onStockDeliverNotify(bus: StockDeliverInfo) {
        refreshIfEligible()
    }

    protected open fun onRefresh() {

    }

}

internal fun isRefreshAllowed(
    isFragmentVisible: Boolean,
    refreshEnabled: Boolean,
): Boolean = isFragmentVisible && refreshEnabled

/**
 * The visibility and enable flags are checked first, so tryAcquire, which records a timestamp,
 * runs only when a refresh would actually fire.
 */
internal fun shouldTriggerOrderPageAutoRefresh(
    throttle: OrderAutoRefreshThrottle,
    isFragmentVisible: Boolean,
    refreshEnabled: Boolean,
): Boolean {
    if (!isRefreshAllowed(isFragmentVisible, refreshEnabled)) return false
    return throttle.tryAcquire()
}
