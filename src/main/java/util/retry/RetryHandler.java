/*
 * Runs a RetryTask on the Looper of the thread that creates the handler once the task's condition
 * holds. The check is re-posted until it passes or the attempt limit, 10 by default, is exceeded,
 * and then onFailed is called instead.
 */
package util.retry;

import android.os.Handler;

public class RetryHandler extends Handler {
    private final int maxAttempts;
    /**
     * This counter is shared by every retry posted on the instance, so reusing one instance lets
     * earlier retries use up the limit.
     */
    private int attempts;

    public RetryHandler() {
        this(10);
    }

    public RetryHandler(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public static void retry(RetryTask r) {
        new RetryHandler().postRetry(r);
    }

    public static void retryAfter(RetryTask r, long delayedMillis) {
        new RetryHandler().postRetryAfter(r, delayedMillis);
    }

    public void postRetry(RetryTask r) {
        this.post(new Runnable() {
            @Override
            public void run() {
                // With the default limit of 10, the condition is checked on ten runs and the
                // eleventh run calls onFailed.
                if(++attempts > maxAttempts) {
                    r.onFailed();
                    return;
                }
                if(!r.condition()) {
                    post(this);
                    return;
                }
                r.run();
            }
        });
    }

    public void postRetryAfter(RetryTask r, long delayedMillis) {
        this.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each check waits delayedMillis, so with 10 attempts and 500 ms onFailed fires
                // about 5500 ms after posting.
                if(++attempts > maxAttempts) {
                    r.onFailed();
                    return;
                }
                if(!r.condition()) {
                    postDelayed(this, delayedMillis);
                    return;
                }
                r.run();
            }
        }, delayedMillis);
    }

}
