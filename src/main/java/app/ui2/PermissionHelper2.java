/*
 * Runtime permission helper built on AndPermission. Each request method first checks
 * hasPermissions and calls back true at once when everything is granted. Otherwise it shows a
 * non-dismissable rationale dialog whose disagree button reports false and whose agree button
 * starts the system request through requestPermissionsInternal, except in
 * requestPermissionsWithFallback. Storage requests use the media pair on SDK 33 and above and the
 * legacy read and write pair below. The preference "cm_permission_always_denied" links the calls:
 * requestPermissionsInternal sets it on a first permanent denial and opens settings on a later
 * one, and hasPermissions clears it on a full grant.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.permission.AndPermission;

import java.util.Iterator;

import callback.ResultCallback;

@Instrumented
public final class PermissionHelper2 {

    /**
     * Static, so the int constructor changes the code for every instance and for openAppSettings.
     */
    public static int requestCode = 5050;

    private static final String[] legacyStoragePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Used on SDK 33 and above in place of the legacy storage pair; only images and video are
     * requested.
     */
    private static final String[] mediaPermissions = new String[]{
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
    };

    public PermissionHelper2() {
    }

    public PermissionHelper2(int requestCode) {
        PermissionHelper2.requestCode = requestCode;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Below SDK 23 the result is true without asking AndPermission. From SDK 23 it is true
        // only when AndPermission reports every permission granted.
        boolean allGranted = !(Build.VERSION.SDK_INT >= 23 && !AndPermission.hasPermissions(context, permissions));
        if (allGranted) {
            // Any all-granted check clears the stored permanent-denial flag, so a later permanent
            // denial again reports false first before settings are opened.
            PreferenceStore.getDefault().remove2("cm_permission_always_denied");
        }
        return allGranted;
    }

    public static boolean hasStoragePermissions(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            return hasPermissions(context, mediaPermissions);
        }
        return hasPermissions(context, legacyStoragePermissions);
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // From an Activity, the settings screen is started for result with requestCode so the
        // activity can react on return; other contexts use plain startActivity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * callback gets true at once if already granted, false on disagree, or the system result after
     * agree through requestDefaultStoragePermissions.
     */
    public void requestStoragePermissions(Context context, ResultCallback<Boolean> callback) {
        if (hasStoragePermissions(context)) {
            callback.onResult(true);
            return;
        }
        DialogWidget dialogWidget = new DialogWidget(context);
        dialogWidget.setDismissable(false);
        dialogWidget.addTitledView(ResourceUtils.getStringById(R.string.txt_permission_request), ResourceUtils.getStringById(R.string.txt_store_permission_request_detail), true);
        // Each click handler dismisses the dialog before invoking the callback. The handler is
        // wrapped in the MethodInfo enter and end calls and Sensors click tracking.
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cm_permission_disagree),  (v) -> {
            MethodInfo.onClickEventEnter(v, PermissionHelper2.class);
            dialogWidget.dismiss();
            callback.onResult(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.cm_permission_agree),  (v) -> onRationaleAgreed(dialogWidget, context, callback,v));
        dialogWidget.show();
    }

    public void requestPermissions(Context context, String message, String[] permissions, ResultCallback<Boolean> callback) {
        if (hasPermissions(context, permissions)) {
            callback.onResult(true);
            return;
        }
        DialogWidget dialogWidget = new DialogWidget(context);
        dialogWidget.setDismissable(false);
        dialogWidget.addTitledView(ResourceUtils.getStringById(R.string.txt_permission_request), message, true);
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cm_permission_disagree),  (v) -> {
            MethodInfo.onClickEventEnter(v, PermissionHelper2.class);
            dialogWidget.dismiss();
            callback.onResult(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.cm_permission_agree), (v) -> onRationaleAgreedWithPermissions(dialogWidget, context, permissions, callback,v));
        dialogWidget.show();
    }

    /**
     * Agree here requests nothing: agreedCallback receives true and the caller must start the
     * request. resultCallback only hears true when the permissions are already granted, or false
     * on disagree.
     */
    public void requestPermissionsWithFallback(Context context, String message, String[] permissions, ResultCallback<Boolean> agreedCallback, ResultCallback<Boolean> resultCallback) {
        if (hasPermissions(context, permissions)) {
            resultCallback.onResult(true);
            return;
        }
        DialogWidget dialogWidget = new DialogWidget(context);
        dialogWidget.setDismissable(false);
        dialogWidget.addTitledView(ResourceUtils.getStringById(R.string.txt_permission_request), message, true);
        dialogWidget.setLeftButton(ResourceUtils.getStringById(R.string.cm_permission_disagree),  (v) -> {
            MethodInfo.onClickEventEnter(v, PermissionHelper2.class);
            dialogWidget.dismiss();
            resultCallback.onResult(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.setRightButton(ResourceUtils.getStringById(R.string.cm_permission_agree), (v) -> {
            MethodInfo.onClickEventEnter(v, PermissionHelper2.class);
            dialogWidget.dismiss();
            agreedCallback.onResult(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });
        dialogWidget.show();
    }

    @SensorsDataInstrumented
    private void onRationaleAgreed(DialogWidget dialogWidget, Context context, ResultCallback<Boolean> callback,View view) {
        MethodInfo.onClickEventEnter(view, PermissionHelper2.class);
        dialogWidget.dismiss();
        requestDefaultStoragePermissions(context, callback);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onRationaleAgreedWithPermissions(DialogWidget dialogWidget, Context context,String[] permissions, ResultCallback<Boolean> callback,View view) {
        MethodInfo.onClickEventEnter(view, PermissionHelper2.class);
        dialogWidget.dismiss();
        requestPermissionsInternal(context,permissions,callback);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    public void requestDefaultStoragePermissions(Context context, ResultCallback<Boolean> callback) {
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissionsInternal(context, mediaPermissions, callback);
        } else {
            requestPermissionsInternal(context, legacyStoragePermissions, callback);
        }
    }

    public void requestPermissionsInternal(Context context,String[] permissions,ResultCallback<Boolean> callback){
        AndPermission.with(context).runtime().permission(permissions).onDenied((deniedPermissions) -> {
            // On SDK 28 and above, the denied list is rechecked, and entries now reported granted,
            // by AndPermission or by checkSelfPermission returning 0, are removed. If none remain,
            // the result is true. For example, with images now granted and video denied, only
            // video stays and the denial path continues.
            if (Build.VERSION.SDK_INT >= 28) {
                Iterator<String> iterator = deniedPermissions.iterator();
                while (iterator.hasNext()) {
                    String permission = iterator.next();
                    if (AndPermission.hasPermissions(context, new String[]{permission})) {
                        iterator.remove();
                    } else if (ContextCompat.checkSelfPermission(context, permission) == 0) {
                        iterator.remove();
                    }
                }
                if (deniedPermissions.isEmpty()) {
                    callback.onResult(true);
                    return;
                }
            }
            // On a permanent denial with the flag unset, the flag is stored and false is reported.
            // Once the flag is set, the app settings screen opens and the callback is not invoked
            // in this branch.
            if (AndPermission.hasAlwaysDeniedPermission(context, deniedPermissions)) {
                PreferenceStore preferenceStore = PreferenceStore.getDefault();
                boolean deniedAlways = preferenceStore.getBoolean("cm_permission_always_denied");
                if (deniedAlways) {
                    openAppSettings(context);
                } else {
                    preferenceStore.putBoolean2("cm_permission_always_denied", true);
                    callback.onResult(false);
                }
            } else {
                // Denials the user can still be asked about again report false without touching
                // the flag.
                callback.onResult(false);
            }
        }).onGranted((permissions2) -> {
            callback.onResult(true);
        }).start();
    }

}
