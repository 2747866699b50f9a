/*
 * Press captcha that requires holding a finger, or an accessibility hover, below the title for the
 * configured hold time. A press start records the time, resets collection and starts a
 * self-rescheduling 125 ms handler that vibrates on each tick and, once the tick count passes
 * holdTime / 125 and wall time confirms the hold, ends the press. Events during a press become
 * MotionData in motionDataList; on release onTouchEnd either announces the captcha text when the
 * hold was too short, or copies the records into motionEvents, appends a synthesized end event
 * when needed and uploads through the base class.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.os.Message;
import android.view.MotionEvent;

import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.drabelio.android.phone.zbehavior.data.MotionData;

import java.util.ArrayList;
import java.util.List;

import util.MathUtils;

public class ZbehaviorCaptchaPressFragment extends ZbehaviorBaseCaptchaFragment {

    private BaseFragment.TimerHandler timerHandler;
    private final int tickMillis = 125;
    /**
     * Required hold in ms; replaced from config in onStart, falling back to 1000 if reading it
     * throws.
     */
    int holdTimeMillis = 1000;
    int tickCount = 0;
    boolean pressing;
    long pressStartMillis;
    long pressDurationMillis;
    boolean finished = false;
    MotionEvent lastEvent;

    @Override
    public void onStart() {
        super.onStart();
        try {
            this.holdTimeMillis = collConfig.getStopTime();
        } catch (Throwable e) {
            this.holdTimeMillis = 1000;
        }
        // Integer division, e.g. 1000 / 125 = 8, and 1100 / 125 also gives 8.
        final int maxTicks = this.holdTimeMillis / tickMillis;

        this.timerHandler = new BaseFragment.TimerHandler(this) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Tick n runs about n * 125 ms after the press; with maxTicks 8, ticks 0 to 7 only
                // vibrate, tick 8 does neither branch, and from tick 9 (about 1125 ms) each tick
                // also checks the elapsed wall time.
                if (tickCount < maxTicks) {
                    vibrator.vibrate(tickMillis);
                } else if (tickCount > maxTicks) { //到达holdtime时间触发完成
                    vibrator.vibrate(tickMillis);
                    final long curtime = System.currentTimeMillis();
                    if (curtime - pressStartMillis >= holdTimeMillis) {
                        playSound();
                        onPressEnd();
                        // Set after onPressEnd, which itself resets finished to false, so the
                        // final true stops the rescheduling below.
                        finished = true;
                    }
                }
                if (!finished) {
                    // Removing any pending message first keeps at most one tick queued.
                    timerHandler.removeMessages(1);
                    timerHandler.sendEmptyMessageDelayed(1, tickMillis);
                    tickCount++;
                }
            }
        };
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timerHandler != null) {
            // Stops pending ticks so no vibration or completion fires after the fragment stops.
            this.timerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleHoverEvent(MotionEvent event) {
        final int eventAction = event.getActionMasked();
        // The enter event itself falls to the else branch and, once onPressStart has set pressing,
        // is recorded as the first MotionData.
        if (eventAction == 9) { // HOVER_ENTER
            onPressStart(event);
        }
        if (eventAction == 10) { // HOVER_EXIT
            onPressEnd();
        } else {
            if (pressing) {
                recordMotion(event);
            }
        }
        return true;
    }

    @Override
    public boolean handleTouchEvent(MotionEvent event) {
        final int eventAction = event.getActionMasked();
        // The down event also falls to the final else and is recorded once onPressStart has set
        // pressing.
        if (eventAction == MotionEvent.ACTION_DOWN) {
            onPressStart(event);
        }
        if (eventAction == MotionEvent.ACTION_UP) {
            onPressEnd();
        } else if (eventAction == MotionEvent.ACTION_CANCEL) {
            onPressEnd();
        } else {
            if (pressing) {
                recordMotion(event);
            }
        }
        return true;
    }

    @Override
    protected void handleFailRetry(BioUploadResult result) {
        super.handleFailRetry(result);
        // Drops the previous attempt's uploaded records so the next press starts empty.
        super.motionEvents.clear();
    }

    private void recordMotion(MotionEvent motionEvent) {
        // Kept so onTouchEnd can synthesize a final release event from the last pointer positions.
        lastEvent = motionEvent;
        final MotionData data = buildTouchData(motionEvent);
        motionDataList.add(data);
    }

    /**
     * Records the event time, the action and, per pointer, an [x, y] pair with rounded size and
     * pressure.
     */
    private MotionData buildTouchData(MotionEvent motionEvent) {
        final int eventAction = motionEvent.getActionMasked();
        final int pointerCount = motionEvent.getPointerCount();
        final MotionData data = new MotionData();
        data.setEventTime(motionEvent.getEventTime());
        data.setAction(eventAction);
        for (int i = 0; i < pointerCount; i++) {
            List<Float> coord = new ArrayList<>();
            coord.add(motionEvent.getX(i));
            coord.add(motionEvent.getY(i));
            data.getCoordinate().add(coord);
            data.getSize().add(MathUtils.roundValue(motionEvent.getSize(i)));
            data.getPressure().add(MathUtils.roundValue(motionEvent.getPressure(i)));
            List<List<Float>> historicalCoordinates = new ArrayList<>();
            List<Float> historicalPressures = new ArrayList<>();
            List<Float> historicalSizes = new ArrayList<>();
            List<Long> historicalEventTimes = new ArrayList<>();
            for (int j = 0; j < motionEvent.getHistorySize(); j++) {
                List<Float> historicalCoordinate = new ArrayList<>();
                historicalCoordinate.add(motionEvent.getHistoricalX(i, j));
                historicalCoordinate.add(motionEvent.getHistoricalY(i, j));
                historicalCoordinates.add(historicalCoordinate);
                historicalPressures.add(motionEvent.getHistoricalPressure(i, j));
                historicalSizes.add(motionEvent.getHistoricalSize(i, j));
                historicalEventTimes.add(motionEvent.getHistoricalEventTime(j));
            }
        }
        return data;
    }

    private void onPressStart(final MotionEvent event) {
        traceView.setContentDescription(null);
        // Presses on the title bar are ignored; onTouchStart here clears motionDataList before the
        // event is recorded.
        if (event.getY(0) > this.titleHeight) {
            tickCount = 0;
            finished = false;
            pressStartMillis = System.currentTimeMillis();
            // Sends the first tick immediately, so tick 0 vibrates at press time.
            this.timerHandler.sendEmptyMessage(1);
            pressing = true;
            this.onTouchStart();

        }
    }

    private void onPressEnd() {
        if (pressing) {

            this.timerHandler.removeCallbacksAndMessages(null);

            // Measured after the ticks stop; onTouchEnd compares it with holdTimeMillis to decide
            // whether to upload.
            pressDurationMillis = System.currentTimeMillis() - pressStartMillis;

            this.onTouchEnd();

            pressing = false;

            finished = false;
        }
    }

    @Override
    protected String getCaptchaType() {
        return "captcha";
    }

    @Override
    public void onDestroy() {
        try {
            if (this.traceView != null) {
                this.traceView.setContentDescription(null);
                // 65536 is AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED, sent after
                // clearing the description.
                this.traceView.sendAccessibilityEvent(65536);
            }
        } catch (final Throwable e) {
        }
        super.onDestroy();
    }

    @Override
    protected void onTouchEnd() {
        // A short hold uploads nothing and only re-announces the captcha text; motionDataList
        // stays until the next press resets it.
        if (this.pressDurationMillis < this.holdTimeMillis) {
            final String s = this.getCaptchaText();
            this.traceView.setContentDescription(s);
            this.traceView.announceForAccessibility(s);
            return;
        }
        motionEvents.addAll(motionDataList);
        try {
            if (this.motionEvents.size() > 0) {
                MotionData lastMotionData = this.motionEvents.get(this.motionEvents.size() - 1);
                if (lastMotionData != null) {
                    // In accessibility touch mode the sequence is expected to end with a hover
                    // exit, otherwise with ACTION_UP; a matching end is appended only when the
                    // last record lacks it.
                    if (this.isAccessibilityTouchEnabled()) {
                        if (lastMotionData.getAction() != MotionEvent.ACTION_HOVER_EXIT && lastEvent != null) {
                            MotionData endMotionData = buildTouchData(lastEvent);
                            endMotionData.setAction(MotionEvent.ACTION_HOVER_EXIT);
                            // End time is the first event time plus hold and one tick, e.g. 5000 +
                            // 1000 + 125 = 6125; if the last record is later, say 6300, that time
                            // is used so times never go backwards.
                            long targetTime = this.motionEvents.get(0).getEventTime() + holdTimeMillis + tickMillis;
                            endMotionData.setEventTime(targetTime);
                            if (endMotionData.getEventTime() < lastMotionData.getEventTime()) {
                                endMotionData.setEventTime(lastMotionData.getEventTime());
                            }
                            this.motionEvents.add(endMotionData);
                        }
                    } else {
                        if (lastMotionData.getAction() != MotionEvent.ACTION_UP && lastEvent != null) {
                            MotionData endMotionData = buildTouchData(lastEvent);
                            endMotionData.setAction(MotionEvent.ACTION_UP);
                            long targetTime = this.motionEvents.get(0).getEventTime() + holdTimeMillis + tickMillis;
                            endMotionData.setEventTime(targetTime);
                            if (endMotionData.getEventTime() < lastMotionData.getEventTime()) {
                                endMotionData.setEventTime(lastMotionData.getEventTime());
                            }
                            this.motionEvents.add(endMotionData);
                        }
                    }
                }
            }
        } catch (Throwable e) {

        }
        super.onTouchEnd();
    }

    @Override
    protected void onTouchStart() {
        super.onTouchStart();
        // Runs after the base reset so the trace view has no description while a press is active.
        this.traceView.setContentDescription(null);
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(res.Strings.TitleStrings.getTitle());
    }
}
