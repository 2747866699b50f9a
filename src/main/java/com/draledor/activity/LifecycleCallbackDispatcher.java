/*
 * Forwards one lifecycle event to each callback in list order on the calling thread. A null list
 * is ignored.
 */
package com.draledor.activity;

import androidx.lifecycle.Lifecycle;

import java.util.List;

public class LifecycleCallbackDispatcher {
    public static void dispatch(List<LifecycleChangedCallback> callbacks, Lifecycle.Event type) {
        if (callbacks != null) {
            for (LifecycleChangedCallback callback : callbacks) {
                callback.onLifecycleChanged(type);
            }
        }
    }
}
