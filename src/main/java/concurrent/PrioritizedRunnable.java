/*
 * Lets a task set the priority of its worker thread; CommonExecutor applies it before running the
 * task.
 */
package concurrent;

public interface PrioritizedRunnable extends Runnable {
    int getPriority();
}
