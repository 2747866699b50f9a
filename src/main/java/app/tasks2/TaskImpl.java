/*
 * Holds the outcome of one asynchronous operation. Completion happens once: setResult or
 * setException sets completed under the lock, stores the value, and runs every queued
 * CompleteListener before dropping the list. A listener added after completion runs at once on the
 * adding thread. The success, failure and complete methods wrap callbacks in dispatchers that
 * filter by outcome and post to an executor. Each method has a variant without an executor, which
 * uses the blocking executor from TaskExecutors.
 */
package app.tasks2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.tasks.CompleteCallback;
import app.tasks.CompleteListener;
import app.tasks.FailureListener;
import app.tasks.SuccessListener;
import app.tasks.Task;
import app.tasks.TaskExecutors;

public final class TaskImpl<TResult> extends Task<TResult> {
    /**
     * completed, result, exception and listeners are read and written only while holding lock.
     */
    private boolean completed;
    private volatile boolean cancelled;

    private TResult result;
    private Exception exception;
    private final Object lock = new Object();
    /**
     * Set to null once notification has run. addListener checks completed under the same lock, so
     * it never adds to the list after that point.
     */
    private List<CompleteListener<TResult>> listeners = new ArrayList();

    private Task<TResult> addListener(CompleteListener<TResult> listener2) {
        boolean success;
        synchronized (this.lock) {
            // The completed check and the add happen in one locked step, so a listener cannot be
            // missed by a completion running at the same time. An already completed task calls the
            // listener outside the lock.
            success = this.completed;
            if (!success) {
                this.listeners.add(listener2);
            }
        }
        if (success) {
            listener2.onComplete(this);
        }
        return this;
    }

    // 通知多个通用的监听
    private void notifyListeners() {
        synchronized (this.lock) {
            // Runs while holding lock, because setResult and setException call it inside their
            // locked block. Every listener here is a dispatcher that only posts work, so user
            // callbacks run later on their executors.
            for (CompleteListener<TResult> listener2 : this.listeners) {
                try {
                    listener2.onComplete(this);
                } catch (RuntimeException runtimeException) {
                    throw runtimeException;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            this.listeners = null;
        }
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Executor executor, CompleteCallback<TResult> listener2) {
        CompleteDispatcher completeDispatcher = new CompleteDispatcher<>(executor, listener2);
        return this.addListener((CompleteListener<TResult>) completeDispatcher);
    }

    @Override
    public final Task<TResult> addOnCompleteListener(CompleteCallback<TResult> listener2) {
        // The callback is run on whatever executor TaskExecutors.getBlockingExecutor() returns;
        // its threading is decided there.
        Executor blockingExecutor = TaskExecutors.getBlockingExecutor();
        return this.addOnCompleteListener(blockingExecutor, (CompleteCallback<TResult>) listener2);
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, FailureListener listener2) {
        FailureDispatcher failureDispatcher = new FailureDispatcher<>(executor, listener2);
        return this.addListener(failureDispatcher);
    }

    @Override
    public final Task<TResult> addOnFailureListener(FailureListener listener2) {
        Executor blockingExecutor = TaskExecutors.getBlockingExecutor();
        return this.addOnFailureListener(blockingExecutor, listener2);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Executor executor, SuccessListener<TResult> listener2) {
        SuccessDispatcher successDispatcher = new SuccessDispatcher<>(executor, listener2);
        return this.addListener(successDispatcher);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(SuccessListener<TResult> listener2) {
        Executor blockingExecutor = TaskExecutors.getBlockingExecutor();
        return this.addOnSuccessListener(blockingExecutor, listener2);
    }

    @Override
    public final Exception getException() {
        synchronized (this.lock) {
            return this.exception;
        }
    }

    @Override
    public final TResult getResult() {
        TResult result;
        synchronized (this.lock) {
            // A failed task throws here, wrapping the stored exception. Before completion this
            // returns null, since result is still unset.
            if (this.exception != null) {
                throw new RuntimeException(this.exception);
            } else {
                result = this.result;
            }
        }
        return result;
    }

    @Override
    public final boolean isComplete() {
        synchronized (this.lock) {
            return this.completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        boolean completed;
        synchronized (this.lock) {
            // True only once the task is complete with no exception; setResult(null) still counts
            // as success.
            completed = this.completed && this.exception == null;
        }
        return completed;
    }

    @Override
    public final boolean isCanceled() {
        boolean completed;
        synchronized (this.lock) {
            completed = this.cancelled;
        }
        return completed;
    }

    public final void setException(Exception exception2) {
        synchronized (this.lock) {
            // The first call of setResult or setException wins and later calls of either are
            // ignored, so result and exception are never both set.
            if (!this.completed) {
                this.completed = true;
                this.exception = exception2;
                this.lock.notifyAll();
                this.notifyListeners();
            }
        }
    }

    public final void setResult(TResult tResult) {
        synchronized (this.lock) {
            if (!this.completed) {
                this.completed = true;
                this.result = tResult;
                this.lock.notifyAll();
                this.notifyListeners();
            }
        }
    }
}
