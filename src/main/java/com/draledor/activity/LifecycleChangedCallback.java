/*
 * Receives a lifecycle event from a host that dispatches lifecycle changes.
 */
package com.draledor.activity;

import androidx.lifecycle.Lifecycle;

public interface LifecycleChangedCallback {
    void onLifecycleChanged(Lifecycle.Event lifecycleEvent);
}
