/*
 * Handles the app's notification permission: checking whether notifications are off, requesting
 * the runtime permission on Android 13 and later, opening the app's system settings page, and
 * showing a dialog that leads there. A stored preference flag records whether the runtime request
 * has been made. checkNotificationPermission returns null until that flag is set, and
 * openNotificationSettings treats null as a cue to make the request instead of opening settings.
 * The dialog's go-to button calls openNotificationSettings, so on newer systems a tap may bring up
 * the permission prompt.
 */
package com.draledor.stock.ui.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.global.AppGlobals;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.log.Logger;
import callback.ResultCallback;

/**
 * 通知系统授权
 */

@Instrumented
public class NotificationPermissionUtils {
    public static void openNotificationSettings(Context context){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            //检查通知权限
            Boolean isCheckNotification = checkNotificationPermission(context);
            // Null means the runtime request has never been made, so the permission is requested
            // from the current foreground activity instead, and the result is only logged.
            if(isCheckNotification == null){
                Activity mActivity = AppGlobals.getCurrentAvailableActivity2();
                requestNotificationPermission(mActivity, new ResultCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean v) {
                        Logger.debug("NotificationsUtils", "NotificationsUtils onResult is "+v);
                    }
                });
            }else {
                // 获取应用详情页面意图
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                // If no activity can handle the app-details screen, the general settings screen is
                // used instead, so startActivity still has a target.
                if (context.getPackageManager().resolveActivity(intent, 1048576) == null) {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                context.startActivity(intent);
            }
        }else {
            // 获取应用详情页面意图
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Below Android 13 there is no runtime request, so settings are opened directly with
            // the same fallback as above.
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            if (context.getPackageManager().resolveActivity(intent, 1048576) == null) {
                intent = new Intent(Settings.ACTION_SETTINGS);
            }
            context.startActivity(intent);
        }
    }


    /**
     * Returns true when notifications are disabled and false when they are enabled. On Android 13
     * and later it returns null if the runtime request has not been made yet. The sense is
     * inverted: true means off.
     */
    @Nullable
    public static Boolean checkNotificationPermission(Context context) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean requested = PreferenceStore.getDefault().getBoolean("comm_has_requested_post_notifications");
            if (!requested) {
                return null;
            }
        }

        boolean enabled = isNotificationEnabled(context);

        return !enabled;
    }


    /**
     * 通知栏权限是否打开
     */
    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        // Reads the app-level switch through NotificationManagerCompat, which does not depend on
        // the runtime permission flag.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Requests the permission only when it is not yet granted; a permission that is already
     * granted reports true at once.
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void requestNotificationPermission(Activity activity, ResultCallback<Boolean> resultCallback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            com.yanzhenjie.permission.b_2.f(activity)
                    .b()
                    .c(Manifest.permission.POST_NOTIFICATIONS)
                    .a(permissions -> resultCallback.onResult(true))
                    .start();
            // The flag is stored as soon as the request starts, not when the user answers, so
            // later checkNotificationPermission calls stop returning null.
            PreferenceStore.getDefault().putBoolean2("comm_has_requested_post_notifications", true);
        } else {
            resultCallback.onResult(true);
        }
    }

    /**
     * 系统通知没开启弹窗提示
     */
    public static void showNotificationDisabledDialog(Context context){
        // The layout is inflated with no parent and handed to DialogWidget as its custom view, and
        // the buttons are then looked up on the dialog.
        View contentView = XMLParseInstrumentation.inflate(context, R.layout.dialog_system_notification_no_enable, null);
        DialogWidget dialog = new DialogWidget(context);
        dialog.showCustomView(null,false,false,contentView);
        dialog.findViewById(R.id.system_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics hooks bracket the handler, with the enter call first and the end
                // call last.
                MethodInfo.onClickEventEnter(v, NotificationPermissionUtils.class);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.findViewById(R.id.system_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, NotificationPermissionUtils.class);
                // Settings are opened before the dialog is dismissed, reusing the context the
                // dialog was built with.
                openNotificationSettings(context);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        dialog.show();

    }
}
