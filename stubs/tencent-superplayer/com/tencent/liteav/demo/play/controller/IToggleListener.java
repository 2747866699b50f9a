/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): told when a controller panel shows or hides.
 */
package com.tencent.liteav.demo.play.controller;

public interface IToggleListener {
    void onShow();

    void onHide();
}
