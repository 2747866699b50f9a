/*
 * Registers the app's startup tasks with AppInitializer and holds the static bodies those tasks
 * run. init queues three tasks, runs every service found by the service loader, then queues the
 * database task last. All four tasks share priority 1 and the sort is stable, so they execute in
 * that insertion order.
 */
package app.init;

import android.content.Context;

import androidx.annotation.CallSuper;

import statistics.StatisticsReporter;

import com.dordevo.common.utils.ServiceLoaderUtils;
import com.dordevo.global.init.IAppInitService;
import com.draledor.bugly.report.CrashReporter;
import com.draledor.stock.db.service.DataCheckService;
import com.draledor.stock.db.task.TaskScheduler;
import com.draledor.stock.global.AppGlobals;

import java.util.Iterator;

public class InitTasks implements Initializer {
    public static void initCrashReport() {
        // init bugly
        CrashReporter.getInstance().startReporting(AppGlobals.getApplication());

        app.crash2.CrashReporter.uploadPendingCrashes();
    }

    public static void launchDataCheck() {

        // In the background the check service is not started at all, and nothing retries it later.
        if (AppGlobals.isInForeground()) {
            DataCheckService.launchStart(AppGlobals.getContext());
        }
    }


    public static void initDbTasks() {
        TaskScheduler.getInstance().scheduleAll();
    }

    public static void initCt() {
        StatisticsReporter.getInstance().postCachedCells();

    }

    public static void initServices(Context context) {
        Iterator<IAppInitService> iterator = ServiceLoaderUtils.loadServices(IAppInitService.class);
        // Services run at once on the calling thread, not through the AppInitializer queue.
        while (iterator.hasNext()) {
            IAppInitService initService = iterator.next();
            initService.init(context);
        }
    }


    /**
     * Subclasses that override init must call this, or the default tasks are never queued.
     */
    @CallSuper
    @Override
    public void init(Context context) {
        AppInitializer initializer = AppInitializer.getInstance();
        initializer.addTask(new CtInitTask());
        initializer.addTask(new DataCheckInitTask());
        initializer.addTask(new BuglyInitTask());

        initServices(context);

        initializer.addTask(new DbInitTask());
    }
}
