package com.draledor.stock.db.service;

import android.content.Context;

import app.bond.BondUpdateTask;
import app.bond.StockDbUpdateTask;
import task.TaskRunner;

/**
 * Starts the local data checks on the shared background pool: the stock code table update, and
 * with it the bond update that waits for the stocks to be written first.
 */
public final class DataCheckService {

    private DataCheckService() {
    }

    /**
     * Checks the stock code table (an incremental update when it is up to date with the config's
     * version), then the bond rows.
     */
    public static void launchStart(Context context) {
        BondUpdateTask bondTask = new BondUpdateTask(false);
        TaskRunner.run(bondTask);
        TaskRunner.run(new StockDbUpdateTask(false, bondTask.getCallback()));
    }

    /**
     * Rebuilds the stock code table from a full download, e.g. after the table was recreated.
     */
    public static void start4Stocks(Context context) {
        TaskRunner.run(new StockDbUpdateTask(true, null));
    }
}
