/*
 * Startup task at default priority whose run starts the background preference cleanup.
 */
package app.sensor;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;

public final class CacheInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        AppInitializer.scheduleCacheCleanup();
    }
}
