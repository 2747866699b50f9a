/*
 * Queues startup tasks and runs them on the UI thread, one task per idle pass of that thread's
 * message queue. setupIdleHandler must run first on the UI thread, because it creates the handler
 * that startInit posts to. startInitAsync then sorts the queue by descending priority on a
 * background thread and turns execution on. Each idle callback pops and runs one task, and a
 * delayed flush posts whatever is still queued after two seconds. The task list and the started
 * flag are shared across threads under the instance lock.
 */
package app.init;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import app.log.Logger;

import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.global.init.InitTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public final class AppInitializer {
    private static AppInitializer instance = new AppInitializer();
    private final List<InitTask> tasks = new ArrayList<>();
    private boolean started;
    private Handler handler;
    /**
     * Holds the same lock as the synchronized methods while copying and posting, so idle callbacks
     * cannot pop tasks in between. Posting in list order keeps the sorted priority order.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (AppInitializer.this) {
                List<InitTask> list = new ArrayList<>();
                list.addAll(tasks);
                if (!list.isEmpty()) {
                    for (InitTask task : list) {
                        handler.post(task);
                    }
                    tasks.clear();
                }
            }
        }
    };

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    private synchronized void startInit() {
        // The negated compare gives descending priority, so priorities 1, 3, 2 become 3, 2, 1. The
        // sort is stable, so equal priorities keep the order they were added in.
        Collections.sort(tasks, (o1, o2) -> -Integer.compare(o1.priority(), o2.priority()));
        started = true;

        // Posting a message wakes the UI looper, and its idle handlers then run once the queue
        // drains.
        handler.post(new NoopTask());
        handler.postDelayed(flushRunnable, 2000L);
    }

    /**
     * Returns true while tasks remain, which keeps the idle handler registered. Once the list is
     * empty, the pending flush is cancelled.
     */
    private boolean runNextTask() {
        // Before startInit nothing runs, but the idle handler stays registered while tasks are
        // queued. The task runs outside the lock.
        Runnable task = null;
        synchronized (this) {
            if (started && !tasks.isEmpty()) {
                task = tasks.remove(0);
            }
        }
        if (task != null) {
            task.run();
            Logger.debug("AppInitializer", "execute task " + task);
        }
        boolean empty;
        synchronized (this) {
            empty = tasks.isEmpty();
        }
        if (empty) {
            handler.removeCallbacks(flushRunnable);
        }
        return !empty;
    }

    public synchronized void addTask(@NonNull InitTask task) {
        tasks.add(task);
    }

    public void addRunnableTask(@NonNull Runnable task, int priority) {
        addTask(new InitTask() {
            @Override
            public void run() {
                task.run();
            }

            @Override
            public int priority() {
                return priority;
            }
        });
    }

    public void startInitAsync() {
        AppInitializer initializer = this;
        AsynchronousInstrumentation.threadStart(new Thread(() -> {
            initializer.startInit();
        }));
    }

    @UiThread
    public void setupIdleHandler() {
        handler = new Handler();
        AppInitializer initializer = this;
        Looper.myQueue().addIdleHandler(() -> {
            return initializer.runNextTask();
        });
    }

    private static class NoopTask implements InitTask {
        @Override
        public void run() {
        }
        @Override
        public int priority() {
            return TaskPriority.defaultPriority(this);
        }
    }
}
