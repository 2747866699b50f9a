/*
 * Relays view lifecycle events to an owner and to extra listeners. Each event goes first to the
 * owner, if the owner itself implements ViewLifecycle, then to each added callback in the order it
 * was added. A static weak map ties every instance to its owner, so other code can find the
 * instance through get.
 */
package com.draledor.base.view

import java.util.WeakHashMap

class ViewLifecycleImpl(private val owner: Any?) : ViewLifecycle {

    private val callbacks = mutableListOf<ViewLifecycle>()

    init {
        // Registers itself against its owner so get can find it. The map holds keys
        // weakly.
        registry[this] = owner
    }

    override fun onCreate() {

        if (owner is ViewLifecycle) {
            owner.onCreate()
        }

        for (callback in callbacks) {
            callback.onCreate()
        }
    }

    /**
     * Duplicates are not filtered out, so a listener added twice receives each event twice.
     */
    override fun addCallbacks(lifecycle: ViewLifecycle) {
        callbacks.add(lifecycle)
    }

    override fun onVisibilityChanged(isFirst: Boolean) {
        if (owner is ViewLifecycle) {
            owner.onVisibilityChanged(isFirst)
        }
        for (callback in callbacks) {
            callback.onVisibilityChanged(isFirst)
        }
    }

    /**
     * Unlike the other events, this one reaches neither the owner nor the callbacks. It only drops
     * this instance from the registry.
     */
    override fun onDestroy() {
        registry.remove(this)
    }

    companion object {
        private val registry = WeakHashMap<ViewLifecycleImpl, Any?>()
        /**
         * Does a linear scan and compares with equals. It returns the first match, in the map's
         * iteration order, and returns null when nothing matches. A null owner matches an instance
         * registered with a null owner.
         */
        fun get(owner: Any?): ViewLifecycle? {
            for ((key, value) in registry) {
                if (value == owner) {
                    return key
                }
            }
            return null
        }
    }
}
