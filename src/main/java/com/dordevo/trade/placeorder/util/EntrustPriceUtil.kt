package com.dordevo.trade.placeorder.util

import org.greenrobot.eventbus.EventBus

/**
 * Hands a price picked from the order-book levels (or given from outside the trade module) to the
 * order screens that are open: each registers here and receives a [ChoosePriceEvent].
 */
object EntrustPriceUtil {

    /** A chosen entrust price. */
    class ChoosePriceEvent(val choosePrice: Double)

    /** Posted on EventBus when an order has been placed. */
    class TradeCompleteEvent

    /** Posted on EventBus when the user confirms, in a prompt, to go on with the trade. */
    class Callback

    @JvmStatic
    fun postPrice(price: Double) {
        EventBus.getDefault().post(ChoosePriceEvent(price))
    }

    /** Sets the entrust price of the order screen that is open. */
    @JvmStatic
    fun setEntrustPrice(price: Double) {
        postPrice(price)
    }

    /** The user confirmed a conditional order: the open create page submits it on [Callback]. */
    @JvmStatic
    fun onCondConfirmed() {
        EventBus.getDefault().post(Callback())
    }

    @JvmStatic
    fun register(subscriber: Any) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBus.getDefault().unregister(subscriber)
    }
}
