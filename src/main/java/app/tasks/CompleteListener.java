/*
 * Takes a task in onComplete, the same shape as CompleteCallback.
 */
package app.tasks;

public interface CompleteListener<TResult> {

  void onComplete(Task<TResult> task);
}
