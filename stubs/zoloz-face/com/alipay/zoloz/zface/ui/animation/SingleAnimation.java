// Stand-in for the ZOLOZ face SDK's one-shot Lottie animation (com.alipay.zoloz.zface.ui.animation), which no
// registry serves: plays its file once; stop() cuts it short only when it is interruptible, else it ends by
// itself; either way the callback hears of the end.
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;

public class SingleAnimation extends LottieAnimation {
    private final Runnable load = () -> getLottieTask().addListener(composition -> {
        mAnimationView.setComposition(composition);
        mAnimationView.setRepeatCount(0);
        mAnimationView.playAnimation();
    });

    public SingleAnimation(LottieAnimationView animationView, String name, String filePath) {
        super(animationView, name, filePath);
    }

    @Override
    public void start() {
        mHandler.post(load);
    }

    @Override
    public void stop() {
        if (isInterrupt) {
            mAnimationView.cancelAnimation();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        mHandler.removeCallbacks(load);
        if (mOnAnimationCallback != null) {
            mOnAnimationCallback.onAnimationEnd();
        }
    }
}
