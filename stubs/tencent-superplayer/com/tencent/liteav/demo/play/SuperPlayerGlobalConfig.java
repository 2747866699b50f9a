/*
 * Stand-in for the Tencent LiteAV SuperPlayer's player settings (com.tencent.liteav.demo.play, the
 * player SDK's demo module, not served): the render mode a player view is asked to use.
 */
package com.tencent.liteav.demo.play;

public class SuperPlayerGlobalConfig {

    /** 0 fills the view (cropping), 1 fits the video inside it. */
    public int renderMode;

    /** How many videos the on-demand player keeps in its cache. */
    public int maxCacheItem = 5;

    /** Whether the player decodes in hardware. */
    public boolean enableHWAcceleration = true;

    public static SuperPlayerGlobalConfig newInstance() {
        return new SuperPlayerGlobalConfig();
    }
}
