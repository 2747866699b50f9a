/*
 * Supplies executors. newBackgroundExecutor builds a new thread pool sized from the CPU count on
 * each call. getMainThreadExecutor returns one shared executor that posts runnables to the Android
 * main looper.
 */
package app.tasks2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadExecutors {
    static final int CORE_POOL_SIZE;
    static final int MAX_POOL_SIZE;
    private static final ThreadExecutors INSTANCE;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final Executor mainExecutor = new MainThreadExecutor((byte) 0);

    static {
        INSTANCE = new ThreadExecutors();
        // CPU_COUNT is already set here because its initializer comes earlier in the class.
        // Example: with 4 processors, CORE_POOL_SIZE is 5 and MAX_POOL_SIZE is 9.
        CORE_POOL_SIZE = CPU_COUNT + 1;
        MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    }

    public static ExecutorService newBackgroundExecutor() {
        // Core and maximum size are both MAX_POOL_SIZE and the queue is unbounded, so tasks beyond
        // that many busy threads wait in the queue. Because core threads may time out, idle
        // threads exit after 1 second.
        ThreadPoolExecutor threadPoolExecutor = // 可自动调整线程池
                new ThreadPoolExecutor(MAX_POOL_SIZE,
                        MAX_POOL_SIZE,
                        1,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue());
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    // 在主线程上执行的执行器
    public static Executor getMainThreadExecutor() {
        return INSTANCE.mainExecutor;
    }

    static final class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {

        }

        @Override
        public final void execute(Runnable runnable) {
            // A new Handler is made on every call. Each runnable is queued on the main thread's
            // message queue and runs later, never inline in the caller.
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        MainThreadExecutor(byte b) {
            this();
        }
    }
}
