/*
 * Static helpers that either block a worker thread until a task finishes or start a callable on an
 * executor and return its task. Both await methods refuse the main thread. They register one
 * latch-backed callback for success and failure alike, wait on it, then let TaskHelper.await turn
 * the finished task into a result or exception.
 */
package app.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.tasks2.TaskHelper;

public class Tasks {

  private static TaskHelper taskExecutor = new TaskHelper();

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        TaskHelper.checkNotMainThread("await must not be called on the UI thread");
        // A task that has already finished skips the callback and latch.
        if (task.isComplete()) {
            return TaskHelper.await(task);
        }
        TaskHelper.BlockingCallback<TResult> blockingCallback = new TaskHelper.BlockingCallback<>();
        task.addOnSuccessListener(blockingCallback).addOnFailureListener(blockingCallback);
        // Waits with no time limit until the callback releases the latch.
        blockingCallback.latch.await();
        return TaskHelper.await(task);
    }

    public static <TResult> TResult awaitWithTimeout(Task<TResult> task, long timeout, TimeUnit unit)
          throws ExecutionException, InterruptedException, TimeoutException {
      TaskHelper.checkNotMainThread("await must not be called on the UI thread");
      if (!task.isComplete()) {
          TaskHelper.BlockingCallback<TResult> blockingCallback = new TaskHelper.BlockingCallback<>();
          task.addOnSuccessListener(blockingCallback).addOnFailureListener(blockingCallback);
          // The latch wait returns false when the time runs out first, e.g. 5 seconds passing with
          // the task still running, which becomes a TimeoutException.
          if (!blockingCallback.latch.await(timeout, unit)) {
              throw new TimeoutException("Timed out waiting for Task");
          }
      }
      return TaskHelper.await(task);
  }

    public static <TResult> Task<TResult> callAsync(Callable<TResult> callable) {
        TaskHelper taskHelper = taskExecutor;
        Executor executor = TaskExecutors.getBackgroundService();
        // Without an executor argument, work runs on the shared background service.
        return taskHelper.callAsync(executor, callable);
    }

    public static <TResult> Task<TResult> callAsync(Executor executor, Callable<TResult> callable) {
        return taskExecutor.callAsync(executor, callable);
    }
}
