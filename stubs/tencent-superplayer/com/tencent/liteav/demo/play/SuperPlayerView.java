/*
 * Stand-in for the Tencent LiteAV SuperPlayer view (com.tencent.liteav.demo.play, the player SDK's
 * demo module, not served; it decodes and renders the stream). No video engine runs here: the view
 * shows the cover image it is given and keeps the model, mute state and settings it is handed, and the play state
 * (1 playing, 2 paused, 0 none) the page's calls lead to; no frame plays, so the playback time stays 0.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordevo.platformcomm.platform.bean.VideoInfo2;
import com.tencent.liteav.demo.play.controller.ControllerWindowUIExtendsCallBack;
import com.tencent.liteav.demo.play.controller.ControllerWindowUIProcessCallback;
import com.tencent.liteav.demo.play.controller.GestureDetectorIntercept;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

public class SuperPlayerView extends FrameLayout {

    /** Hands the view the settings to play with. */
    public interface GlobalConfigProvider {
        SuperPlayerGlobalConfig getConfig();
    }

    /** The player's events (window changes, playback events of either engine). */
    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickSmallReturnBtn();

        void onClickFloatCloseBtn();

        void onStartFloatWindowPlay();

        void onPlayEvent(TXVodPlayer player, int event, Bundle param);

        void onPlayEvent(TXLivePlayer player, int event, Bundle param);

        void onRefresh();

        boolean onPlayIntercept();

        boolean alwaysShowController();
    }

    /** What a page adds to the controller window and which play states it draws itself. */
    public interface UIExtendsCallBack {
        ControllerWindowUIExtendsCallBack getControllerViewUIExtendsCallBack();

        ControllerWindowUIProcessCallback getControllerViewUIProcessCallBack();
    }

    /** The controller's pause/resume, as a subclass reaches them. */
    public final class ControllerCallback {
        public void onPause() {
            SuperPlayerView.this.onPause();
        }

        public void onResume() {
            SuperPlayerView.this.onResume();
        }
    }

    protected final ControllerCallback mControllerCallback = new ControllerCallback();

    private static final int STATE_NONE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    private final ImageView cover;
    private int playState = STATE_NONE;
    private boolean allowBrightnessSlide = true;
    private UIExtendsCallBack uiExtendsCallBack;
    private GestureDetectorIntercept gestureDetectorIntercept;
    private OnSuperPlayerViewCallback playerViewCallback;
    private boolean mute;
    private VideoInfo2 model;
    private GlobalConfigProvider configProvider;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void playWithModel(VideoInfo2 model) {
        this.model = model;
        playState = model == null ? STATE_NONE : STATE_PLAYING;
    }

    public int getPlayState() {
        return playState;
    }

    public float getPlaybackTime() {
        return 0f;
    }

    public void onPause() {
        if (playState == STATE_PLAYING) {
            playState = STATE_PAUSE;
        }
    }

    public void onResume() {
        if (playState == STATE_PAUSE) {
            playState = STATE_PLAYING;
        }
    }

    public void onDestroy() {
        playState = STATE_NONE;
    }

    public void clearCurrentPlayURL() {
        model = null;
        playState = STATE_NONE;
    }

    public void release() {
        clearCurrentPlayURL();
        playerViewCallback = null;
    }

    public void showBackground(boolean show) {
        setBackgroundColor(show ? Color.BLACK : Color.TRANSPARENT);
    }

    public void setCoverImage(String url) {
        Glide.with(cover).load(url).into(cover);
    }

    public void setCoverImage(Bitmap bitmap) {
        cover.setImageBitmap(bitmap);
    }

    public void setAllowBrightnessSlide(boolean allow) {
        this.allowBrightnessSlide = allow;
    }

    public void setUiExtendsCallBack(UIExtendsCallBack callBack) {
        this.uiExtendsCallBack = callBack;
    }

    public void setGestureDetectorIntercept(GestureDetectorIntercept intercept) {
        this.gestureDetectorIntercept = intercept;
    }

    public void setRoundCoverImg(String url) {
        Glide.with(cover).load(url).into(cover);
    }

    public void setSuperPlayerGlobalConfigProvider(GlobalConfigProvider provider) {
        this.configProvider = provider;
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.playerViewCallback = callback;
    }
}
