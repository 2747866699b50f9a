/*
 * Waits for the dialog's first layout, then either builds the watermarked image or shows the
 * source image as is, and starts the opening animation.
 */
package com.draledor.stock.ui.share.core;

import android.view.View;
import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final ShareWithMarkDialogFragment fragment;

    LayoutListener(ShareWithMarkDialogFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Posting moves the work past the current layout pass, when the content and bar have real
        // heights for performStart to read. The activity check skips everything once the fragment
        // has been detached.
        fragment.channelView.post(() -> {
            if (fragment.getActivity() == null) return;
            if (fragment.needLogo) {
                fragment.addShareLogo();
            } else {
                // Without a logo, the decoded source bitmap is shared unchanged.
                fragment.shareBitmap = fragment.sourceBitmap;
                fragment.showShareImage();
                fragment.performStart();
            }
        });
        // Removing the listener makes this run only on the first layout, so the image is built and
        // animated once.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
