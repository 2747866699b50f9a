/*
 * Provides one lazily created shared pool that hands each task straight to a worker instead of
 * queueing it. Worker priority follows PrioritizedRunnable tasks and is reset otherwise, and tasks
 * the pool refuses are logged and then run on a new thread.
 */
package concurrent;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.log.Logger;

public class CommonExecutor extends ThreadPoolExecutor implements AutoCloseable {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built pool to other
     * threads.
     */
    private static volatile CommonExecutor instance;
    private static final int coreCount = Runtime.getRuntime().availableProcessors();

    private CommonExecutor() {
        // A SynchronousQueue stores nothing, so once 20 threads are busy each further execute is
        // rejected; threads beyond the processor count end after 30 idle seconds.
        super(coreCount, 20, 30L, TimeUnit.SECONDS, new SynchronousQueue(),
                new LoggingRejectedHandler());
    }

    public static CommonExecutor getInstance() {
        if (instance == null) {
            synchronized (CommonExecutor.class) {
                if (instance == null) {
                    instance = new CommonExecutor();
                }
            }
        }
        return instance;
    }

    @Override
    protected void beforeExecute(Thread thread, Runnable runnable) {
        // Workers are reused, so a priority set for an earlier prioritized task is undone before
        // an ordinary task runs.
        if (runnable instanceof PrioritizedRunnable) {
            thread.setPriority(((PrioritizedRunnable) runnable).getPriority());
        } else if (thread.getPriority() != Thread.NORM_PRIORITY) {
            thread.setPriority(Thread.NORM_PRIORITY);
        }
        super.beforeExecute(thread, runnable);
    }

    @Override
    public void close() {
        shutdown();
        try {
            while (!awaitTermination(1L, TimeUnit.DAYS)) {
                // waits until every task has ended
            }
        } catch (InterruptedException e) {
            // On interrupt, pending tasks are cancelled and the flag is restored for the caller.
            shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    @Instrumented
    static class LoggingRejectedHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Logger.errorArgs("Common-Executor", "触发线程池拒绝策略%s", r);
            // After shutdown, a rejected task is only logged and then dropped.
            if (executor.isShutdown()) {
                return;
            }
            // No free worker: run the task on a separate thread instead.
            AsynchronousInstrumentation.threadStart(new Thread(r));
        }

    }
}
