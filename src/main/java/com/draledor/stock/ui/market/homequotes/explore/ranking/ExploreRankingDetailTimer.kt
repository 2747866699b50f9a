/*
 * Runs onTick repeatedly through a PeriodicTask, every intervalMs (three seconds by default), and
 * gives the refresh controller resume and stop controls.
 */
package com.draledor.stock.ui.market.homequotes.explore.ranking

import com.draledor.stock.ui.utils.PeriodicTask
import java.util.concurrent.TimeUnit

class ExploreRankingDetailTimer(
    private val onTick: () -> Unit,
    intervalMs: Long = TimeUnit.SECONDS.toMillis(3),
) : ExploreRankingRefreshController.TimerControls {

    private class TickTimer(
        intervalMillis: Long,
        private val timer: ExploreRankingDetailTimer,
    ) : PeriodicTask(intervalMillis) {
        override fun execute() {
            timer.onTick()
        }
    }

    private val ticker = TickTimer(intervalMillis = intervalMs, timer = this)

    /**
     * Starts only when stopped, so repeated resume calls do not restart a running ticker.
     */
    override fun resume() {
        if (ticker.isStopped()) {
            ticker.startAfterInterval()
        }
    }

    fun pause() {
        if (!ticker.isStopped()) {
            ticker.stop()
        }
    }

    /**
     * Unlike pause, this calls stop without checking the ticker's state.
     */
    override fun stop() {
        ticker.stop()
    }
}
