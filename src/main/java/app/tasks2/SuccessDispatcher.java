/*
 * Forwards only successful, non-cancelled completions to a SuccessListener. The executor calls
 * onSuccess with getResult() while holding the dispatcher's lock, so calls through one dispatcher
 * do not overlap.
 */
package app.tasks2;

import java.util.concurrent.Executor;

import app.tasks.CompleteListener;
import app.tasks.SuccessListener;
import app.tasks.Task;

public final class SuccessDispatcher<TResult> implements CompleteListener<TResult> {
    private final Object lock;
    private SuccessListener<TResult> listener;
    private Executor executor;

    SuccessDispatcher(Executor executor, SuccessListener<TResult> listener) {
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // The filter runs on the completing thread, and the result is fetched only when the posted
        // runnable runs. A null listener makes that run do nothing.
        if (task.isSuccessful() && !task.isCanceled()) {
            executor.execute(new Runnable() { // 分发到所监听的执行器中
                @Override
                public final void run() {
                    synchronized (SuccessDispatcher.this.lock) {
                        if (SuccessDispatcher.this.listener != null) {
                            SuccessDispatcher.this.listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }
    }
}
