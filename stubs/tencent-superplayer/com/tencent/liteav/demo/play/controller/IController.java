/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): a player's controller panel.
 */
package com.tencent.liteav.demo.play.controller;

import android.graphics.Bitmap;

import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.liteav.demo.play.bean.TCVideoRate;

import java.util.List;

/**
 * The player hands the panel a callback and a toggle listener, and pushes it play state, progress,
 * title, quality and rate lists, and backgrounds.
 */
public interface IController {
    void setCallback(IControllerCallback callback);

    void setWatermark(Bitmap bmp, float x, float y);

    void show();

    void hide();

    void release();

    void updatePlayState(int playState);

    void setVideoQualityList(List<TCVideoQuality> qualityList);

    void setVideoRateList(List<TCVideoRate> rateList);

    void setToggleListener(IToggleListener listener);

    void updateTitle(String title);

    void updateVideoProgress(long current, long duration);

    void updatePlayType(int type);

    void setBackground(Bitmap bitmap);

    void setBackground(String url);

    void setRoundBackground(String url);

    void showBackground(boolean animate);

    void hideBackground();

    void updateVideoQuality(TCVideoQuality quality);

    void updateImageSpriteInfo(TCPlayImageSpriteInfo info);

    void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> list);
}
