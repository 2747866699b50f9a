/*
 * Contract for view-level lifecycle events. addCallbacks has an empty default body, so
 * implementers may ignore nested listeners.
 */
package com.draledor.base.view

interface ViewLifecycle {

    fun onCreate()

    fun addCallbacks(lifecycle: ViewLifecycle) {}

    fun onVisibilityChanged(isFirst: Boolean)

    fun onDestroy()
}
