/*
 * Ties a ViewModel to the ViewLifecycle registered for it in ViewLifecycleImpl. Both functions
 * must run on the main thread.
 */
package com.draledor.viewmodel

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import com.dordevo.common.utils.HsTimer
import com.draledor.base.view.ViewLifecycle
import com.draledor.base.view.ViewLifecycleImpl

@MainThread
fun ViewModel.lifecycle(): ViewLifecycle {
    // The !! throws if no lifecycle has been registered for this ViewModel.
    return ViewLifecycleImpl.get(this)!!
}

@MainThread
fun ViewModel.timer(): HsTimer {
    val timer = HsTimer()
    // With no registered lifecycle, the timer is returned without any callbacks attached.
    val life = ViewLifecycleImpl.get(this) ?: return timer
    life.addCallbacks(object : ViewLifecycle {
        // The timer is paused on create and resumed on each visibility change; onDestroy does
        // nothing to it.
        override fun onCreate() {
            timer.pause()
        }

        override fun onVisibilityChanged(isFirst: Boolean) {
            timer.resume()
        }

        override fun onDestroy() {

        }
    })

    return timer
}
