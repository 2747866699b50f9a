/*
 * Receives a failed task's exception; Task's addOnFailureListener overloads take this type.
 */
package app.tasks;

public interface FailureListener {

  void onFailure(Exception e);
}
