/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): what a controller panel asks of its player.
 */
package com.tencent.liteav.demo.play.controller;

import com.tencent.liteav.demo.play.bean.TCVideoQuality;

public interface IControllerCallback {
    void onSwitchPlayMode(int playMode);

    void onBackPressed(int playMode);

    void onFloatPositionChange(int x, int y);

    void onPause();

    void onResume();

    void onSeekTo(int position);

    void onResumeLive();

    void onDanmuToggle(boolean isOpen);

    void onSnapshot();

    void onQualityChange(TCVideoQuality quality);

    void onSpeedChange(float speedLevel);

    void onMirrorToggle(boolean isMirror);

    void onHWAccelerationToggle(boolean isAccelerate);

    void onFloatWindowClick();

    void onRefresh();

    boolean onPlayIntercept();

    boolean alwaysShowController();
}
