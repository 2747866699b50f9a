/*
 * Wraps the market monitor manager as a startup task at the default priority; running the task
 * calls the manager's initialize method.
 */
package com.dordevo.marketmonitor;

import com.dordevo.global.init.InitTask;

import app.init.TaskPriority;

public final class MarketMonitorInitTask implements InitTask {
    public final MarketMonitorManager manager;

    public MarketMonitorInitTask(MarketMonitorManager manager) {
        this.manager = manager;
    }

    @Override
    public int priority() {
        return TaskPriority.defaultPriority(this);
    }

    @Override
    public void run() {
        manager.initialize();
    }
}
