package com.draledor.stock.db.task;

import com.draledor.stock.db.search.AppFeaturesCache;

import app.bond.StockWeightUpdater;
import task.TaskRunner;

/**
 * Runs the start-up downloads of the local data files: the stock weights (applied to the stock
 * table once fetched) and the search box's app features.
 */
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void scheduleAll() {
        TaskRunner.run(new StockWeightUpdater());
        TaskRunner.run(new AppFeaturesCache.FeaturesRenameTask());
    }
}
