/*
 * Singleton that builds three executors once, when the class loads. The first is a background
 * ExecutorService from ThreadExecutors. The second runs each command directly on the calling
 * thread. The third is the main-thread executor, which getBlockingExecutor returns.
 */
package app.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    private static final TaskExecutors INSTANCE = new TaskExecutors();

    private final ExecutorService backgroundService = app.tasks2.ThreadExecutors.newBackgroundExecutor();

    private final Executor lightweightExecutor = new DirectExecutor();

    private final Executor blockingExecutor = app.tasks2.ThreadExecutors.getMainThreadExecutor();

    private TaskExecutors() {
    }

    /**
     * Package-private; Tasks.callAsync uses it when no executor is given.
     */
    static ExecutorService getBackgroundService() {
        return INSTANCE.backgroundService;
    }

    public static Executor getLightweightExecutor() {
        return INSTANCE.lightweightExecutor;
    }

    public static Executor getBlockingExecutor() {
        return INSTANCE.blockingExecutor;
    }

    // runs each command directly on the calling thread
    static final class DirectExecutor implements Executor {
        @Override
        public final void execute(Runnable command) {
            command.run();
        }
    }
}
