/*
 * Carries one lifecycle event together with the activity it happened to. The activity is held only
 * weakly, so a posted or stored event does not keep a finished activity in memory.
 */
package com.draledor.activity;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import java.lang.ref.WeakReference;

public class ActivityLifecycleEvent {
    private final WeakReference<Activity> activityRef;
    private Lifecycle.Event event;

    public ActivityLifecycleEvent(Activity sat, Lifecycle.Event event) {
        this.activityRef = new WeakReference<>(sat);
        this.event = event;
    }

    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    public Lifecycle.Event getEvent() {
        return event;
    }

    @Override
    public String toString() {
        Activity act = activityRef.get();
        if (act != null) {
            return act.getClass().getName() + " - " + event;
        }
        // Once the activity has been collected, only the event name remains after the dash.
        return " - " + event;
    }
}
