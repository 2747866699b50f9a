/*
 * Wraps a one-argument Kotlin function as a LiveData Observer and passes every value on to it.
 * equals and hashCode go through the wrapped function, so this adapter equals any FunctionAdapter
 * observer whose delegate equals the same function.
 */
package com.draledor.stock.ui.usercenter

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class LifecycleObserverAdapter(
    private val function: Function1<Any, Unit>
) : Observer<Any>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(it: Any) {
        function.invoke(it)
    }

    override fun equals(other: Any?): Boolean {
        // Objects that are not both an Observer and a FunctionAdapter are never equal to this
        // adapter.
        return if (other is Observer<*> && other is FunctionAdapter) {
            val function = function
            val otherDelegate = other.functionDelegate
            function == otherDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
