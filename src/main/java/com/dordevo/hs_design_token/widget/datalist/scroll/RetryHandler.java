/*
 * Re-posts a task to this handler's queue without delay until its condition holds, then runs it
 * once, or calls onFailed after too many checks. The attempt count belongs to the handler
 * instance, so runWithRetry uses a fresh handler for each task.
 */
package com.dordevo.hs_design_token.widget.datalist.scroll;

import android.os.Handler;

public class RetryHandler extends Handler {
    /**
     * With a value of 10, passes 1 to 10 check the condition, and pass 11 calls onFailed without
     * checking.
     */
    private final int maxAttempts;
    private int attempts;

    public RetryHandler() {
        this(10);
    }

    public RetryHandler(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    public void scheduleRetry(RetryTask task) {
        post(new Runnable() {
            @Override
            public void run() {
                attempts++;
                if (attempts > maxAttempts) {
                    task.onFailed();
                    return;
                }

                if (!task.condition()) {
                    post(this);
                    return;
                }

                task.run();
            }
        });
    }

    // 便捷使用静态方法
    public static void runWithRetry(RetryTask task) {
        new RetryHandler().scheduleRetry(task);
    }

}
