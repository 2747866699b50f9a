/*
 * Stand-in for the Tencent LiteAV SuperPlayer demo module (com.tencent.liteav.demo.play, not served): what a page may
 * add to or take over in the player's controller window.
 */
package com.tencent.liteav.demo.play.controller;

import android.view.View;

import app.live.binding.LivePlayerBinding;

public interface ControllerWindowUIExtendsCallBack {
    void initUI(LivePlayerBinding vodBinding);

    boolean interceptShow(LivePlayerBinding vodBinding);

    boolean interceptToggleView(LivePlayerBinding vodBinding, View toggleView, boolean force);

    boolean interceptWidgetOnClick(View clickView, LivePlayerBinding vodBinding);

    void widgetOnClick(View clickView, LivePlayerBinding vodBinding);
}
