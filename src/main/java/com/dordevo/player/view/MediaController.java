/*
 * Overlay view with a seek bar, play button, cover image, elapsed and total time labels, and
 * full-screen and restore buttons over a video. Construction inflates the layout, finds the child
 * views and binds listeners, then starts in SHRINK with the READY state. User taps and seek-bar
 * drags go to a MediaControlListener set through setMediaControl, which must be set before any
 * touch arrives, since the handlers call it without a null check. The owning player drives it back
 * through setPlayState, setProgressBar, setPlayProgressTxt, playFinish, show and hide; playState
 * decides which of the cover, play button and control bar are visible and whether hide() acts.
 */
package com.dordevo.player.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.player.VideoPlaylist;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.player.R;
import com.dordevo.player.model.VideoInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.rtmp.TXBitrateItem;

import java.util.ArrayList;

@Instrumented
public class MediaController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    public enum PageType {
        EXPAND,
        SHRINK,
    }

    public enum PlayState {
        READY,  // 默认状态
        PLAY,  // 显示播放标志（暂停标志）
        PAUSE,  // 显示播放标志
        RESTART,  // 显示重新播放标志
        NONE,  // 不显示任何标志
    }

    public enum ControllerState {
        SHOWCOVER,  // 显示封面
        SHOWPROGRESS,
        HIDE,
    }

    public enum SeekState {
        START,
        DOING,
        STOP,
    }

    private ArrayList<TXBitrateItem> bitrateItems;// 分辨率列表
    private MediaControlListener mediaControl;
    private SeekBar progressBar;// 播放进度条
    private ImageView playButton;
    private ImageView coverImage;// 视频封面图
    private TextView timePassed;// 已经播放的时长
    private TextView durationText;// 视频总时长
    private ImageView fullScreenButton;
    private ImageView recoverButton;
    private LinearLayout controlBar;// 底部控制栏
    private String playUrl;
    /**
     * Current play state, changed through setPlayState and read by hide() and onProgressChanged.
     */
    private PlayState playState = PlayState.READY;
    private ControllerState controllerState = ControllerState.SHOWCOVER;// 控制器状态

    /**
     * 时间格式化
     *
     * @param time ms单位
     * @return 00:00
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        // Zero or negative times show as 00:00.
        if (time <= 0) {
            return "00:00";
        }
        long m, s;
        long all = time / 1000;
        s = all % 60;
        m = all / 60 % 60;
        // Hours are folded back into minutes, so the result stays in mm:ss style with minutes
        // possibly above 59; e.g. 3,725,000 ms gives all=3725, s=5, m=2, h=1, then m=62 and
        // "62:05".
        long h = all / 3600;
        if (h > 0) {
            m += h * 60;
        }
        return (m < 10 ? "0" + m : m + "")
                + ":"
                + (s < 10 ? "0" + s : s + "");
    }

    private void bindListeners() {
        progressBar.setOnSeekBarChangeListener(this);
        fullScreenButton.setOnClickListener(this);
        recoverButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // A fresh controller shows the full-screen button, the cover and the play icon.
        this.setPageType(PageType.SHRINK);
        this.setPlayState(MediaController.PlayState.READY);
    }

    private void initView(Context context) {
        // Inflates into this view itself, so every findViewById below searches the inflated
        // layout.
        XMLParseInstrumentation.inflate(context, R.layout.com_video_media_controller, this);
        progressBar = findViewById(R.id.playing_progress);
        timePassed = findViewById(R.id.time_passed);
        durationText = findViewById(R.id.duration);
        fullScreenButton = findViewById(R.id.full_screen);
        recoverButton = findViewById(R.id.recover);
        controlBar = findViewById(R.id.control_bar);
        coverImage = findViewById(R.id.cover);
        playButton = findViewById(R.id.img_play);

        this.bindListeners();
    }

    public MediaController(Context context) {
        super(context);
        this.initView(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public void forceLandscapeMode() {
        this.fullScreenButton.setVisibility(View.INVISIBLE);
    }

    public ImageView getCover() {
        return this.coverImage;
    }

    public PlayState getPlayState() {
        return playState;
    }


    public void hide() {
        // In READY and PAUSE the controls stay on screen; hide() returns without animating.
        if (playState.equals(PlayState.READY) || playState.equals(PlayState.PAUSE)) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_exit_from_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both views are set GONE when the exit animation starts, not when it ends.
                controlBar.setVisibility(View.GONE);
                playButton.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Clearing first stops any running show or hide animation before the new one starts.
        controlBar.clearAnimation();
        controlBar.startAnimation(animation);
    }

    public void initPlayVideo(VideoPlaylist playlist) {
        ArrayList<String> vides =  new ArrayList<>();
        for(VideoInfo item:playlist.getVideoList()) {
            vides.add(item.getTitle());
        }

    }

    public void initVideoList(ArrayList<VideoPlaylist> playList) {
        ArrayList<String> rs = new ArrayList<>();
        for(VideoPlaylist item:playList) {
            rs.add(item.getName());
        }
    }

    public boolean isVisible() {
        // Reports only the control bar's visibility; the play button is not checked.
        if (controlBar.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        MethodInfo.onClickEventEnter(view, MediaController.class);
        int id = view.getId();
        // Full-screen and restore both call the same toggle; the listener decides the direction.
        if (id == R.id.full_screen || id == R.id.recover) {
            mediaControl.onScreenToggled();
        } else if (id == R.id.img_play) {
            mediaControl.onPlayClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded with the new value; programmatic setProgress calls are
        // not.
        if (fromUser) {
            mediaControl.onSeek(SeekState.DOING, progress);
        }
        // Moving off 100 while in RESTART switches the replay icon back to play; playFinish sets
        // RESTART before setting progress to 100, so its own update keeps RESTART.
        if (getPlayState() == PlayState.RESTART && progress != 100) {
            setPlayState(PlayState.PAUSE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // START and STOP always pass 0 as progress, so the listener must take the position from
        // DOING events.
        mediaControl.onSeek(SeekState.START, 0);
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        mediaControl.onSeek(SeekState.STOP, 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    public void playFinish(int duration) {
        setPlayState(PlayState.RESTART);
        setPlayProgressTxt(duration, duration);
        setProgressBar(100, 100);
    }

    public void setControllerState(ControllerState state) {
        // Cover and playing controls are exclusive here: SHOWCOVER shows only the cover,
        // SHOWPROGRESS only the button and bar, HIDE none of them.
        switch (state) {
            case HIDE:
                playButton.setVisibility(GONE);
                controlBar.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                break;
            case SHOWCOVER:
                playButton.setVisibility(GONE);
                controlBar.setVisibility(GONE);
                coverImage.setVisibility(VISIBLE);
                break;
            case SHOWPROGRESS:
                playButton.setVisibility(VISIBLE);
                controlBar.setVisibility(VISIBLE);
                coverImage.setVisibility(GONE);
                break;
        }
    }

    /**
     * 视频分辨率列表
     *
     * @param list 质量列表
     */
    public void setDataSource(ArrayList<TXBitrateItem> list) {
        this.bitrateItems = list;
        if (this.bitrateItems != null) {
            int columnCount = this.bitrateItems.size();
        }
    }

    public void setMediaControl(MediaControlListener mediaControlImpl) {
        this.mediaControl = mediaControlImpl;
    }

    /**
     * 设置全屏，小屏播放控件显示
     *
     * @param flag 页面类型
     */
    public void setPageType(PageType flag) {
        // EXPAND shows restore and hides full-screen; SHRINK does the opposite, so exactly one of
        // the two is visible.
        this.fullScreenButton.setVisibility(flag.equals(PageType.EXPAND) ? GONE : View.VISIBLE);
        this.recoverButton.setVisibility(flag.equals(PageType.EXPAND) ? View.VISIBLE : GONE);
    }

    public void setPlayProgressTxt(int position, int duration) {
        this.timePassed.setText(formatTime(position));
        this.durationText.setText(formatTime(duration));
    }

    public void setPlayState(PlayState state) {
        this.playState = state;
        // READY is the only state that shows the cover together with the button and bar; NONE
        // shows just the cover; the other three hide the cover and pick the icon: pause in PLAY,
        // play in PAUSE, replay in RESTART.
        switch (state) {
            case NONE:
                coverImage.setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                controlBar.setVisibility(GONE);
                break;
            case PAUSE:
                controlBar.setVisibility(VISIBLE);
                coverImage.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.icon_play);
                break;
            case PLAY:
                controlBar.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.icon_pause);
                coverImage.setVisibility(GONE);
                break;
            case READY:
                controlBar.setVisibility(VISIBLE);
                playButton.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.icon_play);
                break;
            case RESTART:
                coverImage.setVisibility(View.GONE);
                playButton.setVisibility(VISIBLE);
                playButton.setBackgroundResource(R.drawable.wb_replay_icon);
                controlBar.setVisibility(VISIBLE);
                break;
        }
    }

    public void setPlayUrl(String url) {
        this.playUrl = url;
    }

    public void setProgressBar(int progress, int secondaryProgress) {
        // Both values are clamped into 0–100 before reaching the seek bar; for example 130 becomes
        // 100 and -5 becomes 0.
        progress = progress >= 0 ? progress : 0;
        progress = progress > 100 ? 100 : progress;

        secondaryProgress = secondaryProgress >= 0 ? secondaryProgress : 0;
        secondaryProgress = secondaryProgress > 100 ? 100 : secondaryProgress;

        this.progressBar.setProgress(progress);
        this.progressBar.setSecondaryProgress(secondaryProgress);
    }

    public void show() {
        // The bar is made visible before the enter animation starts, and the play button is shown
        // whatever the play state.
        controlBar.setVisibility(VISIBLE);
        controlBar.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_enter_from_bottom);
        controlBar.clearAnimation();
        controlBar.startAnimation(animation);
        playButton.setVisibility(VISIBLE);
    }

    /**
     * 更新分辨率文字
     *
     * @param flag 更新分辨率
     */
    public void updateResolutionTxt(int flag) {
        if (this.bitrateItems != null && this.bitrateItems.size() != 0) {
            for (int i = 0; i < this.bitrateItems.size(); i++) {
                int bitRate = this.bitrateItems.get(i).index;
            }
        }
    }

    public void updateUI() {
        // Marks playback as started, showing the pause icon and hiding the cover.
        this.setPlayState(PlayState.PLAY);
    }

    /**
     * Implemented by the player to receive the controller's user actions.
     */
    public interface MediaControlListener {

        void onPlayClicked();// 暂停、播放、重播

        void onSeek(SeekState state, int progress);// 拖动进度条

        void onScreenToggled();// 全屏、切换竖屏
    }
}
