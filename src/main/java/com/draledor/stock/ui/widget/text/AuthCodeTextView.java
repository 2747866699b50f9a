/*
 * A countdown button for resending an SMS code. startCountDown disables the view and shows the
 * seconds left on each tick. When time runs out, the view shows the "get code" text and becomes
 * enabled again. The end time is kept as an elapsed-realtime deadline, so detaching cancels the
 * timer and attaching restarts it for whatever time remains.
 */
package com.draledor.stock.ui.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.dordevo.common.R;

import java.util.concurrent.TimeUnit;

import skin.support.widget.SkinCompatTextView;

/**
 * 短信验证码TextView
 */
public class AuthCodeTextView extends SkinCompatTextView {
    /**
     * Countdown length in milliseconds, 60 seconds unless setCountTime changes it. A new value
     * applies from the next start.
     */
    private long countTime = TimeUnit.SECONDS.toMillis(60);

    private ResendCountDown countDown;

    /**
     * Deadline on the elapsedRealtime clock, which keeps counting during deep sleep. It stays 0
     * until the first start, so an attach before any start resets the view.
     */
    private long countDownEnd;

    public AuthCodeTextView(Context context) {
        super(context);
    }

    public AuthCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthCodeTextView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountTime(long countTime) {
        this.countTime = countTime;
    }

    /**
     * 开始倒计时再次发送
     */
    public void startCountDown() {
        setEnabled(false);

        countDownEnd = SystemClock.elapsedRealtime() + countTime;
        startCountDown(countTime);
    }

    /**
     * Cancels any running timer so that only one updates the text, then starts a new one that
     * ticks every second.
     */
    private void startCountDown(long millis) {
        if (countDown != null) {
            countDown.cancel();
        }
        countDown = new ResendCountDown(millis, TimeUnit.SECONDS.toMillis(1));
        countDown.start();
    }

    private class ResendCountDown extends CountDownTimer {
        ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onTick(long millisUntilFinished) {
            // Truncates to whole seconds, so 59.6s remaining shows as 59.
            long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

            setText(String.format("%d%s", second, getResources().
                    getString(R.string.resendcodebysecend)));
        }

        @Override
        public void onFinish() {
            countDown = null;
            resetToGetCode();
        }
    }

    private void resetToGetCode() {
        setText(R.string.get_code);
        setEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An attach resumes an unfinished countdown, otherwise restores the "get code" text and enables the view.
        long remaining = countDownEnd - SystemClock.elapsedRealtime();
        // Example: started with 60s, detached after 20s and reattached 10s later, remaining is
        // 30000ms, so a new 30s countdown runs with the view disabled.
        if (remaining > 0) {
            setEnabled(false);
            startCountDown(remaining);
        } else {
            resetToGetCode();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }
}
