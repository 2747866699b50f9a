/*
 * Runs a callback once after a delay on a java.util.Timer thread. startDelay stores the callback
 * and schedules this task. run invokes the callback and then stops the timer.
 */
package com.dordevo.trade.common.utils

import java.util.Timer
import java.util.TimerTask

/**
 * 定时任务工具
 */
class TimerTaskUtil : TimerTask() {

    /**
     * Reuses the existing timer after purging it, otherwise creates a new one.
     */
    private fun scheduleTimer(delay: Long) {
        var timer = this.timer
        if (timer != null) {
            timer.purge()
        } else {
            timer = Timer()
        }
        this.timer = timer
        timer.schedule(this, delay)
    }

    private var timer: Timer? = null

    /**
     * 定时器是否已经停止
     */
    var isStopped: Boolean = false
        private set

    private var callback: Function0<Unit>? = null

    /**
     * 停止计时器
     */
    fun stopTimer() {
        if (!isStopped) {
            timer?.cancel()
            isStopped = true
        }
    }

    /**
     * 启动延时计时器
     *
     * @param delay 毫秒
     * @param callback 定时的回调
     */
    fun startDelay(delay: Long, callback: (() -> Unit)) {
        this.callback = callback
        scheduleTimer(delay)
    }

    override fun run() {
        try {
            this.callback?.invoke()
        } finally {
            // In finally, so the timer is cancelled and isStopped is set even when the callback
            // throws.
            stopTimer()
        }
    }
}
