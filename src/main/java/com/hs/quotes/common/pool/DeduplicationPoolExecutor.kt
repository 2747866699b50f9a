/*
 * Runs callbacks one at a time on a single worker thread, dropping any still-queued callback whose
 * id matches a newly submitted one. execute wraps the callback in a task whose equality is by id.
 * The queue removes an equal pending task before appending the new one, so the latest submission
 * for an id replaces the older one and moves to the tail. A task that is already running is no
 * longer in the queue and is not affected.
 */
package com.hs.quotes.common.pool

import app.log.Logger
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class DeduplicationPoolExecutor {
    companion object {
        /**
         * With core and max size both 1 and keep-alive 0, the first task goes straight to the new
         * worker and later ones wait in the dedup queue.
         */
        private val executor: ExecutorService = ThreadPoolExecutor(
            1, 1, 0L, TimeUnit.MILLISECONDS,
            DedupBlockingQueue(),
            RejectedExecutionHandler { runnable, executor ->
                onRejected(
                    runnable, executor
                )
            })

        /**
         * Only logs the rejected task, which is not run.
         */
        private fun onRejected(runn: Runnable, executor: ThreadPoolExecutor) {
            Logger.errorArgs("DeduplicationPoolExecutor", "触发线程池拒绝策略%s", runn)
        }

        @JvmStatic
        fun execute(id: String, callback: Callback2?) {
            executor.execute(DedupTask(id, callback))
        }

        private class DedupTask(id: String, private val callback: Callback2?) :
            HsRunnable(id) {
            override fun run() {
                // A null callback makes the task a no-op.
                callback?.onExecute()
            }
        }

        /**
         * 去重阻塞队列，添加任务时实时去掉重复节点
         */
        private class DedupBlockingQueue<E> : LinkedBlockingQueue<E>() {
            /**
             * remove compares by id. For example, with A(c1) pending, offering A(c2) removes A(c1)
             * and appends A(c2), so only c2 runs. The debug log prints whether anything was
             * removed.
             */
            override fun offer(runnable: E): Boolean {
                Logger.debug("HsLinkedBlockingQueue", "offer: " + remove(runnable))
                return super.offer(runnable)
            }
        }

        private abstract class HsRunnable(private val id: String) : Runnable {
            public override fun equals(`object`: Any?): Boolean {
                if (`object` == null) {
                    return false
                }
                if (`object` !is HsRunnable) {
                    return false
                }
                return `object`.id == id
            }
        }

        interface Callback2 {
            fun onExecute()
        }
    }
}
