/*
 * Extension helpers that register or unregister an object with the default EventBus only when its
 * current registration state calls for it, so repeated calls are harmless. The list forms apply
 * the same check to each element in order.
 */
package com.dordevo.trade.order.tools

import org.greenrobot.eventbus.EventBus

fun Any.isBusRegistered(): Boolean {
    return EventBus.getDefault().isRegistered(this)
}

fun Any.registerBus() {
    if (!isBusRegistered()) {
        EventBus.getDefault().register(this)
    }
}

fun Any.unregisterBus() {
    if (isBusRegistered()) {
        EventBus.getDefault().unregister(this)
    }
}

fun List<Any>.registerBus() {
    for (i in this) {
        i.registerBus()
    }
}

fun List<Any>.unregisterBus() {
    for (i in this) {
        i.unregisterBus()
    }
}
