/*
 * Stand-in for AndPermission's PermissionActivity (com.yanzhenjie.permission, in the minified names the
 * app calls): a window-less activity that asks the system for permissions, or opens the app's settings
 * page, and tells its listener when the answer is in or the user is back.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

public final class PermissionActivity extends Activity {
    private static a_2 listener;

    /** Told when the request has been answered. */
    public interface a_2 {
        void d();
    }

    public static void requestPermission(Context context, String[] permissions, a_2 requestListener) {
        listener = requestListener;
        Intent intent = new Intent(context, PermissionActivity.class).putExtra("permissions", permissions);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens the app's system settings page; the listener is told when the user comes back from it. */
    public static void permissionSetting(Context context, a_2 settingListener) {
        listener = settingListener;
        Intent intent = new Intent(context, PermissionActivity.class).putExtra("setting", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("setting", false) && listener != null) {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", getPackageName(), null)), 2);
            return;
        }
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null || listener == null) {
            finish();
            return;
        }
        requestPermissions(permissions, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        answered();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        answered();
    }

    private void answered() {
        a_2 requestListener = listener;
        listener = null;
        finish();
        if (requestListener != null) {
            requestListener.d();
        }
    }
}
