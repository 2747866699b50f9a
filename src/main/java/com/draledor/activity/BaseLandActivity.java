/*
 * Base for activities that, when finishing, request sensor-driven landscape or portrait
 * orientation according to isFromLandActivity; an IllegalStateException from that request is
 * ignored.
 */
package com.draledor.activity;

import android.content.pm.ActivityInfo;

public abstract class BaseLandActivity extends BaseActivity {

    protected abstract boolean isFromLandActivity();

    @Override
    public void finish() {
        super.finish();
        try {
            if (isFromLandActivity()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        } catch (IllegalStateException e) {
        }
    }
}
