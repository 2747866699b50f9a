package com.draledor.stock.ui.widget.text;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.dordevo.common.R;

import java.util.concurrent.TimeUnit;

import skin.support.widget.SkinCompatTextView;

/**
 * 短信验证码TextView
 */
public class AuthCodeTextView extends SkinCompatTextView {
    /**
     * Default countdown is 60 s. setCountTime only affects countdowns started afterwards.
     */
    private long countTime = TimeUnit.SECONDS.toMillis(60);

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
        // Stays disabled until onFinish re-enables it, which blocks repeated sends.
        setEnabled(false);

        new ResendCountDown(countTime, TimeUnit.SECONDS.toMillis(1)).start();
    }

    private class ResendCountDown extends CountDownTimer {
        ResendCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        @SuppressLint("DefaultLocale")
        public void onTick(long millisUntilFinished) {
            // Truncates toward zero, so 59,400 ms shows 59.
            long second = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);

            setText(String.format("%d%s", second, getResources().
                    getString(R.string.resendcodebysecend)));
        }

        @Override
        public void onFinish() {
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
        // Every attach restores the "get code" text and enables the view.
        resetToGetCode();
    }
}
