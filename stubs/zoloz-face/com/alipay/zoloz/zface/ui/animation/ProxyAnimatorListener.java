// Stand-in for the ZOLOZ face SDK's animator proxy (com.alipay.zoloz.zface.ui.animation), which no registry
// serves: the one listener on the shared Lottie view, handing each event to the animation now playing.
package com.alipay.zoloz.zface.ui.animation;

import android.animation.Animator;

public class ProxyAnimatorListener implements Animator.AnimatorListener {
    private Animator.AnimatorListener current;

    public void setAnimation(AbsAnimation animation) {
        current = animation instanceof Animator.AnimatorListener ? (Animator.AnimatorListener) animation : null;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        if (current != null) {
            current.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (current != null) {
            current.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (current != null) {
            current.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (current != null) {
            current.onAnimationRepeat(animation);
        }
    }
}
