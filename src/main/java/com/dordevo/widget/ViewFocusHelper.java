/*
 * Requests focus on a view at once if it is already laid out, and otherwise once, on the first
 * global layout after the call.
 */
package com.dordevo.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

public final class ViewFocusHelper {

    public static void requestFocusWhenReady(@NonNull View target) {
        if (ViewCompat.isLaidOut(target)) {
            target.requestFocus();
            return;
        }

        // The listener removes itself on its first call, so focus is requested only once. Removal
        // is skipped when the observer is no longer alive, because a dead ViewTreeObserver throws
        // on changes.
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver observer = target.getViewTreeObserver();
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                }
                target.requestFocus();
            }
        });
    }
}
