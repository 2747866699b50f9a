/*
 * Wraps a lambda as a LiveData Observer whose equality and hash come from the wrapped function.
 */
package com.dordevo.quotes.ui.detail.k

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class DetailKChartVMObserverAdapter(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) = function(t)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters around the same lambda compare equal, so removing an observer with a fresh
     * wrapper still matches.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
