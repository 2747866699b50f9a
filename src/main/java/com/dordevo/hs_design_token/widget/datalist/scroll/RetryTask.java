/*
 * A Runnable that RetryHandler runs only once condition is true, calling onFailed when it gives
 * up.
 */
package com.dordevo.hs_design_token.widget.datalist.scroll;

public interface RetryTask extends Runnable {
    // 重试条件
    boolean condition();

    // 重试失败回调
    void onFailed();
}
