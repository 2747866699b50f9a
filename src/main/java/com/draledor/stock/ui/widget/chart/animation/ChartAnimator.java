package com.draledor.stock.ui.widget.chart.animation;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/**
 * Drives the y phase (0..1) of a chart's build-up animation; the listener redraws on each step.
 */
public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener listener;
    private float phaseY = 1f;

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        this.listener = listener;
    }

    /** Animates the y phase from 0 to 1 over the duration; a null easing is linear. */
    public void animateY(int durationMillis, AnimationEasing easing) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        if (easing != null) {
            animatorY.setInterpolator(easing);
        }
        animatorY.setDuration(durationMillis);
        animatorY.addUpdateListener(listener);
        animatorY.start();
    }

    public float getPhaseY() {
        return phaseY;
    }

    public void setPhaseY(float phaseY) {
        this.phaseY = phaseY;
    }
}
