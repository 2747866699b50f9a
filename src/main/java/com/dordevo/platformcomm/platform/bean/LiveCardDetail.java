/*
 * Live card that adds a state code and keeps its own replay watch count on top of LiveDetails.
 */
package com.dordevo.platformcomm.platform.bean;

/**
 * 直播卡片bean
 */
public class LiveCardDetail extends LiveDetails {

    public static final int LIVE_TYPE_PREVIEW = 1;
    public static final int LIVE_TYPE_PLAYING = 2;
    public static final int LIVE_TYPE_REPLAY = 4;

    /**
     * 微直播状态(type) 1:预览 2:直播 4:回放
     */
    private int type;

    /**
     * 回放观看次数
     */
    private String watchCount;

    public int getType() {
        return type;
    }

    /**
     * Both watch-count accessors are overridden to use this class's field, so calls on a
     * LiveCardDetail read and write it and not the parent's value.
     */
    @Override
    public String getWatchCount() {
        return watchCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

}
