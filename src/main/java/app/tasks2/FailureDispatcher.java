/*
 * Forwards only failures to a FailureListener. A task that completed without success and was not
 * cancelled is handed to the executor. The executor then calls onFailure with the task's exception
 * while holding the dispatcher's lock. Successful and cancelled tasks produce no call.
 */
package app.tasks2;

import java.util.concurrent.Executor;

import app.tasks.CompleteListener;
import app.tasks.FailureListener;
import app.tasks.Task;

public final class FailureDispatcher<TResult> implements CompleteListener<TResult> {
    private final Object lock;
    private FailureListener listener;
    private Executor executor;

    FailureDispatcher(Executor executor, FailureListener listener) {
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Both checks run on the completing thread before posting, so nothing is scheduled for
        // ignored tasks. getException is read later, on the executor thread.
        if (!task.isSuccessful()) {
            if (!task.isCanceled()) {
                executor.execute(new Runnable() { // 分发到所监听的执行器中
                    @Override
                    public final void run() {
                        synchronized (FailureDispatcher.this.lock) {
                            if (FailureDispatcher.this.listener != null) {
                                FailureDispatcher.this.listener.onFailure(task.getException());
                            }
                        }
                    }
                });
            }
        }
    }
}
