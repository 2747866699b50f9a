/*
 * Runs a task on the shared CommonExecutor pool, creating the pool on first use.
 */
package concurrent;

import androidx.annotation.NonNull;

public final class CommonExecutors {
    public static void executeOnCommonPool(@NonNull Runnable runnable) {
        CommonExecutor.getInstance().execute(runnable);
    }
}
