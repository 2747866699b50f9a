/*
 * Produces and persists a per-install device identifier in the "com.dordevo.deviceInfo"
 * preferences. getOrCreateDeviceGuid returns the stored DeviceGUID, or generates and commits a new
 * one when isInvalidGuid rejects it. refreshGuid regenerates the ID once per new version number
 * and keeps the previous value as OldGUID. generateDeviceGuid asks a worker thread for the
 * advertising ID, or for the OAID from the MdidSdk when reset is true, and waits up to eight
 * seconds. It then falls back in turn to AppConfig.passwordHint, a UUID kept by UidBackupStore, or
 * a fresh random UUID.
 */
package device.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;

import app.log.Logger;
import app.quotes.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Instrumented
public final class DeviceGuidHelper {
    private static final Object lock = new Object();

    /**
     * Null, empty, separator-only and all-zero IDs count as invalid once '-' and '_' are removed;
     * e.g. "0000-00_00" reduces to "00000000", matches ^0+$, and returns true.
     */
    public static boolean isInvalidGuid(String id) {
        if(TextUtils.isEmpty(id)) {
            return true;
        } else {
            try {
                id = id.replace("-", "").replace("_", "");
            } catch (Exception e){
                Logger.warn("GUIDHelper", "checkGuidValid id:"+id + " error:"+e);
                return true;
            }
            if (TextUtils.isEmpty(id) || id.matches("^0+$")) {
                Logger.warn("GUIDHelper", "checkGuidValid id:"+id + " empty or matches ^0+$, invalid id");
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Always takes the OAID path (reset true) when the version has changed.
     */
    public static boolean checkAndRefreshGuid(Context context, int version) {
        return refreshGuid(context, version, true);
    }

    /**
     * The version is committed before any regeneration, so each new version value triggers at most
     * one attempt even when nothing is replaced. The new GUID is stored, with the previous one
     * saved as OldGUID, only when the stored value is invalid and differs from the generated one;
     * only that case returns true.
     */
    public static boolean refreshGuid(Context context, int version, boolean reset) {
        final SharedPreferences sp = getDeviceInfoPrefs(context);
        if(sp.getInt("version", 0) != version) {
            sp.edit().putInt("version", version).commit();
            final String oldGuid = getDeviceGuid(context);
            final String newGuid = generateDeviceGuid(context, reset);
            if(isInvalidGuid(oldGuid) && !newGuid.equals(oldGuid)) {
                sp.edit().putString("OldGUID", oldGuid).putString("DeviceGUID", newGuid).commit();
                return true;
            }
        }
        return false;
    }

    @Nullable
    public static String getDeviceGuid(final Context context) {
        final SharedPreferences mSharedPreferences = getDeviceInfoPrefs(context);
        return mSharedPreferences.getString("DeviceGUID", null);
    }

    public static String getOrCreateDeviceGuid(final Context context, boolean reset) {
        // Serialising on lock makes concurrent first calls see the committed value instead of each
        // generating and storing a different ID.
        synchronized(lock) {
            final SharedPreferences mSharedPreferences = getDeviceInfoPrefs(context);
            String deviceGuid = mSharedPreferences.getString("DeviceGUID", null);
            if (isInvalidGuid(deviceGuid)) {
                deviceGuid = generateDeviceGuid(context, reset);
                mSharedPreferences.edit().putString("DeviceGUID", deviceGuid).commit();
            }
            return deviceGuid;
        }
    }

    @SuppressLint("HardwareIds")
    private static @NonNull String generateDeviceGuid(final Context context, boolean reset) {
        // The latch is counted down by this worker, by the OAID callback, or by fetchOaid on an
        // error code; the one-element array carries the result back to this thread.
        final CountDownLatch latch = new CountDownLatch(1);
        final String[] res = new String[1];
        new Thread() {
            @Override
            public void run() {
                // With reset set, fetchOaid owns the latch and releases it from the SDK callback
                // or its error check, so this thread returns without touching it.
                if (reset) {
                    fetchOaid(context, latch, res);
                    return;
                }
                try {
                    res[0] = AdvertisingIdReader.getAdvertisingId(context);
                } catch (Exception e) {
                    Logger.debug("GUIDHelper", Log.getStackTraceString(e));
                } finally {
                    // Counting down in finally releases the wait at once when the lookup throws,
                    // instead of after the full timeout.
                    latch.countDown();
                }
            }
        }.start();

        try {
            // Waits at most eight seconds; on timeout or interruption res[0] is read as it stands,
            // often null, and the fallbacks below apply.
            latch.await(8, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }

        String bestId = res[0];
        if (isInvalidGuid(bestId)) {
            bestId = AppConfig.passwordHint;
            Logger.debug("GUIDHelper", String.format("ANDROID_ID=%s", bestId));
            // Create a UUID
            if (isInvalidGuid(bestId)) {
                // A UUID found in the backup file is used without an isInvalidGuid check. Only a
                // null result, which includes missing storage permission, leads to a new random
                // UUID, and that UUID is written back so later generations can reuse it.
                bestId = getBackupUuid(context);
                if (bestId == null) {
                    bestId = UUID.randomUUID().toString();
                    UidBackupStore.putBackupValue(context, "uuid", bestId);
                }
                Logger.debug("GUIDHelper", String.format("randomUUID=%s", bestId));
            }
        }

        return bestId;
    }

    /**
     * Swallows any exception from countDown, so both the callback path and the error path can
     * release the latch without further checks.
     */
    private static void countDownSafely(CountDownLatch latch){
        try{
            latch.countDown();
        }catch (Exception e){
        }
    }

    private static void fetchOaid(Context context, CountDownLatch latch, String[] res) {
        try {
            // A load failure is only logged; the SDK calls below still run, and any Throwable they
            // raise is caught there.
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            Logger.error("GUIDHelper", e.getMessage());
        }


        int code = 0;
        try {
            // The certificate text comes from the asset file; readPemFromAssets supplies "" when
            // the file can't be read.
            MdidSdkHelper.InitCert(context, readPemFromAssets(context, "com.draledor.stock.cert.pem"));
            // The callback stores the OAID only when the supplier reports support, then releases
            // the latch in every case, null result included.
            code = MdidSdkHelper.InitSdk(context, false, (IdSupplier idSupplier) -> {
                if (idSupplier != null && idSupplier.isSupported()) {
                    try {
                        res[0] = idSupplier.getOAID();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Logger.debug("GUIDHelper", String.format("MdidSdk OAID=%s", res[0]));
                countDownSafely(latch);
            });
        } catch (Throwable e) {
            code = 1008612;
            Logger.error("GUIDHelper", e.getMessage());
        }
        Logger.info("GUIDHelper", "MdidSdk code: " + code);
        // The callback comes only on 0 / 1008610 (result ok) or 1008614 (result delayed); on an
        // error code, such as the 1008612 above, no answer comes, so the caller is released here.
        if (code != 0 && code != 1008610 && code != 1008614) {
            countDownSafely(latch);
        }
    }

    public static @Nullable String getOldGuid(final Context context) {
        final SharedPreferences sp = getDeviceInfoPrefs(context);
        return sp.getString("OldGUID", null);
    }

    /**
     * A non-null context gets the private-mode preferences through
     * XMLParseInstrumentation.getSharedPreferences.
     */
    private static SharedPreferences getDeviceInfoPrefs(Context context) {
        if (!Objects.nonNull(context)) {
            return context.getSharedPreferences("com.dordevo.deviceInfo", Context.MODE_PRIVATE);
        }
        return XMLParseInstrumentation.getSharedPreferences(context, "com.dordevo.deviceInfo", Context.MODE_PRIVATE);
    }

    @Nullable
    private static String getBackupUuid(Context context) {
        return UidBackupStore.getBackupValue(context, "uuid");
    }

    /**
     * Reads the asset line by line and ends every line with '\n', the last one included; returns
     * "" if opening or reading fails.
     */
    private static String readPemFromAssets(Context context, String file) {
        try (InputStream is = context.getAssets().open(file);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }

            return sb.toString();
        } catch (IOException e) {
            Logger.error("GUIDHelper", "loadPemFromAssetFile failed");
        }
        return "";
    }
}
