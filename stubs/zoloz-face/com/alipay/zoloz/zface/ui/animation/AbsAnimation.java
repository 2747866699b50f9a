// Stand-in for the ZOLOZ face SDK's animation base class (com.alipay.zoloz.zface.ui.animation), which no
// registry serves: one step of an animation chain. It belongs to a group (index), names its successor per
// status (addNext/getNextAnimation), starts, stops (at the end of its run, or at once when interruptible),
// can be forced to stop or to show its end state, and tells its callback when it has ended. The app's
// AnimationManager drives it; AbsCustomAnimation and CircleAnimation (through LottieAnimation) extend it.
package com.alipay.zoloz.zface.ui.animation;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsAnimation {
    protected Handler mHandler;
    protected boolean isInterrupt;
    protected OnAnimationCallback mOnAnimationCallback;
    private final Map<String, String> nextByStatus = new HashMap<>();
    private String index;

    public interface OnAnimationCallback {
        void onAnimationEnd();
    }

    public abstract void start();

    public abstract void stop();

    /** Stops at once, whatever isInterrupt says; the end callback follows. */
    public abstract void focusStop();

    /** Shows the last frame. */
    public abstract void showEnd();

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setInterrupt(boolean interrupt) {
        isInterrupt = interrupt;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setOnAnimationCallback(OnAnimationCallback callback) {
        mOnAnimationCallback = callback;
    }

    public void addNext(String status, String aim) {
        nextByStatus.put(status, aim);
    }

    /** The name of the animation that follows this one for the status, or null. */
    public String getNextAnimation(String status) {
        return nextByStatus.get(status);
    }
}
