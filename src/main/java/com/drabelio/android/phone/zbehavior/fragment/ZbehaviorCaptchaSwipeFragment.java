/*
 * Records a swipe captcha: each touch start clears old data and begins sampling sensors, a 20 ms
 * timer copies sampled readings into a shared list, and on touch end the gesture is either
 * rejected as noise or combined with the sensor readings into JSON, wrapped with the token and
 * retry count, and uploaded. Motion points gathered by the base class are copied into
 * motionDataList2 when an attempt is accepted; both lists are cleared on a failed retry.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.zoloz.toyger.blob.model.Meta;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.Strings;
import upload.UploadStatus;

@Instrumented
public class ZbehaviorCaptchaSwipeFragment extends ZbehaviorBaseCaptchaFragment {

    private SensorCollectors sensorCollectors3;

    private CountDownTimer collectTimer2;

    /**
     * Motion points of accepted attempts; kept across touches and cleared only on a failed retry.
     */
    private final List<MotionData> motionDataList2 = new ArrayList<MotionData>();

//     采样到的传感器数据
    private final List<JSONArray> sensorDataList = new ArrayList<JSONArray>();
//      在dataLock对象上实现线程同步
    private final Object dataLock = new Object();

    /**
     * Returns UTF-8 JSON of a one-element list holding a map with the motion and sensor lists, or
     * null if encoding fails.
     */
    private byte[] buildUploadData() {
        List<Map> mbdList = new ArrayList<Map>();
        Map mbd = new HashMap();

        normalizeActions(motionDataList2);
        mbd.put("collectMotionData", motionDataList2);
        mbd.put("collectSensorData", sensorDataList);
        mbdList.add(mbd);
        String mbdStr = FastJsonInstrumentation.toJSONString(mbdList);
        byte[] dataBytes = null;
        try {
            dataBytes = mbdStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return dataBytes;
    }

    private Meta buildMeta() {
        Meta meta = new Meta();
        meta.invtpType = "normal";
        meta.bisToken = this.bioToken;
        meta.extInfo = new HashMap<String, String>();
        meta.extInfo.put("retry", String.valueOf(this.failCount));
        return meta;
    }

    private void startCollecting() {
        sensorCollectors3 = new SensorCollectors(this.getActivity().getApplicationContext());
        // Runs 1,200,000 ms with a tick every 20 ms; onFinish restarts it, so sampling continues
        // until stopSensors cancels it.
        collectTimer2 = new CountDownTimer(1200000, 20L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips ticks once the host activity is gone or finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (sensorCollectors3 != null && sensorCollectors3.getSensorDataList() != null) {
                        // Each tick appends a flattened copy of every entry the collector
                        // currently holds, under dataLock.
                        for (int i = 0; i < sensorCollectors3.getSensorDataList().size(); i++) {
                            SensorData sensorData = new SensorData();
                            SensorData sensorData1 =
                                    (SensorData) sensorCollectors3.getSensorDataList().get(i);
                            sensorData.setBehavior(sensorData1.getBehavior());
                            sensorData.setTimestamp(sensorData1.getTimestamp());
                            sensorData.setX(sensorData1.getX());
                            sensorData.setY(sensorData1.getY());
                            sensorData.setZ(sensorData1.getZ());
                            synchronized (dataLock) {
                                sensorDataList.add(sensorData.flatData());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                if (collectTimer2 != null) {
                    collectTimer2.start();
                }
            }
        };
        // The shared list is emptied before the timer starts so the new attempt holds only its own
        // readings.
        synchronized (dataLock) {
            sensorDataList.clear();
        }
        startSensors();
    }

    private void startSensors() {
        if (sensorCollectors3 != null) {
            sensorCollectors3.start();
        }
        if (collectTimer2 != null) {
            collectTimer2.start();
        }
    }

    private void stopSensors() {
        if (sensorCollectors3 != null) {
            sensorCollectors3.stop();
        }
        if (collectTimer2 != null) {
            collectTimer2.cancel();
        }
    }

    /**
     * Clears only the base class's motion points and the drawn trace; motionDataList2 and
     * sensorDataList are left as they are.
     */
    private void resetCollection() {
        motionDataList.clear();
        traceView.reset();
        stopSensors();
    }

    @Override
    protected void onTouchStart() {
        super.onTouchStart();
        // The old sensors and timer are stopped before new ones are created, so only one timer
        // feeds sensorDataList.
        resetCollection();
        startCollecting();
        traceView.setContentDescription(null);
    }

    @Override
    protected String getCaptchaType() {
        return "captcha";
    }

    @Override
    protected void handleFailRetry(BioUploadResult bioUploadResult) {
        super.handleFailRetry(bioUploadResult);
        motionDataList2.clear();
        sensorDataList.clear();
        resetCollection();
    }

    @Override
    protected void hotReloadUI() {
        super.hotReloadUI();
        titleBar.setText(Strings.TitleStrings.getTitle());
    }

    @Override
    protected void onTouchEnd() {
        // Fewer motion points than the configured noise level, for example 3 points against 5,
        // counts as noise: the user is prompted again and nothing is uploaded.
        if (motionDataList.size() < collConfig.getNoiseData()) {
            refreshCaptchaText();
            traceView.announceForAccessibility(messageView.getText());
            resetCollection();
        } else {
            playSound();
            motionDataList2.addAll(motionDataList);
            touchLocked = true;
            // Stopping the timer here ends appends to sensorDataList before it is serialized.
            stopSensors();
            updateUploadState(UploadStatus.UPLOADING);
            // The blob, the uploader's key and its UTF-8 flag are stored in base-class fields
            // before upLoadImage sends them.
            imageBytes = uploader2.buildBlob(buildUploadData(), buildMeta(), getCaptchaType());
            extraBytes= uploader2.getKey();
            uploadFlag = uploader2.isUTF8();
            upLoadImage();
        }
    }
}
