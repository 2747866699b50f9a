/*
 * Base activity that repeatedly calls onTimingTick through a PeriodicTask while the activity is in
 * the foreground. The task stops in onPause and restarts in onResume, every 3 seconds unless
 * getTimerInterval is overridden.
 */
package com.draledor.stock.ui.base;

import com.draledor.activity.BaseActivity;
import com.draledor.stock.ui.utils.PeriodicTask;

import java.util.concurrent.TimeUnit;

public abstract class BaseRefreshActivity extends BaseActivity {

    private static final long timerIntervalMillis = TimeUnit.SECONDS.toMillis(3);

    /**
     * Built during field initialization, so an override of getTimerInterval runs before the
     * subclass's own fields are set and must not depend on them.
     */
    protected PeriodicTask timer = new PeriodicTask(getTimerInterval()) {
        @Override
        public void execute() {
            onTimingTick();
        }
    };


    protected long getTimerInterval() {
        return timerIntervalMillis;
    }

    /**
     * 定时刷新任务
     */
    public abstract void onTimingTick();


    @Override
    protected void onPause() {
        super.onPause();
        if (null != timer) {
            timer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != timer) {
            // Only a stopped timer is restarted, so a repeated onResume does not start it twice.
            if (timer.isStopped()) {
                if (timerDelayStart()) {
                    timer.startAfterInterval();
                } else {
                    timer.start();
                }
            }
        }

    }


    /**
     * 控制是否立即触发刷新,否则启动定时器，执行间隔时间后刷新
     *
     * @return 是否延迟刷新
     */
    protected boolean timerDelayStart() {
        return false;
    }

}
