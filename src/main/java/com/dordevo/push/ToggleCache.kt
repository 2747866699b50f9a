/*
 * Holds a process-wide connection check and caches the first result of running it, exposed as
 * isEnabled.
 */
package com.dordevo.push

internal class ToggleCache {
    companion object {
        @Volatile
        private var cachedToggle: PushClient.ConnectionCheck? = null

        /**
         * Stays null until isEnabled is first read; if no toggle is set then, false is cached.
         */
        @Volatile
        private var cachedEnabled: Boolean? = null

        var toggle: PushClient.ConnectionCheck?
            get() = cachedToggle
            set(value) {
                cachedToggle = value
            }

        // Computed once from the toggle, then cached
        val isEnabled: Boolean get() = cachedEnabled ?: (toggle?.check() ?: false).also { cachedEnabled = it }
    }
}
