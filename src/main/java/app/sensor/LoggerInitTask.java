/*
 * Startup task at default priority whose run calls AppInitializer.initLogger.
 */
package app.sensor;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;

public final class LoggerInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        AppInitializer.initLogger();
    }
}
