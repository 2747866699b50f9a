package com.dordevo.component

import androidx.lifecycle.LifecycleEventObserver

/**
 * A business component hosted by a page: it follows the host's lifecycle and reports its events
 * through the callback the host sets. T is the data the component shows.
 */
interface BizComponent<T> : LifecycleEventObserver {
    fun setCallback(callback: (Map<String, Any?>) -> Unit)
}
