/*
 * Init task that calls WebInitHelper.Companion.initLazy when run, taking its priority from
 * TaskPriority.defaultPriority.
 */
package web.init;

import com.dordevo.global.init.InitTask;
import com.dordevo.web.global.WebInitHelper;

import app.init.TaskPriority;

public final class WebInitCompanionTask implements InitTask {

    @Override
    public final void run() {
        WebInitHelper.Companion.initLazy();
    }

    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }
}
