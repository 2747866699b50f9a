/*
 * Stand-in for AndPermission's main-thread executor (minified package executor): runs a task on the
 * main thread after a delay.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

public class DelayedExecutor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }
}
