/*
 * Stand-in for the Tencent LiteAV SuperPlayer view (com.tencent.liteav.demo.play, the player SDK's
 * demo module, not served; it decodes and renders the stream). No video engine runs here: the view
 * shows the cover image it is given and keeps the model, mute state and settings it is handed.
 */
package com.tencent.liteav.demo.play;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordevo.platformcomm.platform.bean.VideoInfo2;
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

    private final ImageView cover;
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
