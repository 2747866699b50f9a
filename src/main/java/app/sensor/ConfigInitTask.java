/*
 * Startup task at default priority whose run calls AppInitializer.initStartup.
 */
package app.sensor;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;

public final class ConfigInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        AppInitializer.initStartup();
    }
}
