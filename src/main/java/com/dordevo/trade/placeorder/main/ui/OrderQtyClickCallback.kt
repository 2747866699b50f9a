/*
 * Turns the sensor callback's event names into an order-quantity click report for
 * TransBuyStatistics.
 */
package com.dordevo.trade.placeorder.main.ui

import com.dordevo.trade.eventstatitics.TransBuyStatistics
import com.dordevo.trade.placeorder.interf.CallbackForSensor

internal class OrderQtyClickCallback : CallbackForSensor {
    override fun onSensorEvent(vararg eventName: String) {
        // With no names, nothing is reported.
        if (eventName.isEmpty()) {
            return
        }

        var currInputNum = ""
        var inputNumber = ""
        // One name fills only currInputNum, and two names fill both values; three or more names
        // match no branch, so both stay empty strings.
        when {
            eventName.size == 1 -> {
                currInputNum = eventName[0]
            }
            eventName.size == 2 -> {
                currInputNum = eventName[0]
                inputNumber = eventName[1]
            }
        }

        TransBuyStatistics.Order_Page_OrderQTY_Click(currInputNum, inputNumber)
    }
}
