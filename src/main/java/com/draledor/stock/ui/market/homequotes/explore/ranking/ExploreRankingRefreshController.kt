/*
 * Decides whether the ranking detail may refresh, and reacts to real-time permission changes.
 * Refresh is blocked while data is loading or in a terminal state. installPermissionMonitor
 * attaches the same handler to the HK, US and night real-time monitors. Each change stops the
 * timer, forces a refresh, and resumes the timer only when the view is visible.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import androidx.lifecycle.LifecycleOwner
import com.draledor.stock.permission.monitorHKRealTime
import com.draledor.stock.permission.monitorNightRealTime
import com.draledor.stock.permission.monitorUSRealTime

class ExploreRankingRefreshController(
    private val isLoadingProvider: () -> Boolean,
    private val isTerminalStateProvider: () -> Boolean,
    private val onRefresh: () -> Unit,
) {
    interface TimerControls {
        fun resume()
        fun stop()
    }

    fun isRefreshBlocked(): Boolean = isLoadingProvider.invoke() || isTerminalStateProvider.invoke()

    fun installPermissionMonitor(
        lifecycleOwner: LifecycleOwner,
        timerControls: TimerControls,
        isVisibleProvider: () -> Boolean,
    ) {
        lifecycleOwner.monitorHKRealTime { _ ->
            refreshUnderRealtime(timerControls, isVisibleProvider)
        }

        lifecycleOwner.monitorUSRealTime { _ ->
            refreshUnderRealtime(timerControls, isVisibleProvider)
        }

        lifecycleOwner.monitorNightRealTime { _ ->
            refreshUnderRealtime(timerControls, isVisibleProvider)
        }
    }

    private fun refreshUnderRealtime(
        timerControls: TimerControls,
        isVisibleProvider: () -> Boolean,
    ) {
        // Stopping before the refresh and resuming after it starts the tick cycle again from this
        // refresh. When the view is hidden, the timer stays stopped.
        timerControls.stop()
        onRefresh.invoke()
        if (isVisibleProvider.invoke()) {
            timerControls.resume()
        }
    }
}
