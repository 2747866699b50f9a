/*
 * Forwards tracking calls to an implementation installed via setStatisticsImpl, running each on
 * TaskRunner.
 */
package com.dordevo.stat

import android.text.TextUtils
import app.model6.StringEntry
import task.TaskRunner

object Statistics : IStatistics {
    /**
     * Must be set before any queued task runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stat: IStatistics

    fun setStatisticsImpl(stat: IStatistics) {
        this.stat = stat
    }

    override fun track(name: String, desc: String, vararg entries: StringEntry) {
        TaskRunner.run {
            stat.track(name, desc, *entries)
        }
    }

    override fun trackPage(page: Any, title: String?) {
        // Null or empty titles are dropped without queuing anything.
        if (!TextUtils.isEmpty(title))
            TaskRunner.run {
                stat.trackPage(page, title)
            }
    }
}
