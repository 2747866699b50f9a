/*
 * Helpers around Task. await turns a finished task into its result or an ExecutionException.
 * callAsync runs a Callable on an executor and completes a new task with its outcome.
 * checkNotMainThread rejects calls made on the Android main thread. BlockingCallback counts down a
 * one-shot latch on either success or failure.
 */
package app.tasks2;

import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.tasks.FailureListener;
import app.tasks.SuccessListener;
import app.tasks.Task;
import app.tasks.TaskCompletionSource;

public final class TaskHelper {

    /**
     * Does not wait. With TaskImpl, a task that is not yet complete reports not successful, so it
     * takes the exception branch, whose cause may then be null.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        } else {
            throw new ExecutionException(task.getException());
        }
    }

    public static final class BlockingCallback<TResult> implements FailureListener, SuccessListener<TResult> {
        /**
         * Count 1, so one success or failure releases any thread waiting on the latch. Later
         * countDown calls have no effect.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception exception) {
            this.latch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            this.latch.countDown();
        }
    }

    public final <TResult> Task<TResult> callAsync(
            Executor executor, final Callable<TResult> callable) {
        final TaskCompletionSource<TResult> taskSource = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Both the callable's return value and any Exception it throws complete
                        // the same task source.
                        taskSource.setResult(callable.call());
                    } catch (Exception e) {
                        taskSource.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // Covers an executor that rejects the runnable, such as with
            // RejectedExecutionException, so the returned task still gets an outcome.
            taskSource.setException(e);
        }
        return taskSource.getTask();
    }

    public static void checkNotMainThread(String message) {
        // Compares the current thread's Looper with the main Looper. A thread without a Looper
        // gets null and passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }

}
