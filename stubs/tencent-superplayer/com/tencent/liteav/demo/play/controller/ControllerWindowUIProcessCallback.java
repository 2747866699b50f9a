/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): lets a page draw
 * the controller window for a play state itself (true: the page drew it).
 */
package com.tencent.liteav.demo.play.controller;

import app.live.binding.LivePlayerBinding;

public interface ControllerWindowUIProcessCallback {
    boolean interceptUpdatePlayState(int playState, LivePlayerBinding vodBinding);
}
