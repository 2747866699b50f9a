/*
 * Reports itself visible once its view is on screen. onViewCreated posts a check to the view's
 * queue, and if any part of the view is then visible it calls onVisibilityChanged(true). That
 * method is empty here, so only an overriding subclass reacts.
 */
package com.draledor.stock.ui.market.fragment.consult;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draledor.fragment.LazyFragment;

import ui.scroll.ScrollableViewHost;

import org.jetbrains.annotations.NotNull;

public class VisibleRectFragment extends LazyFragment implements ScrollableViewHost {
    @Override
    public View getScrollContainer() {
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @NonNull
    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[0];
    }

    @Override
    public void onViewCreated(View view, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posting defers the check to a later pass of the main thread, after the view has been
        // attached and laid out, so its visible rectangle reflects real bounds.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                // getLocalVisibleRect is false when the view is entirely clipped or off screen;
                // then no call is made, and nothing retries.
                if (view.getLocalVisibleRect(rect)) {
                    onVisibilityChanged(true);
                }
            }
        });
    }

}
