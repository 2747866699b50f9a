/*
 * Returns 1 for every task; the task argument is not read.
 */
package app.init;

import com.dordevo.global.init.InitTask;

public final class TaskPriority {
    public static int defaultPriority(InitTask task) {
        return 1;
    }
}
