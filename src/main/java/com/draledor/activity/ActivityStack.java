/*
 * Keeps a process-wide list of weakly held activities and offers a start helper that reports
 * failure through its return value instead of throwing.
 */
package com.draledor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.draledor.common.tools.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * #Describe:Activity跳转工具类
 */

public final class ActivityStack {
    /**
     * Only ever appended to here. Entries whose activity has been collected stay in the list as
     * empty references, and getActivities hands out this live list itself.
     */
    private static List<WeakReference<Activity>> activities = new ArrayList<>();

    public static void push(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public static List<WeakReference<Activity>> getActivities() {
        return activities;
    }

    public static boolean startActivitySafely(@NonNull Activity activity, @NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        boolean result = false;
        try {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
            result = true;
        } catch (Exception e) {
            // A caller may put a user-facing message under the options key failed_msg. It is
            // toasted only when the start throws, and the method then returns false.
            if (options != null) {
                String failedMsg = options.getString("failed_msg");
                if (failedMsg != null) {
                    ToastUtil.showShortText(failedMsg);
                }
            }
            e.printStackTrace();

        }
        return result;
    }

}
