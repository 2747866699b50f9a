/*
 * Base activity that runs a repeating task while in the foreground. The task calls onTimingTick
 * once per interval; it starts on resume if stopped and stops on stop and on destroy.
 */
package com.draledor.activity;

import com.draledor.stock.ui.utils.PeriodicTask;

import java.util.concurrent.TimeUnit;

/**
 * 带定时器的Activity基类。
 */
public abstract class BaseTimerActivity extends BaseActivity {
    private static final long defaultInterval = TimeUnit.SECONDS.toMillis(3);

    /**
     * Built during field initialization, so getTimerInterval is read once, at construction. The
     * default is 3 seconds, that is 3000 ms.
     */
    protected PeriodicTask timer = new PeriodicTask(getTimerInterval()) {
        @Override
        public void execute() {
            onTimingTick();
        }
    };

    public PeriodicTask getTimer() {
        return timer;
    }

    protected long getTimerInterval() {
        return defaultInterval;
    }

    public abstract void onTimingTick();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The isStopped check keeps a resume after a pause alone, which does not stop the timer,
        // from starting it a second time.
        if (timer != null && timer.isStopped()) {
            if (timerDelayStart()) {
                timer.startAfterInterval();
            } else {
                timer.start();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timer != null) {
            timer.stop();
        }
    }

    protected boolean timerDelayStart() {
        return false;
    }
}
