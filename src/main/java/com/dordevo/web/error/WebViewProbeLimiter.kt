/*
 * Per-host throttle: tryAcquire grants each host at most once per two-hour window and records
 * grant times in a map guarded by synchronization.
 */
package com.dordevo.web.error

import android.os.SystemClock

object WebViewProbeLimiter {

    private const val INTERVAL_MS = 2 * 60 * 60 * 1000L

    private val lastAccess = mutableMapOf<String, Long>()

    @Synchronized
    fun tryAcquire(host: String, now: Long = SystemClock.elapsedRealtime()): Boolean {

        if (host.isBlank()) return false

        val lastTime = lastAccess[host]

        // Example: granted at 0, refused at 7,199,999 ms, granted again at 7,200,000.
        if (lastTime != null && now - lastTime < INTERVAL_MS) {
            return false
        }

        lastAccess[host] = now

        return true
    }
}
