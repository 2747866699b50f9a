/*
 * Declares a single callback for handing an object a new status code.
 */
package com.dordevo.trade.order.order.baseindependent

interface StatusCodeUpdatable {
    fun updateStatusCode(newStatusCode: String)
}
