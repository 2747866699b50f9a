/*
 * Turns device shakes into the end of a captcha attempt: a ShakeListener registered on the motion
 * session in onResume and handleFailRetry times successive shakes, gives haptic feedback, and
 * calls the base onTouchEnd once shaking has lasted long enough. Touch and hover events only drive
 * accessibility prompts, refreshing and announcing the captcha text when a gesture that began
 * below the title bar ends. The listener is removed in onDestroy.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.view.MotionEvent;

import com.alipay.mobile.security.bio.service.BioUploadResult;

import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors2;
import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors2.ShakeListener;

import strings.Strings;

public class ZbehaviorCaptchaShakeFragment extends ZbehaviorBaseCaptchaFragment {
    private final long shortVibrateMs = 10;
    private final long longVibrateMs = 100;
    /**
     * Largest gap between two shakes that still counts as one continuous shake; a longer gap
     * restarts timing.
     */
    private final long shakeWindowMs = 250;

    /**
     * How long shaking must continue before the attempt ends; replaced from collConfig in
     * onResume.
     */
    private int stopTimeMs = 1000;

    private SensorCollectors2 sensorCollectors2;

    boolean touchActive = false;

    private long lastShakeTime = 0;
    private long firstShakeTime = 0;

    private ShakeListener shakeListener = new ShakeListener() {
        @Override
        public void onShake() {
            if (!touchLocked) {
                if (lastShakeTime == 0) {
                    clearMotionData();
                    firstShakeTime = System.currentTimeMillis();
                    lastShakeTime = firstShakeTime;
                    vibrator.vibrate(shortVibrateMs);
                } else {
                    // A gap longer than the window only clears lastShakeTime, so this shake is
                    // dropped and the next one starts a new sequence.
                    if (System.currentTimeMillis() - lastShakeTime > shakeWindowMs) {
                        // 窗口外,重新采集
                        lastShakeTime = 0;
                    } else {
                        // 窗口里
                        lastShakeTime = System.currentTimeMillis();
                        vibrator.vibrate(shortVibrateMs);
                    }
                }

                // Example with stopTimeMs 1000 and shakes every 200 ms from t=0: at t=1000 the
                // span is not above 1000, at t=1200 it is, so the attempt ends. After a reset
                // lastShakeTime is 0, which makes the span negative.
                if ((lastShakeTime - firstShakeTime) > stopTimeMs) {
                    // 摇晃停止
                    lastShakeTime = 0;
                    playSound();
                    vibrator.vibrate(longVibrateMs);
                    // Zeroing lastShakeTime first means a later shake starts a fresh sequence.
                    onTouchEnd();
                }
            }
        }
    };

    @Override
    protected String getCaptchaType() {
        return "captcha";
    }

    @Override
    protected void handleFailRetry(BioUploadResult bioUploadResult) {
        super.handleFailRetry(bioUploadResult);
        onTouchStart();
        sensorCollectors2 = getMotionSession();
        if (sensorCollectors2 != null) {
            sensorCollectors2.addShakeListener(shakeListener);
        }
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(Strings.TitleStrings.getTitle());
    }

    @Override
    public void onDestroy() {
        if (sensorCollectors2 != null) {
            sensorCollectors2.removeShakeListener(shakeListener);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        onTouchStart();
        sensorCollectors2 = getMotionSession();
        if (sensorCollectors2 != null) {
            if (collConfig != null) {
                // The threshold is set only when a config exists.
                sensorCollectors2.setShakeThreshold(collConfig.getShakeThreshold());
            }
            sensorCollectors2.addShakeListener(shakeListener);
        }
        try {
            // A null collConfig or any failure here leaves the 1000 ms default.
            stopTimeMs = collConfig.getStopTime();
        } catch (Throwable e) {
            stopTimeMs = 1000;
        }
    }

    private void onTouchStart(MotionEvent event) {
        traceView.setContentDescription(null);
        // Only the first pointer is checked; a gesture starting over the title bar is ignored on
        // release.
        if (event.getY(0) > titleHeight) {
            touchActive = true;
        }
    }

    private void onTouchEnd2() {
        if (touchActive) {
            refreshCaptchaText();
            traceView.announceForAccessibility(messageView.getText());
            touchActive = false;
        }
    }

    @Override
    public boolean handleHoverEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                onTouchStart(motionEvent);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                onTouchEnd2();
                break;
        }
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchStart(motionEvent);
                break;
            case MotionEvent.ACTION_UP:
                onTouchEnd2();
                break;
        }
        return true;
    }
}
