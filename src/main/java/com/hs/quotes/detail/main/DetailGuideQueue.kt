/*
 * Runs guides one at a time. Waiting guides are kept by key in the order they were added. enqueue
 * stores a task and calls scheduleNext, which posts a single deferred startNext. startNext takes
 * waiting tasks in order, skips invalid ones and starts the first valid one. That task's finish
 * callback, or a null dispose, runs completeTask, which frees the slot and schedules the next
 * task. close clears everything and disposes the running guide; close(true) also blocks all later
 * use.
 */
package com.hs.quotes.detail.main

/**
 * 详情页引导队列：同一时间只运行一个引导，其余按加入顺序等待，经 [post] 延后启动。
 */
internal class DetailGuideQueue(
        private val post: ((() -> Unit) -> Unit),
        private val canRun: (() -> Boolean)
) {
    /**
     * start receives a finish callback and returns a dispose action. A null return means the guide
     * is already done.
     */
    private class Task(
            val key: String,
            val isValid: (() -> Boolean),
            val start: ((() -> Unit) -> (() -> Unit)?)
    ) {
        var onDispose: (() -> Unit)? = null
    }

    /**
     * Because this is a LinkedHashMap, enqueueing an existing pending key replaces its task but
     * keeps its original place in line.
     */
    private val pending = LinkedHashMap<String, Task>()
    private var current: Task? = null
    /**
     * This flag keeps only one post outstanding at a time. `busy` blocks re-entry while close runs
     * a dispose action, and `closed` never resets once it is true.
     */
    private var scheduled = false
    private var busy = false
    private var closed = false

    fun enqueue(key: String, isValid: (() -> Boolean), start: ((() -> Unit) -> (() -> Unit)?)) {
        if (closed || busy) {
            return
        }
        // A key that is already running is ignored; the same key while pending is replaced
        // instead.
        if (current?.key == key) {
            return
        }
        pending[key] = Task(key, isValid, start)
        scheduleNext()
    }

    /**
     * 当前引导失效时关闭它，然后安排下一个引导。
     */
    fun dropInvalidCurrent() {
        val task = current
        if (task != null && !task.isValid.invoke()) {
            task.onDispose?.invoke()
            completeTask(task)
        }
        scheduleNext()
    }

    /**
     * With close = false the queue is cleared but still accepts new tasks later. current is nulled
     * before dispose runs, so a finish callback fired from dispose does nothing. busy makes
     * enqueue and scheduleNext ignore calls made during dispose, and finally resets it even if
     * dispose throws.
     */
    fun close(close: Boolean) {
        closed = closed || close
        busy = true
        scheduled = false
        pending.clear()
        val task = current
        current = null
        try {
            task?.onDispose?.invoke()
        } finally {
            busy = false
        }
    }

    fun scheduleNext() {
        if (closed || busy || scheduled || current != null || pending.isEmpty()) {
            return
        }
        scheduled = true
        post(::scheduleStartAfterPost)
    }

    private fun scheduleStartAfterPost() {
        scheduled = false
        startNext()
    }

    private fun startNext() {
        // When canRun is false, pending tasks stay queued and nothing is rescheduled here. A later
        // enqueue, dropInvalidCurrent or scheduleNext call is needed to try again.
        if (closed || busy || current != null || !canRun.invoke()) {
            return
        }
        while (pending.isNotEmpty()) {
            val task = pending.values.first()
            pending.remove(task.key)
            if (!task.isValid.invoke()) {
                continue
            }
            current = task
            val dispose = task.start.invoke { completeTask(task) }
            // start may call finish synchronously, which clears current. In that case the returned
            // dispose is not stored.
            if (current === task) {
                task.onDispose = dispose
                if (dispose == null) {
                    completeTask(task)
                }
            }
            return
        }
    }

    private fun completeTask(task: Task) {
        // The identity check ignores a late or repeated finish from a task that is no longer
        // current.
        if (current !== task) {
            return
        }
        current = null
        scheduleNext()
    }
}
