/*
 * Time-window throttle: tryAcquire grants and records a timestamp only when none is stored or the
 * window has passed, and reset clears it.
 */
package com.dordevo.trade.order.order.base

internal class OrderAutoRefreshThrottle(
    private val throttleWindowMs: Long,
    private val nowProvider: () -> Long,
) {
    private var lastRefreshMs: Long? = null

    fun reset() {
        lastRefreshMs = null
    }

    fun tryAcquire(): Boolean {
        val now = nowProvider()
        val last = lastRefreshMs
        // For example, with a 300 ms window and a last grant at 1000, a call at 1299 fails and one
        // at 1300 succeeds and becomes the new last grant.
        if (last != null && now - last < throttleWindowMs) {
            return false
        }
        lastRefreshMs = now
        return true
    }
}
