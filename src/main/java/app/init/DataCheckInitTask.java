/*
 * Startup task with the default priority that starts the data check, which InitTasks limits to the
 * foreground.
 */
package app.init;

import com.dordevo.global.init.InitTask;

public final class DataCheckInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        InitTasks.launchDataCheck();
    }
}
