/*
 * The contract for services that get Application callbacks (create, configuration change, low
 * memory, trim memory, terminate) and report a priority. The constants name a range from 1 to 10,
 * with 5 as the normal value.
 */
package com.dordevo.global.lifecycle;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationLifecycleService {

    int MIN_PRIORITY = 1;

    int MAX_PRIORITY = 10;

    int NORM_PRIORITY = 5;

    void onCreate(Context context);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);

    void onTerminate();

    int getPriority();
}
