/*
 * RetryHandler checks condition before each run and calls onFailed at its limit.
 */
package util.retry;

public interface RetryTask extends Runnable {

    // 当返回true则执行run(),否则会重试
    boolean condition();

    // 当到达最大重试次数时,触发该回调
    void onFailed();
}
