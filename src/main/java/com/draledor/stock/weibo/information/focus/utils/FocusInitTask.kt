/*
 * Schedules one initialization Runnable to run 500 ms later through MainThreadHandler and ignores
 * any later init call, whether the first run is still pending or already finished.
 */
package com.draledor.stock.weibo.information.focus.utils

import com.dordevo.lib.basekit.MainThreadHandler

class FocusInitTask {

    private var delayedTask: InnerTask? = null
    private var initialized = false

    /**
     * @param task 初始化任务
     */
    fun init(task: Runnable) {
        if (initialized || delayedTask != null) {
            return
        }
        delayedTask = InnerTask { runTask(task) }
        delayedTask?.let {
            val delay = 500L
            MainThreadHandler.postDelayedOnMain(it, delay)
        }
    }

    private fun runTask(task: Runnable) {
        delayedTask = null
        task.run()
        // Set only after run returns, so if the task throws, a later init call can schedule it
        // again.
        initialized = true
    }

    private class InnerTask(val block: () -> Unit) : Runnable {
        override fun run() {
            block()
        }
    }
}
