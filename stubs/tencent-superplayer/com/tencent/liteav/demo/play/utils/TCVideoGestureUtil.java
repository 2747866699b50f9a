/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): turns a horizontal drag over the player into a seek position (volume and brightness
 * slides can be switched off, as the feed player does).
 */
package com.tencent.liteav.demo.play.utils;

import android.content.Context;
import android.view.MotionEvent;

public class TCVideoGestureUtil {

    public abstract static class VideoGestureListener {
        public abstract void onBrightnessGesture(float newBrightness);

        public abstract void onVolumeGesture(float volumeProgress);

        public abstract void onSeekGesture(float percent, int progress);
    }

    private VideoGestureListener listener;
    private boolean allowVolume = true;
    private boolean allowBrightness = true;
    private boolean progressMode;
    private boolean decided;
    private int width;
    private int downProgress;
    private float videoTime;
    private int videoProgress;

    public TCVideoGestureUtil(Context context) {
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    public void setAllowVolumeSlide(boolean allow) {
        this.allowVolume = allow;
    }

    public void setAllowBrightnessSlide(boolean allow) {
        this.allowBrightness = allow;
    }

    /** A new gesture starts over the given width, from the seek bar's progress (0..100). */
    public void reset(int width, int progress) {
        this.width = width;
        this.downProgress = progress;
        this.progressMode = false;
        this.decided = false;
        this.videoTime = 0;
    }

    /** The first move decides the gesture: mostly horizontal is a seek. */
    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        float dx = moveEvent.getX() - downEvent.getX();
        float dy = moveEvent.getY() - downEvent.getY();
        if (!decided) {
            progressMode = Math.abs(distanceX) >= Math.abs(distanceY);
            decided = true;
        }
        if (listener == null || width <= 0) {
            return;
        }
        if (progressMode) {
            float percent = dx / width;
            int progress = (int) (downProgress + percent * 100);
            progress = Math.max(0, Math.min(100, progress));
            videoProgress = progress;
            listener.onSeekGesture(percent, progress);
        } else if (height > 0) {
            float percent = -dy / height;
            if (downEvent.getX() < width / 2f) {
                if (allowBrightness) listener.onBrightnessGesture(percent);
            } else if (allowVolume) {
                listener.onVolumeGesture(percent);
            }
        }
    }

    /** The time a drag of percent (of the width) over a video of duration leads to, from originalTime. */
    public float calcVideoTime(float percent, long originalTime, long duration) {
        videoTime = originalTime + percent * duration;
        return videoTime;
    }

    public boolean isVideoProgressModel() {
        return progressMode;
    }

    public float getVideoTime() {
        return videoTime;
    }

    /** The seek position (0..100) the last progress swipe reached. */
    public int getVideoProgress() {
        return videoProgress;
    }
}
