/*
 * Wraps the default EventBus so that each object, alone or in a list, is registered or
 * unregistered only when its current state calls for it.
 */
package com.dordevo.trade.common.bus

import org.greenrobot.eventbus.EventBus

/**
 * _desc_：EventBus 封装
 */

fun Any.isBusRegistered() = EventBus.getDefault().isRegistered(this)

fun Any.registerBus() {
    // The check keeps a repeat call from making EventBus throw for a subscriber that is already
    // registered.
    if (!this.isBusRegistered()) {
        EventBus.getDefault().register(this)
    }
}

fun Any.unregisterBus() {
    if (this.isBusRegistered()) {
        EventBus.getDefault().unregister(this)
    }
}

fun List<Any>.registerBus() {
    forEach {
        it.registerBus()
    }
}

fun List<Any>.unregisterBus() {
    forEach {
        it.unregisterBus()
    }
}
