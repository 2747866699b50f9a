package com.hs.kmp.biz.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.draledor.stock.ext.collectWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Hands each value of the flow to [action] on the owner's scope while the owner is at least
 * started; collection stops below that state and ends with the owner.
 */
fun <T> Flow<T>.observeFlow(owner: LifecycleOwner, action: (T) -> Unit) {
    collectWithLifecycle(owner, Lifecycle.State.STARTED) { action(it) }
}

/**
 * Hands each error the flow holds (its non-null values) to [action] while the owner is at least
 * started, as [observeFlow] does.
 */
fun <T : Any> Flow<T?>.collectFlowOrError(owner: LifecycleOwner, action: (T) -> Unit) {
    collectWithLifecycle(owner, Lifecycle.State.STARTED) { it?.let(action) }
}
