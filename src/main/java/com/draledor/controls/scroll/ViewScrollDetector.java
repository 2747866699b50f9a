/*
 * Watches one view's vertical scroll position through the view tree's scroll callbacks and tells
 * listeners when it changes and when it has settled. One detector is kept per view in a view tag
 * and created on first request. Each change of scrollY sets the scrolling flag, notifies the
 * change listeners and restarts a 200 ms timer, and only when that timer fires do the idle
 * listeners run and the flag clear.
 */
package com.draledor.controls.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import app.log.Logger;

import com.dordevo.proxy.CallbackProxy;
import com.wq.controls.R;

import java.util.ArrayList;
import java.util.List;

public class ViewScrollDetector implements ViewTreeObserver.OnScrollChangedListener, ScrollStateProvider {

    private View view;

    private ViewTreeObserver.OnScrollChangedListener scrollProxy;

    /**
     * Starts at 0, so callbacks that arrive while the view is still at scrollY 0 dispatch nothing.
     */
    private int lastScrollY;

    private boolean scrolling;

    private final List<ScrollIdleListener> idleListeners = new ArrayList<>();

    private final List<ScrollChangedListener> scrollListeners = new ArrayList<>();

    private Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            scrolling = false;
            for (ScrollIdleListener idleListener : idleListeners) {
                if (idleListener != null) {
                    idleListener.onScrollIdle();
                }
            }
        }
    };

    private ViewScrollDetector(final View view) {
        // The view tree observer holds this wrapper rather than the detector itself, and detach
        // removes that same wrapper.
        scrollProxy = (ViewTreeObserver.OnScrollChangedListener) CallbackProxy.wrapOf(this);
        view.getViewTreeObserver().addOnScrollChangedListener(scrollProxy);
        this.view = view;
    }

    public static ViewScrollDetector getOrCreate(View view) {
        ViewScrollDetector detector =
                (ViewScrollDetector) view.getTag(R.id.scroll_detector);
        if (detector == null) {
            detector = new ViewScrollDetector(view);
            view.setTag(R.id.scroll_detector, detector);
        }

        return detector;
    }

    private void dispatchScrollChanged() {
        // Tree callbacks fire for any scroll in the view tree, so only a change in this view's own
        // scrollY counts and horizontal scrolls are ignored.
        if (view == null || view.getScrollY() == lastScrollY) {
            return;
        }

        lastScrollY = view.getScrollY();
        scrolling = true;

        synchronized (this) {
            try {
                if (!scrollListeners.isEmpty()) {
                    for (ScrollChangedListener listener : scrollListeners) {
                        listener.onScrollChanged();
                    }
                }
            } catch (Exception e) {
                Logger.debug("ViewScrollDetector", e.getMessage());
            }
        }
        view.removeCallbacks(idleRunnable);
        // Cancelling first debounces the timer: with changes every 16 ms, idle fires only 200 ms
        // after the last one.
        view.postDelayed(idleRunnable, 200);
    }

    public static void detach(@NonNull View view) {
        ViewScrollDetector detector = (ViewScrollDetector) view.getTag(R.id.scroll_detector);
        if (detector != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(detector.scrollProxy);
        }
    }

    public void addScrollListener(ScrollChangedListener listener) {
        synchronized (this) {
            this.scrollListeners.add(listener);
        }
    }

    public void addIdleListener(ScrollIdleListener listener) {
        this.idleListeners.add(listener);
    }

    public void removeFromView() {
        if (view != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public final void onScrollChanged() {
        dispatchScrollChanged();
    }
}
