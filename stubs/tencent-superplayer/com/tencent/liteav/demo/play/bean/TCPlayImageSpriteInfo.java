/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): the thumbnail sprite of a video.
 */
package com.tencent.liteav.demo.play.bean;

import java.util.List;

public class TCPlayImageSpriteInfo {
    public List<String> imageUrls;
    public String webVttUrl;
}
