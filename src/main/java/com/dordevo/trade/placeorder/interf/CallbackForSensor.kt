/*
 * Receives one or more sensor event names in a single call.
 */
package com.dordevo.trade.placeorder.interf

interface CallbackForSensor {
    fun onSensorEvent(vararg eventName: String)
}
