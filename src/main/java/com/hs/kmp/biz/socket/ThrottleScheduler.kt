/*
 * Keeps one registry of ThrottleDispatcher instances by key and a coroutine scope on
 * Dispatchers.Default with a SupervisorJob, both guarded by one Mutex. start creates the scope
 * once; getOrCreate reuses or registers dispatchers and drops those whose shouldClean is true;
 * stop cancels the scope and every dispatcher.
 */
package com.hs.kmp.biz.socket

import com.hs.kmp.baselib.logger.HSKLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object ThrottleScheduler {
    // 协程作用域 实现节流操作
    var scope: CoroutineScope? = null
        private set
    private val mutex = Mutex()
    private val dispatchers = mutableMapOf<String, ThrottleDispatcher>()

    suspend fun getOrCreate(
        key: String,
        factory: () -> ThrottleDispatcher
    ): ThrottleDispatcher {
        val dispatcher = mutex.withLock { dispatchers[key] }
        if (dispatcher != null) return dispatcher

        // The factory runs outside the lock, so two callers may build one for the same key; the
        // loser's is cancelled and the stored one returned.
        val new = factory()
        mutex.withLock {
            dispatchers[key]?.let {
                new.cancelJob()
                return it
            }
            dispatchers[key] = new
            val cleanKeys = dispatchers.keys.toList().filter { dispatchers[it]?.shouldClean() == true }
            cleanKeys.forEach {
                dispatchers[it]?.cancelJob()
            }
            // 移除需要清理的调度器
            dispatchers.keys.removeAll(cleanKeys.toSet())
        }
        return new
    }


    suspend fun start() {
        mutex.withLock {
            // A second start leaves the running scope as is.
            if (scope != null) return
            scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
            HSKLog.d("Throttle", "开启节流调度器")
        }
    }

    suspend fun stop() {
        mutex.withLock {
            scope?.cancel()
            scope = null
            dispatchers.values.forEach { it.cancelJob() }
            dispatchers.clear()
            HSKLog.d("Throttle", "关闭节流调度器")
        }
    }

}
