/*
 * Abstract handle on a result that arrives later. Completion, success and failure listeners can be
 * added, each optionally with an executor that runs them. Every add method returns the task, so
 * calls chain. State is read through isComplete, isSuccessful and isCanceled, and the outcome
 * through getResult or getException.
 */
package app.tasks;

import java.util.concurrent.Executor;

public abstract class Task<TResult> {
    public abstract Task<TResult> addOnCompleteListener(CompleteCallback<TResult> paramOnCompleteListener);

    public abstract Task<TResult> addOnCompleteListener(Executor paramExecutor, CompleteCallback<TResult> paramOnCompleteListener);

    public abstract Task<TResult> addOnFailureListener(FailureListener paramOnFailureListener);

    public abstract Task<TResult> addOnFailureListener(Executor paramExecutor, FailureListener paramOnFailureListener);

    public abstract Task<TResult> addOnSuccessListener(SuccessListener<TResult> paramOnSuccessListener);

    public abstract Task<TResult> addOnSuccessListener(Executor paramExecutor, SuccessListener<TResult> paramOnSuccessListener);

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
