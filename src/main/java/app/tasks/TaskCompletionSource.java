/*
 * Producer side of a task: owns one TaskImpl, hands it out through getTask and completes it with
 * setResult or setException.
 */
package app.tasks;

import app.tasks2.TaskImpl;

public class TaskCompletionSource<TResult> {

  private final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception e) {
        task.setException(e);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
