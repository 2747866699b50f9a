/*
 * Keeps the share dialog's state in step with its opening animation. It marks the animation as
 * running or finished, shows the channel bar when it starts, and can capture the ad container when
 * it ends.
 */
package com.draledor.stock.ui.share.core;

import android.animation.Animator;
import android.view.View;

import app.providers.ProvidersFacade;

import android.animation.AnimatorListenerAdapter;

class AnimationListener extends AnimatorListenerAdapter {
    final ShareWithMarkDialogFragment fragment;

    AnimationListener(ShareWithMarkDialogFragment share) {
        this.fragment = share;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reaching true here lets the dialog's tap-above-the-bar handler close it. The capture is
        // posted 200 ms later on the channel view, and only when the dialog has an ad container
        // and asked for one.
        fragment.animationDone = true;
        if (fragment.adContainer != null && fragment.needAdvertiseView) {
            fragment.channelView.postDelayed(() -> ProvidersFacade.getNavigator().captureView(fragment.adContainer), 200);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // The bar is made visible here so that it is already showing while its height grows from
        // 0.
        fragment.animationDone = false;
        fragment.channelView.setVisibility(View.VISIBLE);
    }
}
