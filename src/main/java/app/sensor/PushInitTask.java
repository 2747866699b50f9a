/*
 * Startup task at default priority that keeps the Context given at construction and passes it to
 * AppInitializer.initPush when run.
 */
package app.sensor;

import android.content.Context;

import app.init.TaskPriority;

import com.dordevo.global.init.InitTask;

public final class PushInitTask implements InitTask {
    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public final void run() {
        AppInitializer.initPush(this.context);
    }

    public PushInitTask(Context context) {
        this.context = context;
    }

    public final Context context;
}
