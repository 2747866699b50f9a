/*
 * Declares the hooks an activity forwards to a helper object: context attachment, resource
 * wrapping, creation, configuration change, stop and destruction.
 */
package com.draledor.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.NonNull;

public interface ActivityDelegate {
    void attachBaseContext(Context newBase);

    Resources wrapResources(Resources resources);

    void onStop();

    void onConfigurationChanged(@NonNull Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();
}
