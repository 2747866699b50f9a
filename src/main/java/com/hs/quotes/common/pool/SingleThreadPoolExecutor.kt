/*
 * Runs submitted Runnables sequentially, in submission order, on one worker thread shared by every
 * caller of the companion.
 */
package com.hs.quotes.common.pool

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

class SingleThreadPoolExecutor {
    companion object {
        private val executor: ExecutorService = Executors.newSingleThreadExecutor()

        @JvmStatic
        fun execute(runnable: Runnable) {
            executor.execute(runnable)
        }
    }
}
