/*
 * Its retry method returns at once without running or scheduling the task.
 */
package util.retry;

public final class RetryUtils {
    public static void retry(RetryTask r) {

    }
}
