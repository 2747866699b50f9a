/*
 * Fires a listener only after a view has been clicked clickCount times in a row. Each gap between
 * clicks must be at most intervalMillis, which is 800 by default. Clicks arrive from RxView on the
 * main thread. pendingClicks counts the current run, lastClickTime holds the run's latest click,
 * and reset clears both. The subscription is handed to RxUtils.disposeOnDetach.
 */
package com.draledor.common.tools;

import android.os.SystemClock;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ClickThrottle {

    private final List<Object> pendingClicks = new ArrayList<>();
    private final View view;
    private final int clickCount;
    private final int intervalMillis;

    private long lastClickTime;

    public ClickThrottle(View view, int clickCount) {
        this(view, clickCount, 800);
    }

    public ClickThrottle(View view, int clickCount, int millis) {
        this.view = view;
        this.clickCount = clickCount;
        this.intervalMillis = millis;
    }

    /**
     * Each call makes a new subscription, and all of them share the same counters.
     */
    public void setOnThrottleListener(ThrottleListener listener) {
        Disposable disposable = RxView.clicks(view)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(click -> {
                    long clickTime = SystemClock.elapsedRealtime();
                    // A lastClickTime of 0 means no run is in progress. For example, with
                    // clickCount 3 and 800 ms, clicks at 0, 500 and 1400 reset at the third click
                    // because 900 is greater than 800, so the count restarts at 1.
                    if (lastClickTime != 0 && clickTime - lastClickTime > intervalMillis) {
                        reset();
                    }
                    lastClickTime = clickTime;
                    pendingClicks.add(click);
                    // The state is cleared before notifying so the next run starts empty. A
                    // clickCount of 1 or less fires on every click.
                    if (pendingClicks.size() >= clickCount) {
                        reset();
                        if (listener != null) {
                            listener.onThrottled(view);
                        }
                    }
                }, throwable -> reset());

        RxUtils.disposeOnDetach(view, disposable);
    }

    private void reset() {
        lastClickTime = 0;
        pendingClicks.clear();
    }

    public interface ThrottleListener {
        void onThrottled(View view);
    }

}
