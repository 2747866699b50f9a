/*
 * Builds and plays view animations. The factory methods return TranslateAnimation objects that
 * slide a view by its own height, or hold it still, for a given duration. The play methods load an
 * animation resource and start it on a view. They can optionally wrap a caller's listener so that,
 * at the end, the view's animation is cleared and the wrapper is detached.
 */
package com.draledor.stock.ui.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AnimationHelper {
    public static TranslateAnimation slideOutToTop() {
        // Each bare 1 argument equals Animation.RELATIVE_TO_SELF, so every value is a fraction of
        // the view's own size. Y goes from 0 to -1, moving the view up by its full height over 200
        // ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        translateAnimation.setDuration(200L);
        return translateAnimation;
    }

    public static TranslateAnimation slideInFromTop() {
        // Y goes from -1 to 0, so the view starts one own-height above its place and slides down
        // into it over 200 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        translateAnimation.setDuration(200L);
        return translateAnimation;
    }

    public static TranslateAnimation slideInFromTop(int duration){
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,1,0.0f,1,-1.0f,1,0.0f);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    /**
     * Every delta is 0, so the view stays where it is for the whole duration while the animation
     * still runs its callbacks.
     */
    public static TranslateAnimation createHoldAnimation(int duration){
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    /**
     * Same upward motion as the no-argument slideOutToTop, but lasting the caller's duration in
     * milliseconds instead of 200.
     */
    public static TranslateAnimation slideOutToTop(int duration){
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f);
        translateAnimation.setDuration(duration);
        return translateAnimation;
    }

    public static void playAnimation(@NonNull View view, int resId, boolean needListener) {
        playAnimationWithListener(view, resId, needListener, null);
    }

    /**
     * When needListener is false, the listener argument is ignored and the animation starts with
     * no listener set.
     */
    public static void playAnimationWithListener(@NonNull final View view, int resId, boolean needListener, @Nullable Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), resId);
        if (needListener) {
            final Animation finalAnimation = animation;
            final Animation.AnimationListener finalListener = listener;
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation anim) {
                    if (finalListener != null) {
                        finalListener.onAnimationRepeat(anim);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation at the end drops its transform from the view.
                    view.clearAnimation();
                    if (finalListener != null) {
                        finalListener.onAnimationEnd(animation);
                    }
                    // The wrapper detaches itself after the caller's onAnimationEnd, so the loaded
                    // Animation no longer holds this listener or the view it captures.
                    finalAnimation.setAnimationListener(null);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    if (finalListener != null) {
                        finalListener.onAnimationStart(animation);
                    }
                }
            });
        }

        view.startAnimation(animation);
    }

    public static void playAnimationFillAfter(@NonNull View view, int resId) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), resId);
        animation.setFillAfter(true);// 动画执行完后停留在最后一帧
        view.startAnimation(animation);
    }
}
