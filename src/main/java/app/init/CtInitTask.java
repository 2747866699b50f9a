/*
 * Startup task with the default priority that posts cached cell statistics through InitTasks.
 */
package app.init;

import com.dordevo.global.init.InitTask;

public final class CtInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        InitTasks.initCt();
    }
}
