/*
 * Receives a task through onComplete; the addOnCompleteListener overloads of Task take this type.
 */
package app.tasks;

public interface CompleteCallback<TResult> {

    void onComplete(Task<TResult> task);
}
