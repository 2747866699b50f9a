/*
 * Adapts a CompleteCallback to a CompleteListener. Each completion notice, success or failure, is
 * posted to the given executor. The callback then runs there while holding a per-dispatcher lock,
 * so calls through one dispatcher do not overlap.
 */
package app.tasks2;

import java.util.concurrent.Executor;

import app.tasks.CompleteCallback;
import app.tasks.CompleteListener;
import app.tasks.Task;

public final class CompleteDispatcher<TResult> implements CompleteListener<TResult> {
    private final Object lock;
    private CompleteCallback<TResult> listener;
    Executor executor;

    CompleteDispatcher(Executor executor, CompleteCallback<TResult> listener) {
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        executor.execute(new Runnable() { // 分发执行到所监听的执行器中
            @Override
            public final void run() {
                synchronized (CompleteDispatcher.this.lock) {
                    // A null callback passed to the constructor makes each posted run do nothing.
                    if (CompleteDispatcher.this.listener != null) {
                        CompleteDispatcher.this.listener.onComplete(task);
                    }
                }
            }
        });
    }
}
