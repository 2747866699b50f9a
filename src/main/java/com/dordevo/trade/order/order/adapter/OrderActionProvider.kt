/*
 * Supplies a lifecycle owner, a busy flag and an order refresh.
 */
package com.dordevo.trade.order.order.adapter

import androidx.lifecycle.LifecycleOwner

interface OrderActionProvider {

    fun getLifecycleOwner(): LifecycleOwner

    fun isBusy(): Boolean

    fun refreshOrders()
}
