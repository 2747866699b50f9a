/*
 * Runs a repeating refresh loop: while enabled, visible and not throttled, it waits three seconds
 * and calls requestRefresh with a new id. It schedules the next wait only when onRequestCompleted
 * reports that same id. Each state change cancels the wait and drops the outstanding id, so late
 * completions are ignored. Throttle halts automatic refreshes until a manual one succeeds.
 */
package com.hs.kmp.biz.quote.options

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OptionCalculatorRefreshController(
    private val scope: CoroutineScope,
    private val requestRefresh: (Long) -> Unit,
) {
    companion object {
        private const val REFRESH_INTERVAL_MILLIS = 3_000L
    }

    constructor(requestRefresh: (Long) -> Unit) : this(
        CoroutineScope(SupervisorJob() + Dispatchers.Main),
        requestRefresh
    )

    private var enabled = false
    private var visible = false
    private var throttled = false
    private var disposed = false
    /**
     * Both dispatch and cancel bump this, so an old id never matches again: dispatch gives 1,
     * setVisible(false) moves it to 2 and clears the pending id, and a later onRequestCompleted(1)
     * does nothing.
     */
    private var requestSeq = 0L
    private var pendingRequestId: Long? = null
    private var pendingManual = false
    private var scheduledJob: Job? = null

    fun setEnabled(value: Boolean) {
        if (disposed || enabled == value) return
        enabled = value
        cancelPending()
        scheduleRefresh()
    }

    fun setVisible(value: Boolean) {
        if (disposed || visible == value) return
        visible = value
        cancelPending()
        scheduleRefresh()
    }

    /**
     * Only onRequestCompleted after a successful refreshManually clears this; toggling enabled or
     * visible does not.
     */
    fun throttle() {
        if (disposed) return
        throttled = true
        cancelPending()
    }

    fun refreshManually() {
        if (disposed || !visible || !enabled) return
        cancelPending()
        dispatchRefresh(manual = true)
    }

    fun reschedule() {
        if (disposed) return
        cancelPending()
        scheduleRefresh()
    }

    fun onRequestCompleted(requestId: Long, success: Boolean) {
        if (!isPendingRequest(requestId)) return
        if (success && pendingManual) {
            throttled = false
        }
        pendingRequestId = null
        pendingManual = false
        scheduleRefresh()
    }

    fun isPendingRequest(requestId: Long): Boolean = !disposed &&
        enabled &&
        visible &&
        pendingRequestId == requestId

    fun dispose() {
        disposed = true
        cancelPending()
    }

    private fun dispatchRefresh(manual: Boolean) {
        val requestId = ++requestSeq
        pendingRequestId = requestId
        pendingManual = manual
        requestRefresh(requestId)
    }

    private fun cancelPending() {
        requestSeq += 1
        scheduledJob?.cancel()
        scheduledJob = null
        pendingRequestId = null
        pendingManual = false
    }

    private fun scheduleRefresh() {
        // Skips while a request is outstanding, so only one automatic wait or request exists at a
        // time.
        if (disposed || !enabled || !visible || throttled || pendingRequestId != null) return
        scheduledJob?.cancel()
        scheduledJob = scope.launch {
            delay(REFRESH_INTERVAL_MILLIS)
            scheduledJob = null
            dispatchRefresh(manual = false)
        }
    }
}
