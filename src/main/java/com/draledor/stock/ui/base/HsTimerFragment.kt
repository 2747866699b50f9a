/*
 * Runs a periodic tick, every 3 seconds unless getIntervalMillis is overridden, while the fragment
 * is started and visible, and stops it when the fragment is hidden, finished or detached.
 */
package com.draledor.stock.ui.base

import com.draledor.fragment.HsFragment
import com.draledor.stock.ui.utils.PeriodicTask
import java.util.concurrent.TimeUnit

/**
 * 处理定时器的复用
 */
abstract class HsTimerFragment : HsFragment(), ActionCallback {
    protected var timer: PeriodicTask
    private val intervalMillis = TimeUnit.SECONDS.toMillis(3L)
    init {
        // This is called from the constructor, so an override runs before the subclass's own
        // properties are set and should return a constant.
        val interval = getIntervalMillis()
        timer = object : PeriodicTask(interval) {
            override fun execute() {
                onTimerTick()
            }
        }
    }

    protected open fun getIntervalMillis(): Long {
        return intervalMillis
    }

    protected abstract fun onTimerTick();

    override fun onStart2() {
        if (timer.isStopped) {
            timer.start();
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
            onFinish2();
    }

    override fun onVisible2() {
        if (timer.isStopped) {
            // Only a stopped timer restarts here: true delays the first tick by one interval, and
            // false starts at once through onStart2.
            if (keepTimerWhenHidden()) {
                timer.startAfterInterval()
            } else {
                onStart2();
            }
        }
    }

    protected open fun keepTimerWhenHidden(): Boolean {
        return false;
    }

    override fun onFinish2() {
        timer.stop();
    }

    override fun onDetach() {
        super.onDetach()
        onFinish2();
    }
}
