/*
 * No-op implementation of ActivityDelegate bound to one activity, serving as a base whose
 * CallSuper methods subclasses extend.
 */
package com.draledor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

public class DefaultActivityDelegate implements ActivityDelegate {
    /**
     * The activity this delegate serves; fixed at construction and available to subclasses.
     */
    protected final Activity activity;

    public DefaultActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    @CallSuper
    public void attachBaseContext(Context newBase) {}


    @Override
    public Resources wrapResources(Resources resources) {
        // Returns null instead of the given resources, so a subclass that wraps resources has to
        // override this.
        return null;
    }


    @Override
    @CallSuper
    public void onStop() {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    @CallSuper
    public void onDestroy() {
    }
}
