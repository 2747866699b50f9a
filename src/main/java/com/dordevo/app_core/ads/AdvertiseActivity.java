/*
 * Shows a full-screen launch ad, either an image or a video, from a locally cached file and then
 * hands off to the loading flow. onCreate reads the ad bean and start type from the intent, finds
 * the cached file by the last path segment of the ad URL, and calls either showImageAd or
 * showVideoAd. Image ads start the per-second countdown from onResume, and video ads start it from
 * onVideoPrepared once the video length is known. The countdown's subscription is kept in
 * disposable, while remainingSeconds and paused carry progress across onPause and onResume so the
 * countdown continues where it stopped. It ends in navigateNext when it runs out, when the user
 * skips, on video failure, or when a tapped ad has a redirect target.
 */
package com.dordevo.app_core.ads;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.app_core.R;
import com.dordevo.app_core.loading.LoadingHelper;
import com.dordevo.platformcomm.gio.CommunityGrowingioManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.SettingsStore;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.StartADBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.tool.SensorsTracker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.json.JsonUtils2;

public class AdvertiseActivity extends BaseActivity {

    /**
     * Display time in seconds used when the ad's wait time is 0.
     */
    public static final int DEFAULT_SHOW_TIME = 5;

    //广告页面根节点
    LinearLayout adContainer;
    //跳过
    CustomTextView btnStepOver;

    /**
     * Placeholder that covers the screen until the image is added or the first video frame
     * renders.
     */
    ImageView imageSplash;

    /**
     * Subscription of the running countdown, set in onSubscribe. It is disposed on skip, on link
     * handling and in onPause so that a stopped countdown cannot call navigateNext.
     */
    private Disposable disposable;
    private CustomVideoView videoView;
    private StartADBean adBean;
    /**
     * True only for a video ad whose file exists. It guards the videoView calls in onPause and
     * stops onResume from starting a countdown that onVideoPrepared will start instead.
     */
    private boolean videoMode;

    /**
     * Set in onPause and cleared once the countdown restarts, so a restart begins at
     * remainingSeconds instead of the full waitTime.
     */
    private boolean paused;
    /**
     * Read from the intent with -1 as the default, and passed by navigateNext to the loading flow
     * as its post action.
     */
    private int startType;
    /**
     * Countdown length in seconds. A value of 0 becomes DEFAULT_SHOW_TIME, and for video it is
     * raised to the video's length.
     */
    private int waitTime;
    /**
     * Last value the countdown emitted while active, used as the resume point after a pause.
     */
    private int remainingSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advertise_layout);

        adContainer = findViewById(R.AppIdResources.ad_container);
        btnStepOver = findViewById(R.AppIdResources.btn_stepOver);
        imageSplash = findViewById(R.AppIdResources.image_splash);

        startType = getIntent().getIntExtra("start_type", -1);

        adBean = getIntent().getParcelableExtra("start_ad_bean");
        // Without an ad bean there is nothing to show. The trace is closed here because the return
        // skips the closing call at the end of onCreate.
        if (adBean == null) {
            finish();
            ActivityInfo.endTraceActivity(getClass().getName());
            return;
        }
        String name = adBean.getImageUrl();
        String separator = File.separator;
        // Keeps only the text after the last separator, e.g. ".../ads/start.gif" becomes
        // "start.gif". With no separator, lastIndexOf gives -1 and the whole string is kept.
        // StartAdSelector derives the same cache path.
        name = name.substring(name.lastIndexOf(separator) + 1);
        String resUrl = FileCacheUtils.getDefaultImageCacheDir() + separator + name;

        waitTime = adBean.getWaitTime();

        if (waitTime == 0) {
            //如果为0的话，默认显示的时长是5s，去掉跳过按钮
            btnStepOver.setVisibility(View.GONE);
            waitTime = DEFAULT_SHOW_TIME;
        }

        // Image type 0 means an image, and any other value is treated as a video. GIF detection
        // uses the lower-cased file extension.
        if (adBean.getImageType() == 0) {
            showImageAd(resUrl, name.toLowerCase().endsWith(".gif"));
        } else {
            videoMode = true;

            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            showVideoAd(resUrl);
        }

        btnStepOver.setOnClickListener(v -> onSkipClick(v));

        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @SensorsDataInstrumented
    private void onSkipClick(View view){
        MethodInfo.onClickEventEnter(view, AdvertiseActivity.class);
        EventTracker2.logContextEvent(this.getActivity(),"HS_MovieStartAD_Skip", "图片启动页-跳过");
        if (disposable != null) {
            disposable.dispose();
        }
        navigateNext(null);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onAdClick(View view) {
        MethodInfo.onClickEventEnter(view, AdvertiseActivity.class);
        EventTracker2.logContextEvent(this.getActivity(),"HS_ImageStartAD_LinkHits", "图片启动页-链接点击量");
        handleAdLink();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Hides the splash only when the first video frame is rendered, so the placeholder covers the
     * view until then. Returning true marks only that info event as handled.
     */
    private boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            imageSplash.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs when the video is ready. A duration of 0 or less is treated as a broken file: the file
     * is deleted and the activity moves on.
     */
    private void onVideoPrepared(File cacheFile, MediaPlayer mp) {
        mp.setOnInfoListener((player, what, extra) -> onVideoInfo(player, what, extra));

        int duration = mp.getDuration();
        if (duration <= 0) {
            FileUtil2.deleteRecursively(cacheFile);
            navigateNext(null);
            return;
        }

        // Integer division truncates, e.g. 7800 ms becomes 7 s. With waitTime 5, a 7 s video
        // raises the countdown to 7 so it covers the whole video.
        duration /= 1000;
        if (waitTime < duration) {
            waitTime = duration;
        }

        // When resuming after a pause, it seeks to the elapsed time. For example, with waitTime 7
        // and remainingSeconds 4, it seeks to 3000 ms and counts down from 4.
        if (paused) {
            videoView.seekTo((waitTime - remainingSeconds) * 1000);
            startCountdown(remainingSeconds);
            videoView.start();
            paused = false;
        } else {
            startCountdown(waitTime);
            videoView.start();
        }
    }

    /**
     * Deletes the cached file so StartAdSelector, which requires the file to exist, will not pick
     * it again. Returning true tells VideoView the error is handled.
     */
    private boolean onVideoError(File cacheFile, MediaPlayer mp, int what, int extra) {
        FileUtil2.deleteRecursively(cacheFile);
        navigateNext(null);
        return true;
    }

    @SensorsDataInstrumented
    private void onVideoClick(View view) {
        MethodInfo.onClickEventEnter(view, AdvertiseActivity.class);
        handleAdLink();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Handles a tap on the ad. A non-empty redirect type takes priority over the link URL. If both
     * are empty, nothing happens and the countdown keeps running.
     */
    private void handleAdLink() {
        trackClick();

        CommunityGrowingioManager.INSTANCE.trackStartPageHit(adBean.getLinkText());

        if (!TextUtils.isEmpty(adBean.getRedirectType())) {
            String redirectValue = adBean.getRedirectValue();
            // If the redirect value parses as a JSON object, a marker key is added and it is
            // re-serialized. A value that does not parse is stored unchanged.
            JSONObject json = JsonUtils2.parseObject(redirectValue);
            if (json != null) {
                //打个标记，统一资源位埋点使用
                json.put("ipo_center_event", "资源位-启动页");
                redirectValue = json.toJSONString();
            }
            //这里需要先保存到本地
            SettingsStore.saveStringCommit(getContext(), "com.draledor.stock.push.PushUtils.REDIRECT_TYPE", adBean.getRedirectType());
            SettingsStore.saveStringCommit(getContext(), "com.draledor.stock.push.PushUtils.REDIRECT_VALUE", redirectValue);

            if (disposable != null) {
                disposable.dispose();
            }
            navigateNext(null);
        } else if (!TextUtils.isEmpty(adBean.getLinkUrl())) {
            if (disposable != null) {
                disposable.dispose();
            }
            Intent intent = new Intent();
            intent.putExtra("forward_url", adBean.getLinkUrl());
            // Passes RESULT_OK as the post action instead of startType, together with the URL as
            // an extra.
            startLoadingActivity(intent, RESULT_OK);
        }
    }

    /**
     * If the file is missing it returns with the splash still visible and no click handler, but
     * onResume still runs the countdown.
     */
    private void showImageAd(String resUrl, boolean gif) {
        final File file = new File(resUrl);
        if (!file.exists()) {
            return;
        }

        ImageView iv = new ImageView(this);
        // GIFs keep the default scale type, and static images are center-cropped to fill the
        // screen.
        if (!gif) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        adContainer.setOnClickListener(v -> onAdClick(v));

        ImageLoaderHolder.getLoader().loadFile(iv, file);

        adContainer.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        imageSplash.setVisibility(View.GONE);
    }

    /**
     * A missing file clears videoMode, so onResume runs the image-style countdown and onPause
     * never touches the null videoView.
     */
    private void showVideoAd(String resUrl) {
        final File File = new File(resUrl);
        if (!File.exists()) {
            videoMode = false;
            return;
        }

        videoView = new CustomVideoView(this);

        // Both listeners capture the file so that a failed prepare or playback can delete it.
        videoView.setOnPreparedListener(mp -> onVideoPrepared(File, mp));
        videoView.setOnErrorListener((mp, what, extra) -> onVideoError(File, mp, what, extra));
        adContainer.setOnClickListener(v -> onVideoClick(v));

        videoView.setVideoURI(Uri.parse(resUrl));

        //设置VideoView填充满屏幕
        adContainer.addView(videoView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Uses the same properties as trackExposure but sends the click event name.
     */
    private void trackClick() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("bannerposition_name", "启动页开屏");
        properties.put("bannermission_ID", adBean.getId());
        properties.put("bannermission_name", adBean.getLinkText());
        SensorsTracker.trackEventWithProps("AppResource_001_click", "资源位-启动页-点击", properties);
    }

    /**
     * Called from every onResume, so returning to the activity logs another exposure.
     */
    private void trackExposure() {
        Map<String, Object> properties = new HashMap<>();
        properties.put("bannerposition_name", "启动页开屏");
        properties.put("bannermission_ID", adBean.getId());
        properties.put("bannermission_name", adBean.getLinkText());
        SensorsTracker.trackEventWithProps("AppResource_001_views", "资源位-启动页-曝光", properties);
    }

    /**
     * Common exit for the countdown, skip, redirect and video failure, always with startType as
     * the post action.
     */
    private void navigateNext(Intent intent) {
        startLoadingActivity(intent, startType);
    }

    private void startLoadingActivity(Intent intent, int postAction) {
        LoadingHelper.launchActivity(this, intent, postAction);
    }

    /**
     * Emits show_time, show_time-1, ..., 0, with the first value immediately and then one per
     * second. For example, 5 gives 5,4,3,2,1,0 before completing. Results are observed on the main
     * thread because they update the button.
     */
    private void startCountdown(int show_time) {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(show_time + 1)
                .map(aLong -> (show_time - aLong.intValue()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Integer aLong) {
                        // The remaining time is recorded only while this subscription is active,
                        // so a value arriving after dispose cannot overwrite the resume point.
                        if (disposable != null && !disposable.isDisposed()) {
                            remainingSeconds = aLong;
                        }
                        // The label is not updated for 0, because completion follows at once and
                        // navigates away.
                        if (aLong != 0) {
                            btnStepOver.setText(AdvertiseActivity.this.getString(R.string.skip) + aLong + "S");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        navigateNext(null);
                    }

                    @Override
                    public void onComplete() {
                        navigateNext(null);
                    }
                });
    }

    /**
     * Pauses the video and cancels the countdown but keeps remainingSeconds. The paused flag makes
     * onResume or onVideoPrepared continue from that value.
     */
    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        if (videoMode) {
            videoView.pause();
        }
        if (disposable != null) {
            disposable.dispose();
        }
        paused = true;
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    /**
     * On the first resume the countdown starts from waitTime. After a pause it continues from
     * remainingSeconds.
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();

        //只有图片的才需要resume的时候重新启动倒计时
        if (!videoMode) {
            if (paused) {
                startCountdown(remainingSeconds);
            } else {
                startCountdown(waitTime);
            }

            paused = false;
        }

        trackExposure();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
