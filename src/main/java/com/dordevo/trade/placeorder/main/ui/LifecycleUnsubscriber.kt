/*
 * Removes a stored event subscription from EventUtils when it is invoked as a Lifecycle callback.
 */
package com.dordevo.trade.placeorder.main.ui

import androidx.lifecycle.Lifecycle
import com.hs.kmp.biz.event.EventUtils

class LifecycleUnsubscriber(
    private val subscription: Any,
) : (Lifecycle) -> Unit {
    fun unsubscribeOnLifecycle(lifecycle: Lifecycle) {
        EventUtils.removeSubscription(subscription)
    }

    /**
     * Lets this object be passed wherever a (Lifecycle) -> Unit is expected, delegating to
     * unsubscribeOnLifecycle.
     */
    override fun invoke(lifecycle: Lifecycle) {
        unsubscribeOnLifecycle(lifecycle)
    }
}
