/*
 * Base for read strategies: subclasses implement deal and may wrap work in debounce, which delays
 * an action and restarts that delay on each new call with the same key. Pending jobs sit in a
 * companion map shared across all instances.
 */
package com.hs.kmp.datacenter.strategy

import com.hs.kmp.datacenter.config.DcApiConfig
import com.hs.kmp.datacenter.intf.DcCallBack
import com.hs.kmp.datacenter.provider.DcApiProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class DcReadStrategy(protected val config: DcApiConfig) {

    companion object{

        /**
         *
         * 记录所有防抖的任务，相同的key只允许有一个任务在等待中
         */
        private val debounceJobs = mutableMapOf<String, Job?>()

        private val debounceMutex = Mutex()

    }


    abstract fun <T> deal(
        requester: DcApiProvider<T>,
        call: DcCallBack<T>)

    /**
     * 防抖
     */
    protected suspend fun debounce(parentScope: CoroutineScope, action: suspend () -> Unit) {
        // Without cacheMeta the action runs immediately, with no delay.
        config.cacheMeta?.let { (key, debounceTime) ->
            debounceMutex.withLock {
            // 取消之前的定时任务
            debounceJobs[key]?.cancel()

            // 创建新的定时任务
            debounceJobs[key] = parentScope.launch {
                delay(debounceTime)
                action.invoke()
                debounceMutex.withLock {
                    // Clears the slot only if it still holds this job, so a newer pending job is
                    // kept.
                    if (debounceJobs[key] === coroutineContext[Job]) debounceJobs[key] = null
                }
            }
            }
        } ?: action.invoke()
    }
}
