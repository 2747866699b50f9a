/*
 * Wraps a function as a LiveData Observer that forwards each value to it. Equality and hash both
 * go through the wrapped function, so two adapters around the same function count as equal. That
 * lets removeObserver find an adapter even when it is a different instance. Any observer that is
 * not also a FunctionAdapter is never equal to one.
 */
package com.dordevo.trade.order.condorder

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*>) {
            if (other is FunctionAdapter) {
                return getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }
}
