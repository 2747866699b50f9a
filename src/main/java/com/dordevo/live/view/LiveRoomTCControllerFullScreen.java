package com.dordevo.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.live.binding.BindingData;

/**
 * The live room player's full-screen controller. It hands its view binding to the
 * FullScreenCallback the player view provides, so the room can reach its views.
 */
public class LiveRoomTCControllerFullScreen extends RelativeLayout {

    /** Receives the full-screen controller's binding (null until it is shown). */
    public interface FullScreenCallback {
        void onBind(BindingData binding);
    }

    public LiveRoomTCControllerFullScreen(Context context) {
        this(context, null);
    }

    public LiveRoomTCControllerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
