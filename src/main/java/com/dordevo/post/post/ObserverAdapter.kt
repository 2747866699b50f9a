/*
 * Wraps a Kotlin lambda as a LiveData Observer that forwards each value to the lambda. Equality
 * and hash code follow the wrapped function, so two adapters around the same lambda compare equal.
 */
package com.dordevo.post.post

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Any other object that is both an Observer and a FunctionAdapter is equal to this one when
     * their function delegates are equal. Every other object is unequal, and hashCode below uses
     * the same delegate.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return (getFunctionDelegate() == other.getFunctionDelegate())
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
