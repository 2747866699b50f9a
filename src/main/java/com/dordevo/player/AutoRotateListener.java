/*
 * Maps the device's physical tilt to one of four screen orientations and asks the activity to
 * adopt it, while the system auto-rotate setting is held off. The constructor saves the current
 * accelerometer-rotation setting, then enables listening, which writes 0 to that setting;
 * disable() writes the saved value back. Writing the setting goes through a runtime WRITE_SETTINGS
 * request when the app targets Android 6.0 or later, so that write may happen later or not at all.
 */
package com.dordevo.player;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class AutoRotateListener extends OrientationEventListener {

    private Activity activity;
    /**
     * System auto-rotate value read at construction and restored by disable(); -1 means it could
     * not be read and nothing will be restored.
     */
    private int savedRotation;
    private boolean rotationEnabled;
    /**
     * Last orientation requested through setRequestedOrientation, used to avoid requesting the
     * same one again on every sensor event.
     */
    private int lastOrientation;

    public AutoRotateListener(Activity activity) {
        super(activity);
        this.activity = activity;
        lastOrientation = activity.getResources().getConfiguration().orientation;
        try {
            savedRotation = this.readRotationSetting(activity.getContentResolver());
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            savedRotation = -1;
        }
        this.allowRotation();
        this.enable();
    }

    private int readRotationSetting(ContentResolver resolver) throws Settings.SettingNotFoundException {
        return Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION);
    }

    private void writeRotationSetting(final ContentResolver resolver, final int value) {
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                // The write runs only inside onGranted, so a denied request leaves the setting
                // unchanged; any exception from the request is swallowed.
                AndPermission.with(activity).runtime().permission("android.permission.WRITE_SETTINGS")
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> grantPermissions) {
                                Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
                            }
                        }).start();
            } catch (Exception ignored) {

            }
        } else {
            Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
        }
    }

    public void allowRotation() {
        rotationEnabled = true;
    }

    @Override
    public void disable() {
        super.disable();
        if (savedRotation == -1) {
            return;
        }
        this.writeRotationSetting(activity.getContentResolver(), savedRotation);
    }

    @Override
    public void enable() {
        super.enable();
        this.writeRotationSetting(activity.getContentResolver(), 0);
    }

    @Override
    public void onOrientationChanged(int rotation) {
        // Negative values arrive when the device lies flat and no tilt can be measured.
        if (rotation < 0) {
            return;
        }
        int orientation;
        // Degrees are split into four sectors around 0, 90, 180 and 270; for example 75 falls in
        // 61–119 and gives reverse landscape, while 270 gives landscape.
        if ((rotation >= 0 && rotation <= 60) || (rotation >= 300 && rotation <= 360)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (rotation > 60 && rotation < 120) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (rotation >= 120 && rotation <= 240) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (rotation > 240 && rotation < 300) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (orientation != lastOrientation && rotationEnabled) {
            activity.setRequestedOrientation(orientation);
            lastOrientation = orientation;
        }
    }
}
