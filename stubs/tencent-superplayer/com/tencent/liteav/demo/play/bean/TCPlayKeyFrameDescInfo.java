/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): a key frame's description and time.
 */
package com.tencent.liteav.demo.play.bean;

public class TCPlayKeyFrameDescInfo {
    public String content;
    public float time;
}
