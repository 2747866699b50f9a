/*
 * Receives the application-wide activity callbacks and republishes create, resume, pause and
 * destroy as ActivityLifecycleEvent posts on the default EventBus, logging most transitions as
 * well. It also remembers the most recently resumed activity through a weak reference, so callers
 * can ask for the foreground activity without keeping it alive. Saving state, starting and
 * stopping post no event.
 */
package com.draledor.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import app.log.Logger;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Null until the first resume. It is replaced on every resume and never cleared on pause, so
     * it can still point at an activity that is no longer in front.
     */
    private WeakReference<Activity> currentActivity;

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        EventBus.getDefault().post(new ActivityLifecycleEvent(activity, Lifecycle.Event.ON_CREATE));
        Logger.debug("activity", activity.getClass().getSimpleName() + " onActivityCreated");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        EventBus.getDefault().post(new ActivityLifecycleEvent(activity, Lifecycle.Event.ON_DESTROY));
        Logger.debug("activity", activity.getClass().getSimpleName() + " onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        EventBus.getDefault().post(new ActivityLifecycleEvent(activity, Lifecycle.Event.ON_PAUSE));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Set before posting, so subscribers reacting to ON_RESUME already get this activity from
        // getCurrentActivity.
        currentActivity = new WeakReference<>(activity);
        EventBus.getDefault().post(new ActivityLifecycleEvent(activity, Lifecycle.Event.ON_RESUME));
        Logger.debug("activity", activity.getClass().getSimpleName() + " onActivityResumed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
        Logger.debug("activity", activity.getClass().getSimpleName() + " onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("activity", activity.getClass().getSimpleName() + " onActivityPaused");
    }
}
