/*
 * Registers one observer on a Lifecycle that forwards each event to its optional callback, passing
 * the Lifecycle rather than the event source, and detaches itself after ON_DESTROY.
 */
package com.hs.kmp.biz.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun Lifecycle.observeLifecycle(
    onCreate: ((Lifecycle) -> Unit)? = null,
    onStart: ((Lifecycle) -> Unit)? = null,
    onResume: ((Lifecycle) -> Unit)? = null,
    onPause: ((Lifecycle) -> Unit)? = null,
    onStop: ((Lifecycle) -> Unit)? = null,
    onDestroy: ((Lifecycle) -> Unit)? = null
) {
    // Captured under its own name because inside the object expression this refers to the
    // observer, not the Lifecycle.
    val lifecycle: Lifecycle = this
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    onCreate?.invoke(lifecycle)
                }

                Lifecycle.Event.ON_START -> {
                    onStart?.invoke(lifecycle)
                }

                Lifecycle.Event.ON_RESUME -> {
                    onResume?.invoke(lifecycle)
                }

                Lifecycle.Event.ON_PAUSE -> {
                    onPause?.invoke(lifecycle)
                }

                Lifecycle.Event.ON_STOP -> {
                    onStop?.invoke(lifecycle)
                }

                Lifecycle.Event.ON_DESTROY -> {
                    onDestroy?.invoke(lifecycle)
                    // Removal comes after the onDestroy callback, so the callback still runs; the
                    // else branch ignores ON_ANY.
                    lifecycle.removeObserver(this)
                }

                else -> {}
            }
        }
    }
    lifecycle.addObserver(observer)
}
