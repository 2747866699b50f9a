/*
 * Describes a video whose text fields start empty and whose default quality starts as the
 * original-quality label; resolutions pairs quality names with URLs.
 */
package com.dordevo.platformcomm.platform.bean;

import java.util.List;

public class VideoInfo2 {

    public String title = ""; // 标题
    public String description = ""; // 描述
    public int count;
    public boolean hasAudio; // 是否包含音频
    public String defaultQuality = "原画"; // 默认清晰度
    public int type;
    public String url; // 视频链接

    public List<Resolution> resolutions; //清晰度列表

    /**
     * 清晰度单个
     */
    public static class Resolution {

        public Resolution() {
            name = "原画";
            url = "";
        }

        /**
         * Argument order is URL first and name second.
         */
        public Resolution(String data, String name) {
            this.name = name;
            this.url = data;
        }

        public String name; // 分辨率

        public String url; // 视频链接
    }
}
