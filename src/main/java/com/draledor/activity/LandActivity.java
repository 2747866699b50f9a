/*
 * Activity that requests sensor portrait orientation when paused, on Android 8.1 (API 27) and
 * later, before the base pause runs.
 */
package com.draledor.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;

public class LandActivity extends BaseActivity {

    // 离开页面时恢复为竖屏
    @Override
    protected void onPause() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        super.onPause();
    }
}
