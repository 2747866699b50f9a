package waiter;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread once its condition holds, checking again every interval until
 * it does.
 */
public final class ConditionRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ConditionRunner() {
    }

    public static void runWhen(ConditionTask task, long intervalMillis) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (task.condition()) {
                    task.run();
                } else {
                    MAIN.postDelayed(this, intervalMillis);
                }
            }
        });
    }
}
