/*
 * Looping Lottie animation. start posts a runnable that waits for the composition to load and then
 * plays it endlessly. stop sets a flag so the loop is cancelled at the next repeat, or cancels at
 * once when the animation is interruptible. When the animation ends, the flag is reset, any
 * pending load is removed and the manager's callback is notified.
 */
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * 循环动画的实现
 */
public class CircleAnimation extends LottieAnimation {
  private boolean isStop         = false;

  public CircleAnimation(LottieAnimationView animationView, String name,
      String filePath) {
    super(animationView, name, filePath);
  }

  private Runnable mLoadAnimationRunnable = new Runnable() {
    @Override public void run() {
      getLottieTask().addListener(new LottieListener<LottieComposition>() {
        @Override public void onResult(LottieComposition result) {
          mAnimationView.setComposition(result);
          // 无限循环，从头重播
          mAnimationView.setRepeatCount(-1);
          // Repeat count -1 means infinite, and mode 1 is ValueAnimator.RESTART, so every loop
          // replays from the first frame.
          mAnimationView.setRepeatMode(1);
          mAnimationView.resumeAnimation();
        }
      });
    }
  };
  
  @Override public void start() {
    // Loading and playback run from the handler's queue; onAnimationEnd removes this runnable if
    // it has not run yet.
    mHandler.post(mLoadAnimationRunnable);
  }

  @Override
  public void stop() {
    isStop = true;
    if (isInterrupt) {
      mAnimationView.cancelAnimation();
    }
  }

  @Override public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
    // Dropping a still-pending load keeps an animation that has already ended from being restarted
    // later by its queued runnable.
    mHandler.removeCallbacks(mLoadAnimationRunnable);
    isStop = false;
    if (mOnAnimationCallback != null) {
      mOnAnimationCallback.onAnimationEnd();
    }
  }

  @Override public void onAnimationRepeat(Animator animation) {
    // The stop flag is only checked at loop boundaries, so a non-interruptible stop lets the
    // current loop finish before cancelling.
    if (isStop) {
      mAnimationView.cancelAnimation();
    } else {
      super.onAnimationRepeat(animation);
    }
  }
}
