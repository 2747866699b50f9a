/*
 * Page of live video cards with its cursor and refresh timestamp; the fields are private and
 * reached only through their getters and setters.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 直播响应对象
 */
public class LiveCardData implements IBean{
    /**
     * 下一页光标
     */
    private String nextCursor;

    /**
     * 时间戳，刷新返回
     */
    private long timestamp;

    /**
     * 直播明细列表
     */
    private List<LiveCardDetail> videoLives;


    public String getNextCursor() {
        return nextCursor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show in this object; it is null
     * if never set.
     */
    public List<LiveCardDetail> getVideoLives() {
        return videoLives;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setVideoLives(List<LiveCardDetail> videoLives) {
        this.videoLives = videoLives;
    }
}
