/*
 * Receives a task's result; Task's addOnSuccessListener overloads take this type.
 */
package app.tasks;

public interface SuccessListener<TResult> {

  void onSuccess(TResult result);
}
