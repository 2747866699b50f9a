/*
 * Gives logic classes shared error handling, dispatcher switching, coroutine launching and a
 * string-keyed in-memory cache. All state lives in the companion object, so every implementer
 * shares one IO scope under a supervisor job and one cache map guarded by one mutex. handleError
 * logs first, then calls notifyViewThrowable, then sendErrorReport; launchCoroutine and
 * collectWithScope run work on the shared scope and pass failures to caller callbacks.
 */
package com.hs.kmp.biz.common

import com.hs.kmp.baselib.logger.HSKLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

interface LogicInterface {
    fun notifyViewThrowable(error: Throwable)

    fun remove() {

    }

    /**
     * 错误上报，留给业务自己扩展
     *
     * @param error Throwable
     */
    fun sendErrorReport(error: Throwable) {

    }

    /**
     * 打印错误日志，并调用：
     * 1. notifyViewThrowable
     * 2. sendErrorReport
     *
     * @param error Throwable
     */
    fun handleError(error: Throwable) {
        logMessage("Coroutine error: ${error.message}")
        notifyViewThrowable(error)
        sendErrorReport(error)
    }

    /**
     * 对 Mutex 的 withLock 的简单封装
     */
    suspend fun <T> mutexWithLock(block: () -> T): T {
        // block is not a suspend lambda, so it runs to completion while holding the lock and
        // cannot suspend inside it.
        return cacheMutex.withLock { block() }
    }

    /**
     * 对 IO 上下文的封装
     */
    suspend fun <T> withIOContext(block: suspend CoroutineScope.() -> T): T {
        return withContext(Dispatchers.IO, block)
    }

    /**
     * 对 Main 上下文的封装
     */
    suspend fun <T> withMainContext(block: suspend CoroutineScope.() -> T): T {
        return withContext(Dispatchers.Main, block)
    }

    /**
     * 将协程封装，统一捕获异常，并回调 onError
     */
    fun launchCoroutine(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)?
    ) {
        // The given context is merged into ioScope's context, so passing Dispatchers.Main runs the
        // block on the main thread while staying under the supervisor job, where one failed launch
        // does not cancel the others.
        ioScope.launch(context) {
            try {
                block()
            } catch (e: Exception) {
                HSKLog.e("kmp", "launchCoroutine $e")
                onError?.invoke(e)
            }
        }
    }

    /**
     * 在 LogicInterface 中提供打印日志方法，默认使用 HSKLog.i，以类名作为 tag
     */
    fun logMessage(message: String) {
        // simpleName is null for anonymous classes, in which case nothing is logged.
        val className = this::class.simpleName
        className?.let {
            HSKLog.i(it, message)
        }
    }

    /**
     * 读取缓存：先通过 mutexWithLock 获取互斥锁，再读取缓存数据
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> loadCache(key: String): T? {
        return mutexWithLock {
            // The cast is unchecked, so a mismatched T fails only where the caller uses the value;
            // a missing key returns null.
            cache[key] as T?
        }
    }

    /**
     * 通过 Mutex 保存数据
     */
    suspend fun <T : Any> saveCache(key: String, data: T) {
        mutexWithLock {
            // Saving under an existing key replaces the previous value.
            cache[key] = data
            logMessage("Cache saved for key: $key")
        }
    }

    companion object {
        private val supervisorJob = SupervisorJob()
        private val ioScope = CoroutineScope(Dispatchers.IO + supervisorJob)

        /**
         * A plain map shared by every implementer, read and written only under cacheMutex.
         */
        private val cache: MutableMap<String, Any> = mutableMapOf()
        private val cacheMutex = Mutex()

        fun <T> Flow<T>.collectWithScope(
            onEach: (T) -> Unit,
            onError: (Throwable) -> Unit,
            onComplete: () -> Unit
        ): Job {
            return ioScope.launch {
                try {
                    collect { value ->
                        onEach(value)
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown rather than reported, and finally still runs, so
                    // onComplete fires after success, failure or cancellation.
                    throw e
                } catch (t: Throwable) {
                    HSKLog.e("kmp", "collectWithScope: $t")
                    onError(t)
                } finally {
                    HSKLog.d("kmp", "onComplete")
                    onComplete()
                }
            }
        }
    }


}
