/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): one playback speed entry.
 */
package com.tencent.liteav.demo.play.bean;

public class TCVideoRate {
    public String name;
    public float rate;
}
