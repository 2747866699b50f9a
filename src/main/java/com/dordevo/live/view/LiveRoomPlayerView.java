package com.dordevo.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.liteav.demo.play.SuperPlayerView;

/**
 * The live room's player: the SuperPlayer view in window mode (play mode 1) with the room's
 * controller hooks. The full-screen and window controllers ask the providers set here for the
 * callbacks that receive their bindings. No floating window is opened, so the float controller
 * view stays detached and isFloatWorking is false.
 */
public class LiveRoomPlayerView extends SuperPlayerView {

    public interface FullScreenCallbackProvider {
        LiveRoomTCControllerFullScreen.FullScreenCallback get();
    }

    public interface UiExtendsCallbackProvider {
        LiveRoomTCControllerWindow.UiExtendsCallback get();
    }

    private final View floatViewController;
    private FullScreenCallbackProvider fullScreenCallbackProvider;
    private UiExtendsCallbackProvider uiExtendsCallbackProvider;
    private boolean floatingUserVisible;

    public LiveRoomPlayerView(Context context) {
        this(context, null);
    }

    public LiveRoomPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRoomPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        floatViewController = new View(context);
    }

    public void setFullScreenExtendsCallBack(FullScreenCallbackProvider provider) {
        this.fullScreenCallbackProvider = provider;
    }

    public void setUiExtendsCallBack(UiExtendsCallbackProvider provider) {
        this.uiExtendsCallbackProvider = provider;
    }

    /** 1 window, 2 full screen, 3 floating window; without a floating window it stays 1. */
    public int getPlayMode() {
        return 1;
    }

    public boolean isFloatWorking() {
        return false;
    }

    public void setFloatingUserVisible(boolean visible) {
        this.floatingUserVisible = visible;
    }

    public View getFloatViewController() {
        return floatViewController;
    }

    /** Drops the model and the controller hooks when the room closes. */
    public void onDestroy() {
        playWithModel(null);
        fullScreenCallbackProvider = null;
        uiExtendsCallbackProvider = null;
    }
}
