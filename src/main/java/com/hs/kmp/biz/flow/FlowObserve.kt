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
