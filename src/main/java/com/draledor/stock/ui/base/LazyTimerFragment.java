/*
 * Fragment base that runs onTimingTick through a PeriodicTask, every 3 seconds by default, tied to
 * the lazy fragment's callbacks. onStart2 starts a stopped timer, and becoming visible restarts it
 * either at once or after one interval, as timerDelayStart chooses. Becoming invisible or
 * detaching stops it through onFinish2.
 */
package com.draledor.stock.ui.base;

import com.draledor.fragment.LazyFragment;
import com.draledor.stock.ui.utils.PeriodicTask;

import base.presenter.Presenter;

import java.util.concurrent.TimeUnit;

public abstract class LazyTimerFragment<P extends Presenter> extends LazyFragment<P> implements ActionCallback {

    private static final long timerIntervalMillis = TimeUnit.SECONDS.toMillis(3);

    /**
     * 定时任务，业务处理改注意看onTimingTick
     */
    protected PeriodicTask timer = new PeriodicTask(getTimerInterval()) {
        @Override
        public void execute() {
            onTimingTick();
        }
    };


    @Override
    public void onStart2() {
        if (null != timer) {
            if (timer.isStopped()) {
                timer.start();
            }
        }

    }

    @Override
    protected void onInvisible2() {
        super.onInvisible2();
        onFinish2();
    }


    @Override
    protected void onVisible2() {
        if (null != timer) {
            if (timer.isStopped()) {
                // With a delayed start the first tick waits one full interval; otherwise onStart2
                // starts the timer at once.
                if (timerDelayStart()) {
                    timer.startAfterInterval();
                } else {
                    onStart2();
                }
            }
        }
    }

    protected long getTimerInterval() {
        return timerIntervalMillis;
    }


    /**
     * 控制是否立即触发刷新,否则启动定时器，执行间隔时间后刷新
     *
     * @return 是否延迟刷新
     */
    protected boolean timerDelayStart() {
        return false;
    }

    public abstract void onTimingTick();

    @Override
    public void onFinish2() {
        if (null != timer) {
            timer.stop();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stopping on detach keeps ticks from reaching a fragment that is no longer attached.
        onFinish2();
    }


}
