/*
 * Registration point for lifecycle callbacks, plus a check on whether the host is live.
 */
package com.draledor.activity;

public interface LifecycleHost {
    void addOnLifecycleChangedCallback(LifecycleChangedCallback callback);

    void removeOnLifecycleChangedCallback(LifecycleChangedCallback callback);

    boolean isLive();
}
