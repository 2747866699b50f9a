package com.dordevo.trade.order.condorder

import app.callback2.Refreshable

/**
 * Accepts only Refreshable instances; null and any other object yield false.
 */
object ItemTypeFilter : (Any?) -> Boolean {
    override fun invoke(obj: Any?): Boolean {
        return obj is Refreshable
    }
}
