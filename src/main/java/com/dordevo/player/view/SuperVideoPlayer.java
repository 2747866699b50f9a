/*
 * Wraps an on-demand video player and its control overlay in one view. The player draws into the
 * video view below, and the controller stacks on top of it. The player's events set the
 * controller's play state, and the controller's play, seek and full-screen actions drive the
 * player. The controller's play state is the one record of whether playback is playing, paused,
 * finished or failed. The page drives the lifecycle through onPause, onResume and onDestroy, and
 * hears back through PlayerCallback.
 */
package com.dordevo.player.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * The course video player: the on-demand player's video view with the MediaController over it. It plays the
 * url it is given from a start second, keeps the page type and the play state, and reports start, pause,
 * full-screen and the controller's actions to its PlayerCallback.
 */
public class SuperVideoPlayer extends FrameLayout {

    /** What the page hears from the player. */
    public interface PlayerCallback {
        /**
         * Called at once from setVideoPlayCallback, so a page can start loading as soon as it
         * registers.
         */
        void onReady();

        default void onPlayStarted() {
        }

        void onPlayerConfigChanged(PlayerConfig config);

        default void onPlayPaused() {
        }

        /** The url could not be started. */
        default void onPlayError() {
        }

        /** The player let its video go (the page is closing). */
        default void onCloseVideo() {
        }

        void onPlayCompleted();

        void onShareClick();

        void onFullScreenToggle();

        void onBackClick();
    }

    /**
     * Added first, so the controller added after it draws on top.
     */
    private final TXCloudVideoView videoView;
    private final MediaController controller;
    private final TXVodPlayer player;
    private PlayerCallback callback;
    private MediaController.PageType pageType = MediaController.PageType.SHRINK;
    private String videoSize;
    /**
     * Filled in by progress events; it stays 0 until the first one arrives, and seeking is ignored
     * until then.
     */
    private float duration;

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new TXCloudVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller = new MediaController(context);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        player = new TXVodPlayer(context);
        player.setPlayerView(videoView);
        // With auto-play on, startVodPlay begins playback as soon as the source is ready, and the
        // begin event then sets the PLAY state.
        player.setAutoPlay(true);
        player.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer p, int event, Bundle param) {
                if (event == 2005) { // PLAY_EVT_PLAY_PROGRESS
                    duration = param.getInt("EVT_PLAY_DURATION");
                } else if (event == 2006) { // PLAY_EVT_PLAY_END
                    // RESTART tells onPlayClicked to rewind to the start before resuming.
                    controller.setPlayState(MediaController.PlayState.RESTART);
                    if (callback != null) {
                        callback.onPlayCompleted();
                    }
                } else if (event == TXVodPlayer.PLAY_EVT_PLAY_BEGIN) {
                    controller.setPlayState(MediaController.PlayState.PLAY);
                    if (callback != null) {
                        callback.onPlayStarted();
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer p, Bundle status) {
            }
        });
        controller.setMediaControl(new MediaController.MediaControlListener() {
            @Override
            public void onPlayClicked() {
                // PLAY pauses with the controls left visible; RESTART rewinds to 0 and then
                // resumes; NONE and PAUSE resume.
                if (controller.getPlayState() == MediaController.PlayState.PLAY) {
                    pausePlay(true);
                } else if (controller.getPlayState() == MediaController.PlayState.RESTART) {
                    player.seek(0);
                    resumePlay();
                } else {
                    resumePlay();
                }
            }

            @Override
            public void onSeek(MediaController.SeekState state, int progress) {
                // The progress is read as a percentage of the duration: with a duration of 200 and
                // progress 25, the player seeks to 50.
                if (state == MediaController.SeekState.DOING && duration > 0) {
                    player.seek((int) (duration * progress / 100));
                }
            }

            @Override
            public void onScreenToggled() {
                if (callback != null) {
                    callback.onFullScreenToggle();
                }
            }
        });
    }

    public void setVideoPlayCallback(PlayerCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onReady();
        }
    }

    /** Plays url from the given second. */
    public void loadAndPlay(String url, int seekTime) {
        controller.setPlayUrl(url);
        // Stops any current video first, so the start time and url apply to a fresh session.
        player.stopPlay(true);
        player.setStartTime(seekTime);
        // A non-zero return means the url was not started, so the state goes to NONE and the page
        // is told of the error.
        if (player.startVodPlay(url) != 0) {
            controller.setPlayState(MediaController.PlayState.NONE);
            if (callback != null) {
                callback.onPlayError();
            }
        }
    }

    private void resumePlay() {
        player.resume();
        controller.setPlayState(MediaController.PlayState.PLAY);
    }

    /** Pauses; isShowController keeps the controls on screen. */
    public void pausePlay(boolean isShowController) {
        player.pause();
        controller.setPlayState(MediaController.PlayState.PAUSE);
        if (!isShowController) {
            controller.setControllerState(MediaController.ControllerState.HIDE);
        }
        if (callback != null) {
            callback.onPlayPaused();
        }
    }

    public void onPause() {
        // Only a video that is actually playing is paused, so onResume leaves alone a video that
        // was never started or had ended.
        if (player.isPlaying()) {
            pausePlay(true);
        }
    }

    public void onResume() {
        // Resumes only from PAUSE; a finished video (RESTART) or a failed one (NONE) stays where
        // it is.
        if (controller.getPlayState() == MediaController.PlayState.PAUSE) {
            resumePlay();
        }
    }

    public void onDestroy() {
        // Stopping before the view is destroyed means the player no longer draws into a released
        // view.
        player.stopPlay(true);
        videoView.onDestroy();
        if (callback != null) {
            callback.onCloseVideo();
        }
    }

    /** The controller has no share control, so there is none to hide. */
    public void hideShareButton() {
    }

    /** Stops the controller from hiding; with show false the controls keep their current visibility. */
    public void stopHideTimer(boolean show) {
        controller.clearAnimation();
        if (show) {
            controller.show();
        }
    }

    public void setPlayUrl(String url) {
        controller.setPlayUrl(url);
    }

    public void setPlayState(MediaController.PlayState state) {
        controller.setPlayState(state);
    }

    public MediaController.PlayState getPlayState() {
        return controller.getPlayState();
    }

    public void setControllerState(MediaController.ControllerState state) {
        controller.setControllerState(state);
    }

    public ImageView getCover() {
        return controller.getCover();
    }

    public MediaController.PageType getPageType() {
        return pageType;
    }

    public void setPageType(MediaController.PageType pageType) {
        this.pageType = pageType;
        controller.setPageType(pageType);
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    /** Seconds played of the current video. */
    public float getCurrentPlayedTime() {
        return player.getCurrentPlaybackTime();
    }

    /** Length in seconds of the current video, as far as the player has reported it. */
    public float getAllPlayedTime() {
        // Before the first progress event the duration is still 0, so the current position stands
        // in as a lower bound.
        return Math.max(duration, player.getCurrentPlaybackTime());
    }
}
