/*
 * Retries block after failures, waiting doubling, capped delays with random jitter, and returns
 * the last result.
 */
package com.hs.kmp.biz.util

import com.github.kittinunf.result.Result
import com.github.kittinunf.result.isSuccess
import kotlin.random.Random
import kotlinx.coroutines.delay

suspend fun <T> retryWithBackoff(
    maxRetries: Int = 5,
    baseDelayMillis: Long = 1_000L,
    maxDelayMillis: Long = 30_000L,
    block: suspend () -> Result<T, Exception>
): Result<T, Exception> {
    var currentDelay = baseDelayMillis
    // The first call comes before the loop, so block runs up to maxRetries + 1 times.
    var result: Result<T, Exception> = block()

    var attempt = 0
    while (!result.isSuccess() && attempt < maxRetries) {
        // 计算抖动
        val jitter = Random.nextLong(0, currentDelay / 2)
        delay(currentDelay + jitter)

        // With the defaults, the waits are 1000, 2000, 4000 ms and so on plus jitter, and the base
        // delay is capped at 30000.
        currentDelay = minOf(currentDelay * 2, maxDelayMillis) // 指数增长并限制最大值
        attempt++
        result = block()
    }

    return result
}
