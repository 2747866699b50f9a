package task;

import concurrent.CommonExecutor;
import handler.HandlerUtil;

/**
 * Runs small jobs off the main thread on the shared pool, or posts them to the main thread.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    /** Runs the job on the shared background pool. */
    public static void run(Runnable job) {
        CommonExecutor.getInstance().execute(job);
    }

    /** Same as run. */
    public static void execute(Runnable job) {
        run(job);
    }

    /** Posts the job to the main thread. */
    public static void post(Runnable job) {
        HandlerUtil.post(job);
    }
}
