/*
 * Carries one page of a live broadcast list: two lists of LiveDetails, a nextCursor string and a
 * timestamp. The plain getters and setters store and return values as given without checks, so
 * either list may be null and callers must test before iterating.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 直播列表
 *
 */
public class LiveListBean implements IBean {
    private List<LiveDetails> hotRecommend;
    private String nextCursor;
    private long timestamp;
    private List<LiveDetails> videoLives;

    public List<LiveDetails> getHotRecommend() {
        return hotRecommend;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<LiveDetails> getVideoLives() {
        return videoLives;
    }

    public void setHotRecommend(List<LiveDetails> hotRecommend) {
        this.hotRecommend = hotRecommend;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoLives(List<LiveDetails> videoLives) {
        this.videoLives = videoLives;
    }
}
