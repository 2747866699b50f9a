/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): one selectable resolution (index -1 marks a url of its own).
 */
package com.tencent.liteav.demo.play.bean;

public class TCVideoQuality {
    public int index;
    public int bitrate;
    public String name;
    public String title;
    public String url;

    public TCVideoQuality() {
    }

    public TCVideoQuality(int index, String name, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
    }
}
