/*
 * Startup task with the default priority that schedules all database tasks through InitTasks.
 */
package app.init;

import com.dordevo.global.init.InitTask;

public final class DbInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }



    @Override
    public final void run() {
        InitTasks.initDbTasks();
    }
}
