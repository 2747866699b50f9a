/*
 * Runs a behavior captcha screen that samples device sensors while the user interacts and uploads
 * the recording when the interaction ends. onTouchStart clears earlier data and calls
 * startCollecting, which builds a sensor collector and a repeating 20 ms CountDownTimer whose
 * ticks copy collector readings into a bounded queue and, for the flip subclass, add a computed
 * orientation entry and call onOrientationChanged. onTouchEnd serializes motionEvents and the
 * sensor queue to JSON, packs it with a Meta carrying the token and retry count, and starts the
 * upload. Sampling stops on pause, destroy, collection reset and fail retry, and subclasses supply
 * the captcha type.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.workspace.Env;
import com.alipay.zoloz.toyger.blob.model.Meta;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors;
import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors2;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import res.Ids;
import res.Layouts;
import res.Strings;
import status.CommonDataDefaultOwner;
import upload.Uploader;
import util.MathUtils;

import drabelio.ap.com.toolkit.ui.TitleBar;

public abstract class ZbehaviorBaseCaptchaFragment extends BaseBehaviorFragment {
    /**
     * Tick period of the sampling timer; 20 ms gives about 50 ticks per second, and each tick
     * copies every entry currently in the collector's data list.
     */
    private static final int SAMPLING_INTERVAL_MS = 20;

    /**
     * Touch records serialized under collectMotionData; subclasses fill this before the base
     * onTouchEnd packs it.
     */
    protected final List<MotionData> motionEvents = new ArrayList<>();
    /**
     * FIFO of flattened sensor entries; once it holds maxSensorSize (600) entries, each add first
     * removes the head, so it keeps the newest 600.
     */
    private final Queue<JSONArray> sensorQueue = new LinkedList<>();
    private final int maxSensorSize = 600;
    /**
     * Guards the sensor queue mutations in the timer and the clear in clearMotionData.
     */
    private final Object lock = new Object();
    protected Uploader uploader2;
    private CountDownTimer collectTimer;
    private SensorCollectors sensorCollectors;
    private SensorCollectors2 motionSession;
    /**
     * Latest accelerometer and magnetic vectors, combined by SensorManager.getRotationMatrix into
     * rotationMatrix, from which getOrientation fills orientationValues as azimuth, pitch and roll
     * in radians.
     */
    private final float[] accelerometerValues = new float[3];
    private final float[] magneticValues = new float[3];
    private final float[] rotationMatrix = new float[9];
    private final float[] orientationValues = new float[3];
    /**
     * Last computed orientation in radians; only updated when the fragment is a
     * ZbehaviorCaptchaFlipFragment.
     */
    protected float azimuth = 0.0f;
    protected float pitch = 0.0f;
    protected float roll = 0.0f;

    @Override
    protected int getLayoutId() {
        return Layouts.captchaFragment;
    }

    /**
     * Normalizes motionEvents in place, then builds a one-element list holding a map with the
     * motion and sensor lists and serializes it to JSON; returns null only if the UTF-8 lookup
     * throws.
     */
    private byte[] buildUploadData() {
        List<Object> payloadList = new ArrayList<Object>();
        Map<String, Object> payloadMap = new HashMap<String, Object>();
        normalizeActions(motionEvents);
        payloadMap.put("collectMotionData", motionEvents);
        List<JSONArray> sensorList = new ArrayList<JSONArray>();
        // Copying the queue into a list keeps the entries oldest first in the JSON array.
        sensorList.addAll(sensorQueue);
        payloadMap.put("collectSensorData", sensorList);
        payloadList.add(payloadMap);
        String payloadJson = JSON.toJSONString(payloadList);
        byte[] payloadBytes = null;
        try {
            payloadBytes = payloadJson.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return payloadBytes;
    }

    /**
     * Carries the bio token and the retry count as a decimal string, e.g. failCount 2 gives
     * extInfo {"retry": "2"}.
     */
    private Meta buildMeta() {
        Meta meta = new Meta();
        meta.invtpType = "normal";
        meta.bisToken = bioToken;
        Map<String, String> extInfo = new HashMap<>();
        String key = "retry";
        String value = String.valueOf(failCount);
        extInfo.put(key, value);
        meta.extInfo = extInfo;
        return meta;
    }

    /**
     * Builds a new collector and timer, clears the queue, opens the session, and only then starts
     * both through startSensors; the timer is not running until that last call.
     */
    private void startCollecting() {
        this.sensorCollectors = new SensorCollectors(getActivity().getApplicationContext());
        // 20 * 60 * 1000 = 1,200,000 ms (20 minutes); onFinish restarts the timer, so sampling
        // effectively runs until stopSensors cancels it.
        long totalDuration = 20 * 60 * 1000;
        this.collectTimer = new CountDownTimer(totalDuration, SAMPLING_INTERVAL_MS) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Skips the tick once the activity is gone or finishing, or the collector has no
                // data list.
                if (getActivity() == null || getActivity().isFinishing() || sensorCollectors == null || sensorCollectors.getDataList() == null) {
                    return;
                }
                for (int i = 0; i < sensorCollectors.getDataList().size(); i++) {
                    // Each reading is copied into a separate SensorData before being flattened
                    // into the queue.
                    SensorData data = new SensorData();
                    SensorData collectorData = (SensorData) sensorCollectors.getDataList().get(i);
                    data.setBehavior(collectorData.getBehavior());
                    data.setTimestamp(collectorData.getTimestamp());
                    data.setX(collectorData.getX());
                    data.setY(collectorData.getY());
                    data.setZ(collectorData.getZ());
                    // Only the flip captcha keeps the latest accelerometer and magnetic vectors,
                    // needed for the orientation step below.
                    if (ZbehaviorBaseCaptchaFragment.this instanceof ZbehaviorCaptchaFlipFragment) {
                        try {
                            final float xValue = collectorData.getX();
                            final float yValue = collectorData.getY();
                            final float zValue = collectorData.getZ();
                            final float[] arr = new float[]{xValue, yValue, zValue};
                            if (TextUtils.equals(SensorCollectors.SensorType.ACCELEROMETER.getSensorName(), data.getBehavior())) {
                                System.arraycopy(arr, 0, accelerometerValues, 0, accelerometerValues.length);
                            }
                            if (TextUtils.equals(SensorCollectors.SensorType.MAGNETIC.getSensorName(), data.getBehavior())) {
                                System.arraycopy(arr, 0, magneticValues, 0, magneticValues.length);
                            }
                        } catch (final Throwable ex) {
                        }
                    }
                    synchronized (lock) {
                        if (sensorQueue.size() >= maxSensorSize) {
                            sensorQueue.remove();
                        }
                        sensorQueue.add(data.flatData());
                    }
                }
                if (ZbehaviorBaseCaptchaFragment.this instanceof ZbehaviorCaptchaFlipFragment) {
                    try {
                        // getRotationMatrix returns false and leaves rotationMatrix unchanged when
                        // it cannot compute a matrix (e.g. in free fall); the result is ignored,
                        // so the previous matrix is reused.
                        SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magneticValues);
                        final float[] values = SensorManager.getOrientation(rotationMatrix, orientationValues);
                        azimuth = values[0];
                        pitch = values[1];
                        roll = values[2];
                        synchronized (lock) {
                            if (sensorQueue.size() >= maxSensorSize) {
                                sensorQueue.remove();
                            }
                            // orientation entry: type 3, then pitch, roll, azimuth
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.add(3);
                            jsonArray.add(MathUtils.roundToScale(pitch, 8));
                            jsonArray.add(MathUtils.roundToScale(roll, 8));
                            jsonArray.add(MathUtils.roundToScale(azimuth, 8));
                            sensorQueue.add(jsonArray);
                        }
                        // Called once per tick after the orientation entry is queued, so
                        // subclasses see the same values that were recorded.
                        onOrientationChanged(azimuth, pitch, roll);
                    } catch (final Throwable ex) {

                    }
                }
            }

            @Override
            public void onFinish() {
                // keep sampling by restarting the timer
                if (collectTimer != null) {
                    collectTimer.start();
                }
            }
        };
        // Starts each collection from an empty sensor history.
        synchronized (lock) {
            sensorQueue.clear();
        }
        motionSession = sensorCollectors.createSession(1);
        this.startSensors();
    }

    /**
     * Clears the base touch list and trace view and stops sampling; onTouchStart relies on this to
     * cancel the old timer and collector before startCollecting replaces their references, which
     * would otherwise keep ticking unreachable.
     */
    private void resetCollection() {
        motionDataList.clear();
        traceView.reset();
        this.stopSensors();
    }

    private void startSensors() {
        if (sensorCollectors != null) {
            sensorCollectors.start();
        }
        if (collectTimer != null) {
            collectTimer.start();
        }
    }

    private void stopSensors() {
        if (sensorCollectors != null) {
            sensorCollectors.stop();
        }
        if (collectTimer != null) {
            collectTimer.cancel();
        }
    }

    @Override
    protected String getFailMessage() {
        // Failure message is the configured prefix followed by the decoded captcha text.
        return Strings.TitleStrings.getMessagePrefix() + this.getCaptchaText();
    }

    @Override
    protected void onTouchStart() {
        super.onTouchStart();
        resetCollection();
        startCollecting();
    }

    protected void clearMotionData() {
        synchronized (this.lock) {
            motionEvents.clear();
        }
    }

    protected String getCaptchaText() {
        try {
            // Content is URL-safe Base64 without line wraps and is decoded with the platform
            // default charset; any failure, including null content, yields "".
            final byte[] bs = Base64.decode(collConfig.getCaptchaContent(), Base64.URL_SAFE | Base64.NO_WRAP);
            return new String(bs);
        } catch (Throwable e) {
            return "";
        }
    }

    public SensorCollectors2 getMotionSession() {
        return motionSession;
    }

    protected void refreshCaptchaText() {
        // Keeps an already shown message and only fills an empty one, but always mirrors the text
        // into the trace view's content description.
        if (TextUtils.isEmpty(messageView.getText())) {
            final String text = getCaptchaText();
            messageView.setText(text);
        }
        traceView.setContentDescription(messageView.getText());
    }

    protected Bitmap decodeBitmap(final String base64) {
        try {
            // Uses standard Base64, unlike the URL-safe captcha text; returns null on bad Base64,
            // and decodeByteArray also returns null for bytes that are not an image.
            byte[] bs = Base64.decode(base64, Base64.NO_WRAP);
            return BitmapFactory.decodeByteArray(bs, 0, bs.length);
        } catch (final Exception e) {
        }
        return null;
    }

    /**
     * No-op hook, called each tick only for the flip captcha.
     */
    protected void onOrientationChanged(float azimuth, float pitch, float roll) {

    }

    @Override
    protected void handleFailRetry(BioUploadResult result) {
        super.handleFailRetry(result);
        // Drops the sensor history so a retry starts fresh; resetCollection then stops sampling
        // until a new onTouchStart.
        sensorQueue.clear();
        resetCollection();
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(Strings.TitleStrings.getTitle());
    }

    @Override
    public void onDestroy() {
        try {
            stopSensors();
        } catch (final Throwable e) {

        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        try {
            stopSensors();
        } catch (final Throwable e) {
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDeviceModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        formatConfigs();
        resetCollection();
        refreshCaptchaText();
        // The image is only decoded and shown when the config supplies one.
        if (!TextUtils.isEmpty(collConfig.getCaptchaImage())) {
            imageView.setImageBitmap(decodeBitmap(collConfig.getCaptchaImage()));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        traceView = (TraceView) findViewById(Ids.traceView);
        messageView = (TextView) findViewById(Ids.messageText);
        imageView = (ImageView) findViewById(Ids.captchaImage);
        titleBar = (TitleBar) findViewById(Ids.titleBar);
        try {
            // setAccessibilityTraversalBefore exists only from API 22; any Throwable, such as
            // NoSuchMethodError on older platforms, is ignored.
            traceView.setAccessibilityTraversalBefore(Ids.titleBar);
        } catch (Throwable e) {
        }
        // Second uploader using the protocol format of the environment and the public key of the
        // base uploader.
        uploader2 = new Uploader(Env.getProtocolFormat(getActivity()), this.uploader.getPublicKey());
        messageView.setTextColor(Strings.Colors.getMessageColor());
    }

    @Override
    protected void onTouchEnd() {
        touchLocked = true;
        updateUploadState(CommonDataDefaultOwner.UPLOADING);
        // pack must run before getKey and isUTF8, which are read from the same uploader2
        // afterwards.
        imageBytes = uploader2.pack(buildUploadData(), buildMeta(), getCaptchaType());
        extraBytes = uploader2.getKey();
        uploadFlag = uploader2.isUTF8();
        upLoadImage();
        formatConfigs();
    }

    protected abstract String getCaptchaType();
}
