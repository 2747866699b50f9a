/*
 * Flip captcha that passes when device orientation stays inside configured yaw, pitch and roll
 * ranges for enough consecutive sampling ticks. Sampling starts on resume through onTouchStart;
 * each base timer tick calls onOrientationChanged, which counts in-range ticks and fires a single
 * upload with sound and vibration. Touch and hover events only drive accessibility announcements
 * of the captcha text. A failed upload resets the counters and restarts sampling.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.view.MotionEvent;

import com.alipay.mobile.security.bio.service.BioUploadResult;

public class ZbehaviorCaptchaFlipFragment extends ZbehaviorBaseCaptchaFragment {

    /**
     * Consecutive in-range ticks needed to pass; defaults to 2 and is replaced from config in
     * onResume, falling back to 2 if reading the config throws.
     */
    private int requiredStacks = 2;
    private int stableTimes = 0;
    private boolean isSuccess = false;
    boolean hovering = false;

    @Override
    public void onResume() {
        super.onResume();
        onTouchStart();
        try {
            this.requiredStacks = collConfig.getStackTimes();
        } catch (Throwable e) {
            this.requiredStacks = 2;
        }
    }

    @Override
    public boolean handleHoverEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == 9) { // HOVER_ENTER
            onHoverStart(event);
        }
        if (action == 10) { // HOVER_EXIT
            onHoverEnd();
        }
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onHoverStart(event);

        }
        if (action == MotionEvent.ACTION_UP) {
            onHoverEnd();
        }
        return true;
    }

    private void onHoverStart(final MotionEvent event) {
        traceView.setContentDescription(null);
        // Only presses below the title bar arm the announcement made on release.
        if (event.getY(0) > titleHeight) {
            hovering = true;
        }
    }

    private void onHoverEnd() {
        if (hovering) {
            String txt = this.getCaptchaText();
            traceView.setContentDescription(txt);
            traceView.announceForAccessibility(txt);
            hovering = false;
        }
    }

    @Override
    protected String getCaptchaType() {
        return "flip";
    }

    @Override
    protected void onOrientationChanged(float azimuth, float pitch, float roll) {
        if (null == collConfig) {
            return;
        }
        // configured angle ranges are in degrees, orientation values in radians
        if (Math.abs(azimuth) >= collConfig.getYawLow() * Math.PI / 180
            && Math.abs(azimuth) <= collConfig.getYawHigh() * Math.PI / 180
            && Math.abs(pitch) >= collConfig.getPitchLow() * Math.PI / 180
            && Math.abs(pitch) <= collConfig.getPitchHigh() * Math.PI / 180
            && Math.abs(roll) >= collConfig.getRollLow() * Math.PI / 180
            && Math.abs(roll) <= collConfig.getRollHigh() * Math.PI / 180) {
            stableTimes++;
            // isSuccess makes the upload fire once; later in-range ticks still increment
            // stableTimes but trigger nothing.
            if (stableTimes >= requiredStacks && !isSuccess) {
                playSound();
                vibrator.vibrate(100);
                onTouchEnd();
                isSuccess = true;
            }
        } else {
            // Any out-of-range tick restarts the consecutive count.
            stableTimes = 0;
        }
    }

    @Override
    protected void handleFailRetry(BioUploadResult result) {
        super.handleFailRetry(result);
        stableTimes = 0;
        isSuccess = false;
        // Restarts sampling so the user can try again.
        onTouchStart();
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(res.Strings.TitleStrings.getTitle());
    }
}
