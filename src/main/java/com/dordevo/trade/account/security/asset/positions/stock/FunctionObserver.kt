/*
 * Adapts a lambda to a LiveData Observer whose equality and hash come from the wrapped lambda, so
 * two wrappers of one lambda compare equal.
 */
package com.dordevo.trade.account.security.asset.positions.stock

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return if (other is FunctionAdapter && other is Observer<*>) {
            // Any other Observer implementing FunctionAdapter qualifies, not only this class.
            functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
