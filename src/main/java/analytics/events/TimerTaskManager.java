/*
 * Runs repeating tasks off a shared handler, handing each run to a background executor. For
 * intervals longer than refreshIntervalMillis, the time of the last run is kept in a persistent
 * cache under the task key. A later postTask for that key then waits only for what is left of the
 * interval.
 */
package analytics.events;

import androidx.annotation.NonNull;

import com.draledor.common.tools.UserTrackPreferences;

import executor.BackgroundExecutor;
import handler.HandlerUtil;

public class TimerTaskManager {
    // 最小刷新间隔，大于每隔60s才更新本地缓存
    private static long refreshIntervalMillis = 60 * 1000L;
    private static TimerTaskManager instance = new TimerTaskManager();
    private UserTrackPreferences cache;

    private TimerTaskManager() {
        cache = UserTrackPreferences.getInstance("timer_tasks");
    }

    static long getRefreshIntervalMillis() {
        return refreshIntervalMillis;
    }

    public static TimerTaskManager getInstance() {
        return instance;
    }

    public void postTask(String key, long intervalMillis, Runnable task) {
        long lastTime = 0;
        // With lastTime left at 0 the delay is far below zero, so the first run is due at once.
        // For example, a 5 min interval whose run was stored 2 min ago gives a 3 min delay.
        if (intervalMillis > refreshIntervalMillis) {
            // 大于指定的刷新时间的取本地数据
            lastTime = cache.getValue(key, 0L);
        }
        long delay = intervalMillis - (System.currentTimeMillis() - lastTime);
        HandlerUtil.getHandler().postDelayed(new RepeatingTask(key, intervalMillis, task), delay);
    }

    private class RepeatingTask implements Runnable {
        // 定时任务的key
        String key;
        Runnable task;
        // 间隔毫秒数
        Long intervalMillis;

        RepeatingTask(String key, long intervalMillis, @NonNull Runnable task) {
            this.key = key;
            this.intervalMillis = intervalMillis;
            this.task = task;
        }

        /**
         * The run time is stored before the self-repost, so a later postTask for this key counts
         * from this run; reposting with the full interval is what makes the task repeat.
         */
        @Override
        public void run() {
            BackgroundExecutor.getInstance().execute(task);
            if (intervalMillis > getRefreshIntervalMillis()) {
                cache.putValue(key, System.currentTimeMillis());
            }
            HandlerUtil.getHandler().postDelayed(this, intervalMillis);
        }
    }
}
