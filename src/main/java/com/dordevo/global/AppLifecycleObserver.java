/*
 * Tracks whether the app is in the foreground from lifecycle ON_START and ON_STOP events, exposed
 * through one shared instance. Each event stores the flag first, then calls every registered
 * listener and posts a QuoteStatusEvent on the default EventBus carrying the same value.
 */
package com.dordevo.global;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.QuoteStatusEvent;
import app.log.Logger;

/**
 * 在前台 or 后台?
 */
public final class AppLifecycleObserver implements LifecycleObserver {

    private static final AppLifecycleObserver instance = new AppLifecycleObserver();

    /**
     * Stays false until the first ON_START arrives.
     */
    private boolean foreground;

    private final List<OnForegroundChangedListener> listeners = new ArrayList<>();

    public static AppLifecycleObserver getInstance() {

        return instance;
    }

    public boolean isForeground() {

        return foreground;
    }

    /**
     * Null listeners are ignored. There is no duplicate check or removal, so a listener added
     * twice is called twice per change.
     */
    public void addListener(OnForegroundChangedListener listener) {

        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Listeners run before the EventBus post, and both see the value the caller has just stored.
     */
    private void notifyListeners() {

        for (OnForegroundChangedListener listener : listeners) {
            listener.onForegroundChanged(foreground);
        }
        EventBus.getDefault().post(new QuoteStatusEvent(foreground));

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        Logger.info("AppLifecycleObserver", "ON_START");
        foreground = true;
        notifyListeners();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {

        Logger.info("AppLifecycleObserver", "ON_STOP");
        foreground = false;
        notifyListeners();
    }

    public interface OnForegroundChangedListener {

        /**
         * 前台/后台
         * @param isForeground  true 表示在前台
         */
        void onForegroundChanged(boolean isForeground);
    }
}
