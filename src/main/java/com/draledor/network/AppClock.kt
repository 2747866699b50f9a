/*
 * Keeps a clock synced to the server. The first syncTime call records the server timestamp and the
 * elapsedRealtime at that moment. When that timestamp differs from the device clock, it stores the
 * difference both in memory and in shared preferences. getCorrectedTime adds the current
 * elapsedRealtime to that difference, and uses the device clock when no positive difference
 * exists. A broadcast receiver, registered the first time the object is used, runs the sync again
 * after the user changes the system time.
 */
package com.draledor.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import com.dordevo.lib.basekit.BaseApp
import com.dordevo.network.sharedPrefs
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import kotlin.math.abs

/**
 * java类描述： APP时钟
 */
object AppClock {

    /** 已同步的成功时间戳。 */
    private var syncedTime: Long? = null

    /** 时间差。 */
    private var clockDiff: Long? = null

    /** 已同步的相对时间戳。 */
    private var syncedElapsed: Long? = null

    init {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        BaseApp.getContext().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
                // 用户修改了手机时间，重新计算时间差
                val sync = syncedElapsed ?: return
                // Carries the last synced server time forward by the time elapsed since the sync,
                // then clears syncedTime so that syncTime accepts the new value.
                val origin = syncedTime!!
                val newTime = origin + (SystemClock.elapsedRealtime() - sync)
                syncedTime = null
                syncTime(newTime)
            }
        }, filter)
    }

    /** 获取已同步的成功时间戳。 */
    fun getSyncedTime(): Long? {
        return syncedTime
    }

    /** 获取已同步的相对时间戳。 */
    fun getSyncedElapsed(): Long? {
        return syncedElapsed
    }

    /** 保存服务器时间与相对启动时间的差。 */
    private fun saveClockDiff(diff: Long) {
        clockDiff = diff
        sharedPrefs().putLong(
            "CLOCK_DIFF", diff
        )
    }

    fun resetClockDiff() {
        saveClockDiff(0L)
    }

    /**
     *  返回校正后的时间戳
     */
    fun getCorrectedTime(): Long {
        val diff = clockDiff
        // Example: server time 1,000,000 at elapsed 400 gives a diff of 999,600, so at elapsed 500
        // this returns 1,000,100. A diff reset to 0 selects the device clock.
        return if (diff != null && diff > 0) {
            // 时间差不是正数时肯定不是正确的时间，改用系统时间
            diff + SystemClock.elapsedRealtime()
        } else {
            System.currentTimeMillis()
        }
    }

    /**
     * 同步服务器的时间
     *
     * @param time 新的时间戳
     */
    fun syncTime(time: Long) {
        // Only the first call after syncedTime is cleared takes effect; later calls are ignored.
        if (syncedTime == null) {
            syncedTime = time
            syncedElapsed = SystemClock.elapsedRealtime()
            // The gap is in raw milliseconds, so only gaps of 0, 1 or 2 ms skip saving a diff.
            if (abs(time - System.currentTimeMillis()) < 2.5f) {
                // 时间在误差范围内，不进行代偿处理
                return
            }
            // 保存时间差
            saveClockDiff(time - SystemClock.elapsedRealtime())
        }
    }
}
