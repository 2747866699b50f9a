/*
 * Buffers incoming messages and passes them to onDispatch in batches, at most one immediate flush
 * per config.interval milliseconds. collect first folds the message into the buffer according to
 * config.dataHandleType, then launches a dispatch on ThrottleScheduler.scope. That dispatch either
 * flushes at once, if the window has passed, or schedules a single delayed flush job. The buffer
 * and lastDispatchTime are shared across calls and are only read or written under mutex.
 */
package com.hs.kmp.biz.socket

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import pbandk.Message

class ThrottleDispatcher(
    val config: ThrottleConfig,
    private val onDispatch: (List<Message>) -> Unit
) {

    private var job: Deferred<Unit>? = null
    private val buffer = mutableListOf<Message>()
    private val mutex = Mutex()
    /**
     * This is the earliest epoch-millisecond time at which an immediate flush is allowed. For
     * example, a flush at 1000 with interval 50 sets it to 1050, and a collect at 1020 then waits
     * 30.
     */
    private var lastDispatchTime = Clock.System.now().toEpochMilliseconds()


    private suspend fun appendToBuffer(data: Message) {
        mutex.withLock {
            when (val dataHandleType = config.dataHandleType) {
                is DataHandleType.Merge -> {
                    // Merge keeps at most one buffered message and combines it as method(new,
                    // previous).
                    if (buffer.isEmpty())
                        buffer.add(data)
                    else
                        buffer[buffer.lastIndex] = dataHandleType.method(data, buffer.last()) as Message
                }

                is DataHandleType.Replace -> {
                    // Without a predicate, only the newest message survives.
                    if (dataHandleType.predicate == null) {
                        buffer.clear()
                        buffer.add(data)
                    } else {

                        // The first buffered message that matches predicate(old, new) is replaced
                        // in place, which keeps its position; otherwise the new message is
                        // appended.
                        val index = buffer.indexOfFirst { buffer ->
                            dataHandleType.predicate.invoke(
                                buffer,
                                data
                            )
                        }
                        if (index != -1) {
                            buffer[index] = data
                        } else {
                            buffer.add(data)
                        }
                    }
                }

                // Full keeps every message in arrival order.
                DataHandleType.Full -> {
                    buffer.add(data)
                }

                else -> error("Unexpected DispatchType: $dataHandleType")
            }
        }
    }

    /**
     * If ThrottleScheduler.scope is null, nothing is launched and the message waits in the buffer
     * for a later collect.
     */
    private suspend fun dispatch() = ThrottleScheduler.scope?.launch {

        var awaitTime = 0L

        val flatUpdates = mutex.withLock {
            val now = Clock.System.now().toEpochMilliseconds()
            // A positive value means the current window is still open; it becomes the delay for
            // the scheduled flush.
            awaitTime = lastDispatchTime - now
            if (awaitTime <= 0) {
                lastDispatchTime = now + config.interval
                // The buffer is copied and then cleared, so onDispatch gets a list that later
                // appends cannot change.
                buffer.toList().also { buffer.clear() }.also { _ ->
                    //因为上面是直接分发，
                    //所以如果存在上一个延迟任务的话，就应该取消掉，避免重复分发
                    job?.cancel()
                }
            } else
                null
        }

        // 存在立即分发的数据时
        if (flatUpdates != null) {
            // This runs outside the lock, so other collects are not held up while the callback
            // executes.
            onDispatch.invoke(flatUpdates)
            return@launch
        }

        //如果此时已经有延迟任务在等待分发的话，应该等待上一个任务完成即可
        mutex.withLock {
        val j = job
        // A pending job will pick up this message when it flushes, and an empty buffer means
        // another dispatch already drained it.
        if ((j != null && j.isCompleted.not()) || buffer.isEmpty()) {
            return@launch
        }

        job = async(Dispatchers.Default) {
            delay(awaitTime)
            if (isActive) {
                mutex.withLock {
                    // The delayed flush moves the window forward from the moment it actually
                    // flushes.
                    lastDispatchTime = Clock.System.now().toEpochMilliseconds() + config.interval
                    buffer.toList().also { buffer.clear() }
                }.let {
                    onDispatch(it)
                }
            }
        }
        }
    }

    suspend fun collect(data: Message) {
        appendToBuffer(data)
        dispatch()
    }

    /**
     * Only a pending delayed flush is stopped; buffered messages stay where they are.
     */
    fun cancelJob() {
        job?.cancel()
    }

    /**
     * Returns true once more than 10 seconds have passed since the end of the last window.
     */
    suspend fun shouldClean(): Boolean {
        return mutex.withLock {
            Clock.System.now().toEpochMilliseconds() - lastDispatchTime > 10_000
        }
    }
}
