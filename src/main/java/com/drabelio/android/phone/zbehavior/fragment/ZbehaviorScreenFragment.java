/*
 * Runs a swipe-capture screen: each finished stroke from the base class's motionDataList is
 * checked against the collConfig point-count limits and, for enrollment, against a
 * drawing-complexity score. Accepted strokes are added to a first or second point buffer, chosen
 * by pageNo, while a CountDownTimer copies sensor readings into the matching sensor buffer under
 * lock. With two modules, the first accepted stroke only advances to the next page; the stroke
 * that completes the set is serialized to JSON, wrapped with a Meta by uploader3, and sent through
 * upLoadImage. handleFailRetry clears every buffer, and resetCollection discards only the current
 * stroke.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.workspace.Env;
import com.alipay.zoloz.toyger.blob.model.Meta;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.data.SensorData;
import com.drabelio.android.phone.zbehavior.sensor.SensorCollectors;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import drabelio.ap.com.toolkit.ui.TitleBar;

@Instrumented
public class ZbehaviorScreenFragment extends BaseBehaviorFragment {
    private LottieAnimationView animationView;
    private service.BehaviorService bioService;
    private SensorCollectors sensorCollectors;
    /**
     * Replaced by a new timer on every setupCollection call and null until the first touch, which
     * is why startCollection and stopCollection check it before use.
     */
    private CountDownTimer collectTimer = null;
    /**
     * Accepted strokes for the first page, or for the only page when moduleCount is 1;
     * motionPointsSecond holds the second page's strokes.
     */
    private final List<MotionData> motionPoints = new ArrayList();
    private final List<MotionData> motionPointsSecond = new ArrayList();
    /**
     * Flattened sensor readings for each page, appended by the timer's onTick and cleared in
     * setupCollection, both under lock.
     */
    private final List<JSONArray> sensorData = new ArrayList();
    private final List<JSONArray> sensorDataSecond = new ArrayList();
    private final Object lock = new Object();
    /**
     * Divisors in computeScore, one per feature, that scale each raw feature before it is
     * weighted.
     */
    double sizeNormX = 10000.0d;
    double sizeNormY = 6000.0d;
    double angleNorm = 20.0d;
    double countNorm = 400.0d;
    double lengthNorm = 6.0d;
    /**
     * Size of the off-screen bitmap in renderFeatures; normalized coordinates in [0, 1] are
     * multiplied by these to get pixel positions.
     */
    int imageWidth = 224;
    int imageHeight = 224;
    /**
     * Built in onViewCreated, so the upload step in onTouchEnd relies on the view having been
     * created first.
     */
    private upload.Uploader uploader3;

    private String getPromptText() {
        // Any inputType other than "enroll" (case-insensitive) gets the verify prompt; for
        // enrollment, page 2 gets the repeat prompt.
        String bioText = !"enroll".equalsIgnoreCase(inputType) ? res.Strings.TitleStrings.verifyPromptText() :
                this.pageNo == 2 ? res.Strings.TitleStrings.enrollRepeatPromptText() : res.Strings.TitleStrings.enrollPromptText();
        return bioText;
    }

    /**
     * Produces a JSON array of one map per page, each with collectMotionData and
     * collectSensorData; the second map is added only when moduleCount is above 1.
     */
    private byte[] buildUploadBytes() {
        List<HashMap<String, Object>> behaviorArray = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> behavA = new HashMap<String, Object>();
        normalizeActions(this.motionPoints);
        behavA.put("collectMotionData", this.motionPoints);
        behavA.put("collectSensorData", this.sensorData);
        behaviorArray.add(behavA);
        if (moduleCount > 1) {
            HashMap<String, Object> behavB = new HashMap<String, Object>();
            normalizeActions(this.motionPointsSecond);
            behavB.put("collectMotionData", this.motionPointsSecond);
            behavB.put("collectSensorData", this.sensorDataSecond);
            behaviorArray.add(behavB);
        }

        String bheavStr = FastJsonInstrumentation.toJSONString(behaviorArray);
        byte[] bytes = null;
        // If the UTF-8 conversion throws, the stack trace is printed and the method returns null.
        try {
            bytes = bheavStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * The retry count is sent as a string, e.g. failCount 2 gives extInfo {"retry": "2"}.
     */
    private Meta buildMeta() {
        Meta meta = new Meta();
        meta.invtpType = "normal";
        meta.bisToken = bioToken;
        meta.extInfo = new HashMap();
        meta.extInfo.put("retry", String.valueOf(failCount));
        return meta;
    }

    private void setupCollection() {
        sensorCollectors = new SensorCollectors(getActivity().getApplicationContext());
        // Runs for 15 minutes with a tick every 20 ms; onFinish restarts the same timer, so
        // collection keeps going until stopCollection cancels it.
        collectTimer = new CountDownTimer(15 * 60 * 1000, 20) {
            @Override
            public void onFinish() {
                if (collectTimer != null) {
                    collectTimer.start();
                }
            }

            @Override
            public void onTick(long time) {
                // Ticks that arrive after the fragment is detached or while its activity is
                // finishing do nothing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (sensorCollectors == null || sensorCollectors.getSensorData() == null) {
                    return;
                }
                // Each reading is copied field by field into a new SensorData before being
                // flattened, so the buffers hold their own JSONArray values rather than the
                // collector's records.
                for (int index = 0; index < sensorCollectors.getSensorData().size(); index++) {
                    SensorData data = new SensorData();
                    SensorData record = (SensorData) sensorCollectors.getSensorData().get(index);
                    data.setBehavior(record.getBehavior());
                    data.setTimestamp(record.getTimestamp());
                    data.setX(record.getX());
                    data.setY(record.getY());
                    data.setZ(record.getZ());

                    // pageNo decides which page's buffer receives the reading; the same lock
                    // guards the clearing below.
                    synchronized(lock) {
                        if (pageNo == 2) {
                            sensorDataSecond.add(data.flatData());
                        } else {
                            sensorData.add(data.flatData());
                        }
                    }
                }
            }
        };

        // Only the current page's sensor buffer is emptied, so each new stroke starts with no
        // sensor data for that page while the other page's data is kept.
        synchronized(lock) {
            if (pageNo == 2) {
                sensorDataSecond.clear();
            } else {
                sensorData.clear();
            }
        }
        startCollection();
    }

    private void resetCollection() {
        // Drops only the stroke in progress; the per-page accumulators are left untouched.
        motionDataList.clear();
        traceView.reset();
        stopCollection();
    }

    private void startCollection() {
        // Both null checks matter because onStart calls resetCollection, and so stopCollection,
        // before any touch has run setupCollection.
        if (sensorCollectors != null) {
            sensorCollectors.start();
        }
        if(collectTimer != null) {
            collectTimer.start();
        }
    }

    private void stopCollection() {
        if(sensorCollectors != null) {
            sensorCollectors.stop();
        }
        if(collectTimer != null) {
            collectTimer.cancel();
        }
    }

    private void reportTooLong() {
        // The service is looked up once and cached in the field for later reports.
        if(this.bioService == null) {
            this.bioService = BioServiceManager.getCurrentInstance().getBioService(service.BehaviorService.class);
        }

        Map<String, String> extMap = new HashMap<String, String>();
        // Any Throwable while building or writing the report is swallowed, so a failed report
        // never interrupts the touch flow.
        try {
            List<MotionData> dataList = this.motionDataList;
            extMap.put("pointCount", dataList == null ? "0" : Integer.toString(dataList.size()));
            if(this.collConfig != null) {
                extMap.put("tooLong", Integer.toString(this.collConfig.getTooLong()));
            }
            this.bioService.write("zbehaviorClientError", extMap);
            return;
        }
        catch(Throwable e) {

        }
    }

    private void reportTooShort() {
        // Sends pointCount, the tooShort limit when collConfig exists, and pointArray with the
        // first coordinate pair of each recorded point, e.g. [[12.0,40.5],[13.0,41.0]].
        if(this.bioService == null) {
            this.bioService = BioServiceManager.getCurrentInstance().getBioService(service.BehaviorService.class);
        }

        Map<String, String> extMap = new HashMap<String, String>();
        try {
            List<MotionData> dataList = this.motionDataList;
            extMap.put("pointCount", dataList == null ? "0" : Integer.toString(dataList.size()));
            List<MotionData> motionDataList = this.motionDataList;
            if(motionDataList != null) {
                int motionDataSize = motionDataList.size();
                JSONArray array = new JSONArray();
                for(int idx=0; idx < motionDataSize; idx++) {
                    JSONArray a = new JSONArray();
                    a.add(this.motionDataList.get(idx).getCoordinate().get(0).get(0));
                    a.add(this.motionDataList.get(idx).getCoordinate().get(0).get(1));
                    array.add(a);
                }

                extMap.put("pointArray", array.toJSONString());
            }

            if(this.collConfig != null) {
                extMap.put("tooShort", Integer.toString(this.collConfig.getTooShort()));
            }
            this.bioService.write("zbehaviorClientError", extMap);
            return;
        }
        catch(Throwable e) {

        }
    }

    private void reportLowScore(float score) {
        // Same report shape as reportTooShort, but with the configured patternScore and the
        // computed clientScore; both are added only when collConfig is non-null.
        if(this.bioService == null) {
            this.bioService = BioServiceManager.getCurrentInstance().getBioService(service.BehaviorService.class);
        }

        Map<String, String> extMap = new HashMap<String, String>();
        try {
            List<MotionData> dataList = this.motionDataList;
            extMap.put("pointCount", dataList == null ? "0" : Integer.toString(dataList.size()));
            List<MotionData> motionDataList = this.motionDataList;
            if(motionDataList != null) {
                int motionDataSize = motionDataList.size();
                JSONArray array = new JSONArray();
                for(int idx=0; idx < motionDataSize; idx++) {
                    JSONArray a = new JSONArray();
                    a.add(this.motionDataList.get(idx).getCoordinate().get(0).get(0));
                    a.add(this.motionDataList.get(idx).getCoordinate().get(0).get(1));
                    array.add(a);
                }

                extMap.put("pointArray", array.toJSONString());
            }

            if(this.collConfig != null) {
                extMap.put("patternScore", Float.toString(this.collConfig.getPatternScore()));
                extMap.put("clientScore", Float.toString(score));
            }
            this.bioService.write("zbehaviorClientError", extMap);
            return;
        }
        catch(Throwable e) {

        }
    }

    @Override  //com.drabelio.android.phone.zbehavior.fragment.BaseBehaviorFragment
    protected String getFailMessage() {
        return "enroll".equalsIgnoreCase(this.inputType) ? res.Strings.TitleStrings.enrollFailText() :
                res.Strings.TitleStrings.verifyFailText();
    }

    @Override  //com.drabelio.android.phone.zbehavior.fragment.BaseBehaviorFragment
    protected void onTouchStart() {
        // resetCollection runs before setupCollection so the previous timer is cancelled before
        // its reference is overwritten; otherwise the old timer would keep ticking with no way to
        // stop it.
        super.onTouchStart();
        resetCollection();
        setupCollection();
        traceView.setContentDescription(null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // These views are stored in fields that other methods use without checks, so they must be
        // bound here before any touch or onStart handling.
        traceView = (TraceView) findViewById(res.ViewIds.traceView);
        messageView = (TextView) findViewById(res.ViewIds.messageView);
        titleBar = (TitleBar) findViewById(res.ViewIds.titleBar);
        animationView = (LottieAnimationView) findViewById(res.ViewIds.animationView);
        // A failure to load or play the animation is ignored, and the screen works without it.
        try {
            animationView.setAnimation("drabelio_behavior_swipe.json");
            animationView.loop(true);
            animationView.playAnimation();
        }
        catch (Throwable e) {
        }

        // setAccessibilityTraversalBefore exists only from API level 22; catching Throwable keeps
        // older devices from crashing here.
        try {
            traceView.setAccessibilityTraversalBefore(res.ViewIds.titleBar);
        }
        catch (Throwable e) {
        }

        uploader3 = new upload.Uploader(Env.getProtocolFormat(getActivity()), uploader.getPublicKey());
        messageView.setTextColor(res.Strings.ThemeColors.textColor());
    }

    @Override
    public void onResume() {
        super.onResume();
        checkDeviceModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Configs are formatted and the stroke is reset before the prompt is shown, so each start
        // begins with an empty stroke.
        formatConfigs();
        resetCollection();
        String message = getPromptText();
        messageView.setText(message);
        traceView.setContentDescription(message);
    }

    @Override  //com.drabelio.android.phone.zbehavior.fragment.BaseBehaviorFragment
    protected void onTouchEnd() {
        // Decision order: below noiseData the stroke is silently reset with the prompt; between
        // tooShort and tooLong it is accepted; otherwise an error is shown. For example, with
        // noiseData 5, tooShort 20 and tooLong 300, 3 points reset, 10 points report too short,
        // 350 report too long, and 100 are accepted.
        if(motionDataList.size() < collConfig.getNoiseData()) {
            String message = getPromptText();
            messageView.setText(message);
            traceView.setContentDescription(message);
            traceView.announceForAccessibility(message);
            resetCollection();
        }
        else {
            if(motionDataList.size() >= collConfig.getTooShort() && motionDataList.size() <= collConfig.getTooLong()) {
                if("enroll".equalsIgnoreCase(inputType)) {
                    try {
                        // Only enrollment is scored; if scoring throws (e.g. an empty list in
                        // normalizeCoordinates), the catch lets the stroke continue as accepted.
                        double currScore = computeScore();
                        if (currScore < collConfig.getPatternScore()) {
                            messageView.setText(res.Strings.TitleStrings.tooShortText());
                            traceView.setContentDescription(res.Strings.TitleStrings.tooShortText());
                            reportLowScore((float) currScore);
                            traceView.announceForAccessibility(traceView.getContentDescription());
                            resetCollection();
                            return;
                        }
                    }
                    catch (Throwable e) {
                    }
                }

                if(moduleCount > 1) {
                    // The first page stores its points, advances moduleIndex, reformats configs
                    // and prompts again, then returns without uploading.
                    if(pageNo == 1) {
                        motionPoints.addAll(motionDataList);
                        ++moduleIndex;
                        formatConfigs();
                        resetCollection();
                        String message = this.getPromptText();
                        messageView.setText(message);
                        traceView.setContentDescription(message);
                        traceView.announceForAccessibility(message);
                        return;
                    }
                    else {
                        motionPointsSecond.addAll(motionDataList);
                        resetCollection();
                    }
                }
                else {
                    motionPoints.addAll(motionDataList);
                }
                playSound();
                // Touches are locked before the upload starts, so no further strokes are processed
                // while it is in flight.
                touchLocked = true;
                updateUploadState(state.UploadState.UPLOADING);

                // getKey and isUTF8 are read after buildBlob, from the same uploader instance that
                // built the blob.
                imageBytes = uploader3.buildBlob(buildUploadBytes(), buildMeta(), "screen");
                extraBytes = uploader3.getKey();
                uploadFlag = uploader3.isUTF8();
                upLoadImage();
            }
            else {
                if(motionDataList.size() < collConfig.getTooShort()) {
                    messageView.setText(res.Strings.TitleStrings.tooShortText());
                    traceView.setContentDescription(res.Strings.TitleStrings.tooShortText());
                    reportTooShort();
                }

                if(motionDataList.size() > collConfig.getTooLong()) {
                    messageView.setText(res.Strings.TitleStrings.tooLongText());
                    traceView.setContentDescription(res.Strings.TitleStrings.tooLongText());
                    reportTooLong();
                }
                View view = traceView;
                view.announceForAccessibility(traceView.getContentDescription());
                resetCollection();
            }
        }
    }

    // 相对上一个拐点方向变化超过90度的次数
    public Double countCorners(List<List<Double>> pts) {
        // Needs a non-empty list because of pts.get(0); the first loop pass compares that point
        // with itself, so it is not added twice, and only consecutive duplicates are removed.
        List<List<Double>> sequence = new ArrayList<List<Double>>();
        sequence.add(pts.get(0));

        for (List<Double> pt: pts) {
            List<Double> lastElem = sequence.get(sequence.size() - 1);
            if (pt.equals(lastElem)) {
                continue;
                // 去掉重复的点
            }
            sequence.add(pt);
        }
        int count = 0;
        // Each segment i→i+1 is compared with the reference segment starting at refIdx, and the
        // reference moves to i on every turn above 90 degrees. For example,
        // (0,0),(1,0),(2,0),(1,0): the reference (1,0)→(2,0) points right, and only segment
        // (2,0)→(1,0) points the opposite way (angle π), giving 1.0.
        int refIdx = 1;
        for (int i = 0; i < sequence.size() - 1; i++) {
            double refX1 = sequence.get(refIdx).get(0);
            double refY1 = sequence.get(refIdx).get(1);
            double refX2 = sequence.get(refIdx + 1).get(0);
            double refY2 = sequence.get(refIdx + 1).get(1);
            double curX1 = sequence.get(i).get(0);
            double curY1 = sequence.get(i).get(1);
            double curX2 = sequence.get(i + 1).get(0);
            double curY2 = sequence.get(i + 1).get(1);
            if ((refX1 != refX2 || refY1 != refY2) && (curX1 != curX2 || curY1 != curY2)) {
                double refDx = refX2 - refX1;
                double refDy = refY2 - refY1;
                double curDx = curX2 - curX1;
                double curDy = curY2 - curY1;
                double refLen = Math.sqrt(refDx * refDx + refDy * refDy);
                double curLen = Math.sqrt(curDx * curDx + curDy * curDy);
                if (Math.acos(refDx / refLen * (curDx / curLen) + refDy / refLen * (curDy / curLen)) > Math.PI / 2) {
                    count += 1;
                    refIdx = i;
                }
            }
        }
        return count * 1.0;
    }

    public Double computeScore() {
        // [0, 1] 之间的 pointSequence
        List<List<Double>> pointSequence = normalizeCoordinates(motionDataList);

        List<Double> ftList = renderFeatures(pointSequence);

        Double compression = ftList.get(0);
         // 再乘以0.35, inverse则是占有的像素个数
        Double inverseness = ftList.get(1);

        Double lineCustomers = countCorners(pointSequence);
        Double lineCount = pointSequence.size() * 1.0;
        Double pathLength = computePathLength(pointSequence);
        // Weighted sum of five features, with weights 0.35, 0.35, 0.1, 0.05 and 0.15. For example,
        // compression 5000, ink 3000, 4 corners, 200 points and path length 3 give 0.175 + 0.175 +
        // 0.02 + 0.025 + 0.075 = 0.47, which is then compared with patternScore. lineCount
        // includes repeated points, since pointSequence is not deduplicated.
        double newScore = (compression * 0.35 ) / sizeNormX + (inverseness * 0.35 ) / sizeNormY + lineCustomers * 0.1 / angleNorm +
                lineCount * 0.05 / countNorm
                + pathLength * 0.15 / lengthNorm;

        return newScore;
    }

    /**
     * Sum of the Euclidean distances between consecutive points in normalized units; zero or one
     * point gives 0.0. For example, (0,0),(0.3,0.4),(0.3,0) gives 0.5 + 0.4 = 0.9.
     */
    public Double computePathLength(List<List<Double>> pts) {
        Double pathLength = 0.0;
        for(int idx = 0; idx < pts.size() -1; idx++) {
            double dx = pts.get(idx).get(0) - pts.get(idx + 1).get(0);
            double dy = pts.get(idx).get(1) - pts.get(idx + 1).get(1);
            pathLength = pathLength + Math.sqrt((dx * dx) + (dy * dy));
        }
        return pathLength;
    }

    public List<Double> renderFeatures(List<List<Double>> pts) {
        // Draws the path as 5-pixel black lines on a white bitmap, with each coordinate truncated
        // to a whole pixel before drawing.
        Bitmap bitmap = Bitmap.createBitmap(this.imageWidth, this.imageHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setColor(Color.rgb(255, 255, 255));
        canvas.drawRect(0.0f, 0.0f, ((float)bitmap.getWidth()), ((float)bitmap.getHeight()), paint);

        paint.setColor(Color.rgb(0, 0, 0));
        paint.setStrokeWidth(5.0f);
        int ptIdx = 0;
        while (ptIdx < pts.size() - 1) {
            canvas.drawLine(((float) ((int) (pts.get(ptIdx).get(0) * ((double) imageWidth)))),
                    ((float) ((int) (pts.get(ptIdx).get(1) * ((double) imageHeight)))),
                    ((float) ((int) (pts.get(ptIdx + 1).get(0) * ((double) imageWidth)))),
                    ((float) ((int) (pts.get(ptIdx + 1).get(1) * ((double) imageHeight)))), paint);
            ptIdx += 1;
        }
        ByteArrayOutputStream _stream = new ByteArrayOutputStream();
        try {
            // The compression feature is the JPEG byte count at quality 100; if compress throws,
            // the stream size stays whatever was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, _stream);
        } catch(Exception e) { }

        Double compression = (double) _stream.size();
        Double ink = 0.0;
        int imageSize = this.imageWidth * this.imageHeight;
        int[] pixels = new int[imageSize];
        // bitmap.getPixels 从0处获取像素放入pixels 直到所有的像素获取完毕
        bitmap.getPixels(pixels, 0, this.imageWidth, 0, 0, this.imageWidth, this.imageHeight);
        int pixelIdx = 0;
        while (pixelIdx < imageSize) {
            // The low byte of each ARGB pixel is its blue channel; black line pixels give 0 and
            // the white background gives 255, so ink counts drawn pixels.
            int color = pixels[pixelIdx] & 255;
            if (color == 0) {
                ink = ink + 1.0;
            }
            pixelIdx += 1;
        }
        List<Double> features = new ArrayList<Double>();
        features.add(compression);
        features.add(ink);
        return features;
    }

    public List<List<Double>> normalizeCoordinates(List<MotionData> motionDataList) {
        List<List<Double>> pts = new ArrayList<List<Double>>();
        List<Double> xs = new ArrayList<Double>();
        List<Double> ys = new ArrayList<Double>();
        for (MotionData md : motionDataList) {
            List<List<Float>> ptsB = md.getCoordinate();
            List<Double> pt = new ArrayList<Double>();
            // Only the first coordinate pair of each MotionData is used.
            pt.add((double) ptsB.get(0).get(0));
            pt.add((double) ptsB.get(0).get(1));
            pts.add(pt);
            xs.add(pt.get(0));
            ys.add(pt.get(1));
        }

        // An empty list makes Collections.max throw NoSuchElementException.
        Double xMax = Collections.max(xs);
        Double xMin = Collections.min(xs);
        Double yMax = Collections.max(ys);
        Double yMin = Collections.min(ys);

        double xRange = xMax - xMin;
        double yRange = yMax - yMin;
        // The smaller range is widened equally on both sides to match the larger one, so the path
        // keeps its aspect ratio. For example, x 100..300 and y 50..100 become y 25..175, and
        // after padding both spans are 220, so (100,50) maps to about (0.045, 0.159).
        if (xRange > yRange) {
            double halfDiff = (xRange - yRange) / 2.0;
            yMax = yMax + halfDiff;
            yMin = yMin - halfDiff;
        } else {
            double halfDiff = (yRange - xRange) / 2.0;
            xMax = xMax + halfDiff;
            xMin = xMin - halfDiff;
        }

        // +-10
        Double addOffset = 10.0;
        double xUpper = xMax + addOffset;
        double yUpper = yMax + addOffset;
        double xLower = xMin - addOffset;
        double yLower = yMin - addOffset;

        List<List<Double>> result = new ArrayList<List<Double>>();
        for (List<Double> pt : pts) {
            List<Double> newPt = new ArrayList<Double>();
            // The 10-unit padding keeps the divisor above zero even for a single point, which maps
            // to (0.5, 0.5).
            newPt.add((pt.get(0) - xLower) / (xUpper - xLower));
            newPt.add((pt.get(1) - yLower) / (yUpper - yLower));
            result.add(newPt);
        }

        return result;
    }

    @Override  //com.drabelio.android.phone.zbehavior.fragment.BaseBehaviorFragment
    protected void handleFailRetry(BioUploadResult result) {
        // All four page accumulators are emptied, so a retry collects every page from scratch.
        super.handleFailRetry(result);
        motionPoints.clear();
        sensorData.clear();
        motionPointsSecond.clear();
        sensorDataSecond.clear();
        resetCollection();
    }

    @Override  //com.drabelio.android.phone.zbehavior.fragment.BaseBehaviorFragment
    protected void hotReloadUI() {
        super.hotReloadUI();
        // The title follows the same enroll/verify choice as the prompt and fail texts.
        titleBar.setText(("enroll".equalsIgnoreCase(inputType) ? res.Strings.TitleStrings.enrollTitleText() : res.Strings.TitleStrings.verifyTitleText()));
    }

    @Override
    public void onDestroy() {
        // The timer and sensors are stopped before the superclass teardown; any error while
        // stopping is ignored so destruction still completes.
        try {
            stopCollection();
        } catch(Throwable e) {

        }
        super.onDestroy();
    }
}
