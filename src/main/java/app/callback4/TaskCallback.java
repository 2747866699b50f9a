/*
 * Callback reporting whether a task succeeded or failed with an exception.
 */
package app.callback4;

public interface TaskCallback {

    void onSuccess();

    /**
     * 执行异常
     */
    void onError(Exception e);
}
