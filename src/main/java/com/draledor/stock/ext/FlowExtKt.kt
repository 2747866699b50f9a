/*
 * Collects a flow only while the owner's lifecycle is at least the given state, in a coroutine
 * tied to the owner.
 */
@file:JvmName("FlowExtKt")

package com.draledor.stock.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun <T> Flow<T>.collectWithLifecycle(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    action: suspend (value: T) -> Unit,
) {
    // Each call launches one more collector.
    owner.lifecycleScope.launch {
        flowWithLifecycle(owner.lifecycle, state).collect(action)
    }
}
