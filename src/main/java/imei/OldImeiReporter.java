/*
 * Sends the device's old guid to the account API and stores success in the OLD_IMEI_REPORT setting
 * so later calls skip the request. Each path ends with callback.onResult(null): when the guid was
 * already reported, when a send succeeds, and when it gives up after failures. retryCount is
 * static, so failures across all calls share one counter, and nothing here resets it.
 */
package imei;

import android.content.Context;

import androidx.annotation.Nullable;

import com.dordevo.common.utils.PreferenceStore;
import com.draledor.common.tools.SettingsStore;

import app.api2.AccountApi;

import callback.ResultCallback;

import device.id.DeviceGuidHelper;

import net.valnelor.JsonResponseCallback;

public final class OldImeiReporter {

    private static int retryCount;

    static int getRetryCount() {
        return retryCount;
    }

    static void setRetryCount(int rc) {
        retryCount = rc;
    }

    /**
     * 补一次之前获取的旧的imei
     */
    public static void reportOldImei(Context context,
                                     final ResultCallback<Void> callback) {

        boolean isReported = SettingsStore.getBooleanPref(context, "OLD_IMEI_REPORT", false);

        if (isReported) {
            callback.onResult(null);
            return;
        }

        final String oldImei = DeviceGuidHelper.getOldGuid(context);

        // The same callback object is reused for retries, so a retry that succeeds also saves the
        // flag and notifies callback.
        AccountApi.sendWithDeviceIds(null, oldImei,
                new JsonResponseCallback() {
                    @Override
                    public void onResult(Object result) {
                        SettingsStore.saveBooleanCommit(context, "OLD_IMEI_REPORT", true);
                        callback.onResult(null);
                    }

                    @Override
                    public void logError(String message,
                                         String requestId, @Nullable Exception e) {
                        super.logError(message, requestId, e);
                        // retry until the shared counter reaches 5, then give up
                        int rc = getRetryCount();
                        // The pre-increment means the fifth failure counted from zero stops the
                        // loop, giving one send plus four retries.
                        setRetryCount(++rc);
                        if (rc >= 5) {
                            callback.onResult(null);
                            return;
                        }
                        AccountApi.sendWithDeviceIds(null, oldImei, this);
                    }
                });
    }


    /**
     * Removes OLD_IMEI_REPORT through PreferenceStore's default store.
     */
    public static void clearOldImeiReport() {
        PreferenceStore.getDefault().remove2("OLD_IMEI_REPORT");
    }
}
