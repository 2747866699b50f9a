package com.draledor.network.rx;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers over a screen's pending HTTP observers.
 */
public final class ObserverUtils {
    private ObserverUtils() {
    }

    /** Cancels every observer of the list (a copy is walked, the list may change meanwhile). */
    public static void cancelAll(List<? extends HttpObserver> observers) {
        for (HttpObserver observer : new ArrayList<>(observers)) {
            if (observer != null) {
                observer.cancel();
            }
        }
    }
}
