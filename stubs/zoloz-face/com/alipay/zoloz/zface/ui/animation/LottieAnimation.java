// Stand-in for the ZOLOZ face SDK's Lottie animation (com.alipay.zoloz.zface.ui.animation), which no registry
// serves: plays the Lottie file at filePath in the shared view given (the app's AnimationManager hands the view's
// animator events to the current animation). A cancelled run counts as ended; focusStop cancels at once and
// showEnd shows the last frame. The app's CircleAnimation extends it, as does SingleAnimation.
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.LottieTask;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public abstract class LottieAnimation extends AbsAnimation implements Animator.AnimatorListener {
    protected final LottieAnimationView mAnimationView;
    private final String filePath;

    public LottieAnimation(LottieAnimationView animationView, String name, String filePath) {
        this.mAnimationView = animationView;
        this.filePath = filePath;
    }

    /** Loads the composition from filePath; a missing file fails the task. */
    protected LottieTask<LottieComposition> getLottieTask() {
        try {
            return LottieCompositionFactory.fromJsonInputStream(new FileInputStream(filePath), filePath);
        } catch (FileNotFoundException e) {
            return new LottieTask<>(() -> new LottieResult<>(e));
        }
    }

    @Override
    public void focusStop() {
        mAnimationView.cancelAnimation();
    }

    @Override
    public void showEnd() {
        mAnimationView.setProgress(1f);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        onAnimationEnd(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
