/*
 * Startup task with the default priority that starts crash reporting through InitTasks.
 */
package app.init;

import com.dordevo.global.init.InitTask;

public final class BuglyInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }


    @Override
    public final void run() {
        InitTasks.initCrashReport();
    }
}
