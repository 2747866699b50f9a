/*
 * Counts retry attempts against a fixed limit and holds a mutable delay that callers can wait
 * between tries.
 */
package com.hs.kmp.baselib.net.request

import com.hs.kmp.baselib.logger.HSKLog

data class HSRetryStrategy(
    private val retryCount: Int,
) {
    /**
     * Not a constructor property, so equals, hashCode and copy ignore it, and a copy starts again
     * from zero.
     */
    private var attempts = 0
    var delayMillis = 100L

    /**
     * 是否需要重试
     */
    fun shouldRetry(): Boolean {
        // The post-increment compares before counting, so retryCount 2 gives true, true, then
        // false on every later call, while attempts keeps growing.
        val needRetry = attempts++ < retryCount
        HSKLog.debug("HSRetryStrategy", "需要重试：当前第${attempts}次重试，总${retryCount}次")
        return needRetry
    }
}
