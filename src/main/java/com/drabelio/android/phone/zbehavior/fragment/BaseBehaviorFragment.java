/*
 * Base fragment for a behavior collection screen: it reads its arguments, sets up an uploader and
 * a bio upload service callback, records touch or hover gestures into motionDataList and a
 * TraceView, and reports outcomes by posting ResultEvent codes on EventBus2. onCreate runs
 * initData, then initUpload, then creates the tracker and prepares the prompt sound; onInitView
 * then builds the dialog helper and title bar. Subclasses set imageBytes and extraBytes and call
 * upLoadImage, and the upload callback maps each productRetCode to success, a network retry
 * dialog, a quit, or a restart from the first module. Module state lives in moduleIndex, pageNo
 * and collConfig.
 */
package com.drabelio.android.phone.zbehavior.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.mobile.security.bio.service.BioAppDescription;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioUploadCallBack;
import com.alipay.mobile.security.bio.service.BioUploadResult;
import com.alipay.mobile.security.bio.service.BioUploadService;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.drabelio.android.phone.zbehavior.data.MotionData;
import com.drabelio.android.phone.zbehavior.view.TraceView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mv.RawResources;
import mv.ResourceIds;
import mv.Strings;

import nv.EventBus2;
import nv.ResultEvent;

import qv.CollectionConfig;
import qv.ZbehaviorConfig;
import qv.ZbehaviorModule;

import app.titlebar.TitleBarBinder;

import tv.LayoutResolver;
import tv.UploadState;

import uv.Uploader;

import vv.EventTracker2;
import vv.FloatUtils;

import drabelio.ap.com.toolkit.R2;
import drabelio.ap.com.toolkit.ui.DialogHelper;
import drabelio.ap.com.toolkit.ui.TitleBar;

public class BaseBehaviorFragment extends BaseFragment {

    /**
     * Looked up in initUpload and set to null in onDestroy.
     */
    protected BioUploadService uploadService;
    /**
     * Created per instance in the constructor and shut down in onDestroy.
     */
    private final ScheduledExecutorService scheduler;
    /**
     * Grows by one MotionData per recorded event, in arrival order; this class only appends to it.
     */
    protected final List<MotionData> motionDataList = new ArrayList<>();

    // very important for behavior collecting start coordinate
    protected int titleHeight = 0;

    private final long vibrateDuration = 75;

    /**
     * Read from the input_mode argument (default 0) and used by getLayoutId to pick the layout.
     */
    protected int inputMode = 0;
    /**
     * Incremented by handleFailRetry on each 2002 response.
     */
    protected int failCount = 0;

    protected ImageView imageView;
    protected TraceView traceView;
    protected byte[] imageBytes;
    protected byte[] extraBytes;

    /**
     * Set to the number of configured modules in initData; moduleIndex selects which module
     * formatConfigs loads.
     */
    protected int moduleCount = 1;
    protected int pageNo = 1;
    protected int moduleIndex = 0;
    protected Uploader uploader;
    /**
     * Passed unchanged to uploader.upload.
     */
    protected boolean uploadFlag;

    protected CollectionConfig collConfig;
    protected EventTracker2 tracker;
    protected TitleBar titleBar;
    protected TextView messageView;
    protected DialogHelper dialogHelper;
    private MediaPlayer mediaPlayer;

    protected ZbehaviorConfig remoteConfig;
    protected BioAppDescription appDescription;
    protected String bioToken;
    protected String inputType;

    /**
     * 标记当前动作，响应停止采集
     */
    boolean recording = false;
    /**
     * While true, both event handlers swallow events without tracing or recording; every upload
     * response sets it back to false.
     */
    boolean touchLocked = false;

    public BaseBehaviorFragment() {
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * 根据AccessibilityManager判断是否开启无障碍服务
     */
    public boolean isAccessibilityTouchEnabled() {
        boolean accessible = false;
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Both conditions must hold: accessibility turned on without touch exploration still
            // counts as false.
            if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                accessible = false;
            } else {
                accessible = true;
            }
        } catch (Throwable e) {
            // ignore
        }
        // Any Throwable above, such as a fragment with no activity, leaves the result false.
        return accessible;
    }

    protected void initData() {
        // should not null
        appDescription = (BioAppDescription) getArguments().getSerializable("bio");
        remoteConfig = (ZbehaviorConfig) getArguments().getSerializable("config");
        inputMode = getArguments().getInt("input_mode", 0);
        inputType = getArguments().getString("input_type", "enroll");

        // Without these the screen cannot run, so the hosting activity is finished and the fields
        // below keep their defaults (moduleCount stays 1).
        if (null == appDescription
                || null == remoteConfig
                || null == remoteConfig.getModules()) {
            new IllegalStateException("null == mBioAppDescription mZbehaviorRemoteConfig");
            getActivity().finish();
            return;
        }
        // Collection restarts at the first module; formatConfigs later reads the module at
        // moduleIndex.
        moduleCount = remoteConfig.getModules().size();
        moduleIndex = 0;
        pageNo = 1;
        bioToken = appDescription.getBistoken();

        // Skipped on the early return above, which leaves titleHeight at 0 so any gesture below y
        // = 0 would record.
        titleHeight = getArguments().getInt("title_height", 0);
    }

    @Override
    protected int getLayoutId() {
        // Depends on inputMode, so initData must have run for a non-default mode to take effect.
        return LayoutResolver.resolve(getActivity(), inputMode);
    }

    /**
     * 依次尝试不同的音频流获取音量，音量不为0时准备提示音
     */
    private void prepareSound() {
        // The accessibility stream is tried first; if reading it throws, music and then
        // notification are tried, and the first readable stream becomes the playback stream. If
        // all three throw, the volume is treated as 0.
        int streamType = AudioManager.STREAM_ACCESSIBILITY;
        int currentVolume;
        try {
            currentVolume = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
                    .getStreamVolume(AudioManager.STREAM_ACCESSIBILITY);
        } catch (Throwable e) {
            try {
                currentVolume = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                streamType = AudioManager.STREAM_MUSIC;
            } catch (Throwable e1) {
                try {
                    currentVolume = ((AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE))
                            .getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                    streamType = AudioManager.STREAM_NOTIFICATION;
                } catch (Throwable e2) {
                    currentVolume = 0;
                }
            }
        }
        // A player is created only for a nonzero volume, so playSound stays silent when the stream
        // is muted or unreadable.
        if (0 != currentVolume) {
            try {
                // An existing player is reused; seekTo(0) rewinds it so the next start plays the
                // tone from the beginning.
                if (null == mediaPlayer) {
                    mediaPlayer = MediaPlayer.create(getActivity(), RawResources.sound);
                }
                mediaPlayer.seekTo(0);
                mediaPlayer.setAudioStreamType(streamType);
            } catch (Throwable e) {
                // ignore
            }
        }
    }

    /**
     * Does nothing unless prepareSound created a player; playback errors are swallowed.
     */
    public void playSound() {
        try {
            if (null != mediaPlayer) {
                mediaPlayer.start();
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Always consumes back; the exit dialog decides whether to leave, and if another dialog is
     * already up nothing happens.
     */
    public boolean onBackPressed() {
        interrupt();
        return true;
    }

    /**
     * Resets module state, drops the upload bytes, force-dismisses and releases dialogs, drops the
     * uploader and service, and releases the player; after this, playSound does nothing.
     */
    @Override
    public void onDestroy() {
        this.moduleIndex = 0;
        this.pageNo = 1;

        this.imageBytes = null;
        this.extraBytes = null;
        if (null != dialogHelper) {
            dialogHelper.forceDismissDialog();
            dialogHelper.release();
            dialogHelper = null;
        }
        if (null != uploader) {
            uploader = null;
        }
        this.uploadService = null;
        scheduler.shutdown();
        try {
            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Throwable e) {
            // ignore
        }
        super.onDestroy();
    }

    /**
     * Loads the collection config of the module at moduleIndex and pushes its page number to the
     * tracker and its display count to the trace view. It needs tracker, so it must run after
     * onCreate, and moduleIndex must be a valid index (with 3 modules, 0 to 2).
     */
    protected void formatConfigs() {
        if (null == remoteConfig) {
            return;
        }

        collConfig = ((ZbehaviorModule) remoteConfig.getModules().get(moduleIndex)).getColl();
        pageNo = collConfig.getPageNo();
        tracker.setPageNo(pageNo);
        if (traceView != null) {
            traceView.setDisplayNum(collConfig.getDisplayNum());
        }
    }

    /**
     * 处理服务逻辑错误
     */
    public void failQuit(BioUploadResult result) {

        // Tracks the over-threshold alert, a quit and action 1, then posts code 209 with the
        // server result.
        tracker.trackAlert("overthreshold_error");
        tracker.trackQuit();
        tracker.trackAlertAction("overthreshold_error", Integer.toString(1));
        responseWithCode(209, result);
    }

    /**
     * 处理网络请求断开等无法抗拒因素
     */
    private void handleNetWorkError(final String errorMsg) {
        // Records the failed upload with code 999; the ALERT update below does nothing in this
        // class but lets overrides react.
        tracker.trackUpload(0, 0, 999);
        // This dismisses the progress dialog before the isShowing check, which lets the network
        // alert appear.
        updateUploadState(UploadState.UPLOAD_END_FAIL);
        tracker.trackAlert("network_error");
        // When another dialog is already showing, the error is only tracked and no choice is
        // offered.
        if (null != dialogHelper && !dialogHelper.isShowing()) {
            updateUploadState(UploadState.ALERT);
            String defMsg = R2.string.network_error_msg();
            dialogHelper.alert(R2.string.network_error_title(),
                    defMsg,
                    R2.string.network_error_retry(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Retry sends the same imageBytes and extraBytes through upLoadImage
                            // again after showing the uploading state.
                            dialog.dismiss();
                            tracker.trackAlertAction("network_error", Integer.toString(1));
                            updateUploadState(UploadState.UPLOADING);
                            upLoadImage();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    R2.string.network_error_exit(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Exit posts code 207 with no result.
                            dialog.dismiss();
                            tracker.trackAlertAction("network_error", Integer.toString(0));
                            responseWithCode(207, null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
    }

    /**
     * 处理服务响应逻辑错误，可能是前端行为质量较差
     */
    protected void handleFailRetry(BioUploadResult result) {

        // Counts the failure, shows the subclass message on screen and announces it to
        // accessibility services, then rewinds to the first module.
        failCount++;
        tracker.trackUpload(1, 0, 2002);
        updateUploadState(UploadState.UPLOAD_END_FAIL);

        tracker.trackRetry();
        tracker.trackAlert("serverQuality_error");

        // 设置提示语
        String failMessage = getFailMessage();
        messageView.setText(failMessage);
        traceView.setContentDescription(null); // 移除控件描述
        traceView.announceForAccessibility(failMessage);

        // Reset Component status
        moduleIndex = 0;
        pageNo = 1;

        // Reloads module 0's collection config, so pageNo is overwritten by that module's page
        // number right after being set to 1.
        formatConfigs();
    }

    /**
     * 告警信息，用于提示不用子类实现的提示语
     */
    protected String getFailMessage() {
        // Returns empty text by default; subclasses supply the message that handleFailRetry shows
        // and announces.
        return "";
    }

    protected void checkDeviceModel() {
        try {
            TextUtils.isEmpty(Build.MODEL);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Builds and prepares the uploader, then gets the upload service, calls clearUp on it and
     * registers this fragment's response handler.
     */
    private void initUpload() {
        if (null == appDescription || null == remoteConfig) {
            return;
        }

        uploader = new Uploader(getActivity(), appDescription, remoteConfig);
        uploader.prepare();

        // Without a service manager the activity is finished and no callback is registered.
        if (null == BioServiceManager.getCurrentInstance()) {
            new IllegalStateException("null == BioServiceManager.getCurrentInstance()");
            getActivity()
                    .finish();
            return;
        }

        uploadService = (BioUploadService)
                BioServiceManager.getCurrentInstance()
                      .getBioService(BioUploadService.class);

        uploadService.clearUp();
        uploadService.addCallBack(new BioUploadCallBack() {
            @Override
            public boolean onResponse(final BioUploadResult result) {
                // Touch input is unlocked first, whatever the response code.
                touchLocked = false;
                switch (result.productRetCode) {
                    // Code 1001 is success: after the config's arrow stack time, or at once when
                    // that is not positive, the dialog is dismissed and code 500 is posted. For
                    // example 800 delays by 800 ms and -5 gives no delay. collConfig must have
                    // been loaded by formatConfigs before this response.
                    case 1001: {

                        tracker.trackUpload(1, 1, 1001);

                        updateUploadState(UploadState.UPLOAD_END_SUCCESS);
                        BaseBehaviorFragment.this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (dialogHelper != null) {
                                    dialogHelper.dismissDialog();
                                }
                                responseWithCode(500, result);
                            }
                        }, (collConfig.getArrowStackTime() > 0 ? collConfig.getArrowStackTime() : 0L));
                        break;
                    }
                    // Codes 3001 and 3002 go to the network error dialog.
                    case 3001:
                    case 3002:
                        updateUploadState(UploadState.UPLOAD_END_FAIL);
                        handleNetWorkError(result.subMsg);
                        break;
                    // Code 2001 quits through failQuit, posting 209.
                    case 2001: {

                        tracker.trackUpload(1, 0, 2001);
                        updateUploadState(UploadState.UPLOAD_END_FAIL);
                        failQuit(result);
                        break;
                    }
                    // Code 2002 restarts collection through handleFailRetry.
                    case 2002: {
                        updateUploadState(UploadState.UPLOAD_END_FAIL);
                        handleFailRetry(result);
                        break;
                    }
                    // Any other code is tracked with its own value and ends in the system error
                    // alert.
                    default:
                        tracker.trackUpload(1, 0, result.productRetCode);
                        updateUploadState(UploadState.UPLOAD_END_FAIL);
                        updateUploadState(UploadState.ALERT);
                        alertSystemError();
                }
                return false;
            }
        });
    }

    /**
     * 更新UI根据不同的上传状态，子类需要继承该方法实现后续UI操作
     */
    protected void updateUploadState(UploadState state) {
        // UPLOADING shows progress; either end state dismisses any dialog; ALERT does nothing
        // here. Overrides that skip super lose this dialog handling.
        switch (state) {
            case UPLOADING:{
                handleUploading();
                break;
            }
            case UPLOAD_END_SUCCESS:
            case UPLOAD_END_FAIL:{
                if (null != dialogHelper) {
                    dialogHelper.dismissDialog();
                }
                break;
            }
            case ALERT:
            default:{
                // ignore
                break;
            }
        }
    }

    protected void upLoadImage() {
        // With no image there is nothing to send, so the system error alert is shown instead.
        if (null == imageBytes) {
            alertSystemError();
            return;
        }
        tracker.trackUploadSize(imageBytes.length);
        // If initUpload returned early there is no uploader, and only the size gets tracked.
        if (null != uploader) {
            uploader.upload(this.imageBytes, this.extraBytes, this.uploadFlag);
        }
    }

    /**
     * Default uploading UI: a progress dialog, shown only once onInitView has created the dialog
     * helper.
     */
    protected void handleUploading() {
        if (null != dialogHelper) {
            dialogHelper.showProgressDialog("", false, null, true);
        }
    }

    @Override
    protected void onInitView() {
        // Created here, so alertSystemError and interrupt do nothing if called before this point.
        dialogHelper = new DialogHelper(getActivity());
        titleBar = (TitleBar) findViewById(ResourceIds.titleBar);
        titleBar.setBackContentDescription(Strings.TitleStrings.backDescription());
        titleBar.setClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BaseBehaviorFragment.class);
                interrupt();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // Missing arguments show the system error at once; hotReloadUI still runs.
        if (appDescription == null || remoteConfig == null) {
            alertSystemError();
        }
        hotReloadUI();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a service manager the activity is finished before any data, upload or tracker
        // setup.
        if (null == BioServiceManager.getCurrentInstance()) {
            new IllegalStateException("null == BioServiceManager.getCurrentInstance()");
            getActivity()
                    .finish();
            return;
        }
        // Order matters: initData fills the description and config that initUpload needs.
        initData();
        initUpload();
        tracker = new EventTracker2();
        prepareSound();
    }

    protected void hotReloadUI() {

        // Binds the title bar; subclasses can override this to refresh further views.
        TitleBarBinder binder = new TitleBarBinder(titleBar);
        binder.bind();
    }

    @Override
    protected void alertSystemError() {
        // Shown only when no dialog is up; its single button posts code 205.
        if (null != dialogHelper && !dialogHelper.isShowing()) {
            tracker.trackAlert("systemException_error");
            dialogHelper.alert(R2.string.system_error_title(),
                    R2.string.system_error_msg(),
                    R2.string.system_error_got_it(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            tracker.trackAlertAction("systemException_error", Integer.toString(1));
                            dialog.dismiss();
                            responseWithCode(205, null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    null,
                    null);
        }
    }

    private void interrupt() {
        // Exit confirmation: cancel only dismisses and tracks action 1, while confirm posts code
        // 301. If another dialog is already showing, nothing happens.
        if (null != dialogHelper && !dialogHelper.isShowing()) {
            tracker.trackAlert("active_exit");
            dialogHelper.alert(Strings.TitleStrings.exitTitle(),
                    null,
                    Strings.TitleStrings.exitCancel(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tracker.trackAlertAction("active_exit", Integer.toString(1));
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    },
                    Strings.TitleStrings.exitConfirm(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            tracker.trackAlertAction("active_exit", Integer.toString(0));
                            responseWithCode(301, null);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
        }
    }

    public void responseWithCode(int code, BioUploadResult result) {
        // Outcomes leave the fragment as a ResultEvent on EventBus2; result is null for user exits
        // and local errors, and set for 209 and 500.
        ResultEvent event = new ResultEvent();
        event.code = code;
        event.result = result;
        EventBus2.getInstance()
                .post(event);
    }

    /**
     * Hook called on every down or hover enter, even when the gesture starts over the title and is
     * not recorded.
     */
    protected void onTouchStart() {
        // ignore
    }

    /**
     * Hook called only when a gesture that was being recorded ends.
     */
    protected void onTouchEnd() {
        // ignore
    }

    /**
     * 规范化事件类型，0(ACTION_DOWN)、1（ACTION_UP）、2（ACTION_MOVE）
     */
    protected void normalizeActions(List<MotionData> motionDataList) {
        // Rewrites the given samples in place so hover gestures read as touch gestures; null
        // entries and all other actions are left unchanged.
        if (null != motionDataList) {
            for (MotionData data : motionDataList) {
                if (null == data) {
                    continue;
                }
                switch (data.getAction()) {
                    case MotionEvent.ACTION_HOVER_ENTER : {
                        data.setAction(MotionEvent.ACTION_DOWN);
                        break;
                    }
                    case MotionEvent.ACTION_HOVER_MOVE : {
                        data.setAction(MotionEvent.ACTION_MOVE);
                        break;
                    }
                    case MotionEvent.ACTION_HOVER_EXIT : {
                        data.setAction(MotionEvent.ACTION_UP);
                        break;
                    }
                }
            }
        }
    }

    private void startTrace(MotionEvent event) { // record first point
        // The path is reset only while the stored origin is (0, 0), so later strokes add to the
        // same path. The new origin is the first pointer's rounded position; for example (10.6,
        // 20.4) becomes (11, 20).
        if (traceView.ori_x == 0 && traceView.ori_y == 0) {
            traceView.path.reset();
        }
        int x = Math.round(event.getX(0));
        int y = Math.round(event.getY(0));
        traceView.ori_x = x;
        traceView.ori_y = y;
        traceView.path.moveTo(traceView.ori_x, traceView.ori_y);
    }

    private void recordMotion(MotionEvent event) {
        // Builds one sample per event with its action and time, plus per-pointer data; the first
        // pointer's rounded position is also added to the trace view and redrawn.
        int action = event.getActionMasked();
        int overallCount = event.getPointerCount();
        MotionData motionData = new MotionData();
        motionData.setEventTime(event.getEventTime());
        motionData.setAction(action);

        // Index i lines up across the coordinate, size and pressure lists; two fingers give two
        // entries in each.
        for (int i = 0; i < overallCount; i++) {

            List<Float> coordinate = new ArrayList<>();
            coordinate.add(event.getX(i));
            coordinate.add(event.getY(i));

            motionData.getCoordinate()
                    .add(coordinate);

            motionData.getSize()
                    .add(FloatUtils.format(event.getSize(i)));
            motionData.getPressure()
                    .add(FloatUtils.format(event.getPressure(i)));

            List<List<Float>> historyCoordinates = new ArrayList<>();
            List<Float> historyPressures = new ArrayList<>();
            List<Float> historySizes = new ArrayList<>();
            List<Long> historyEventTime = new ArrayList<>();

            for (int h = 0; h < event.getHistorySize(); h++) {
                List<Float> historyCoordinate = new ArrayList<>();
                historyCoordinate.add(event.getHistoricalX(i, h));
                historyCoordinate.add(event.getHistoricalY(i, h));
                historyCoordinates.add(historyCoordinate);
                historyPressures.add(event.getHistoricalPressure(i, h));
                historySizes.add(event.getHistoricalSize(i, h));
                historyEventTime.add(event.getHistoricalEventTime(h));
            }
        }

        int x = Math.round(event.getX(0));
        int y = Math.round(event.getY(0));

        String traceMessage = String.format("Secret Signal: 开始进行触屏模式绘制，%s，%s", x, y);

        traceView.add(x, y);
        traceView.invalidate();

        motionDataList.add(motionData);
    }

    public boolean handleTouchEvent(MotionEvent event) {
        // Always consumes the event; while locked, nothing is traced or recorded.
        if (touchLocked) {
            return true;
        }
        // 开始触点，定位已有触点
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            onTouchStart();
            startTrace(event);
            // Recording starts only when the first y is strictly greater than titleHeight: with
            // titleHeight 120, a down at y = 120 is ignored and one at y = 121 records.
            if (traceView.ori_y > titleHeight) { // 超过title再录制数据
                VibrationHelper.vibrate(vibrateDuration);
                recording = true;
            }
            int primaryX = traceView.ori_x;
            int primaryY = traceView.ori_y;
        }
        // 直接记录，视作绘制轨迹
        if (action != MotionEvent.ACTION_UP) {
            if (recording) {
                recordMotion(event);
            }
        } else {
            if (recording) {
                onTouchEnd();
                recording = false;
            }
        }
        return true;
    }
    /**
     * Hover counterpart used with touch exploration; the recorded hover actions can later be
     * mapped by normalizeActions.
     */
    public boolean handleHoverEvent(MotionEvent event) {
        if (touchLocked) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            onTouchStart();
            startTrace(event);
            // Recording also needs touch exploration to be active at the moment of entering.
            if (traceView.ori_y > titleHeight && isAccessibilityTouchEnabled()) { // 超过title再录制数据
                VibrationHelper.vibrate(vibrateDuration);
                recording = true;
            }
        }

        if (action != MotionEvent.ACTION_HOVER_EXIT) {
            if (recording) {
                recordMotion(event);
            }
        } else {
            // Exit vibrates only if touch exploration is still active, then ends recording; the
            // exit event itself is not stored.
            if (recording) {
                if (isAccessibilityTouchEnabled()) {
                    VibrationHelper.vibrate(vibrateDuration);
                }
                onTouchEnd();
                recording = false;
            }
        }
        return true;
    }

}
