/*
 * Keeps fingerprint login state in SettingsStore and asks the platform FingerprintManager about
 * hardware and enrolled fingers. The prefs map is stored per account, while the saved id list has
 * one key for the whole app; comparing getEnrolledFingerprintIds with getFingerprintIds is how a
 * caller can spot newly enrolled fingers. Every platform query goes through manager, so on
 * releases before Android 6.0 each check reports false and the enrolled id list is empty.
 */
package com.draledor.stock.tool;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.draledor.common.tools.SettingsStore;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fingerprint login switches and checks: the per-account on/off prefs, the enrolled fingerprint ids saved when login by
 * fingerprint is switched on (a change means someone enrolled another finger), and the key spec of the login cipher.
 */
public final class FingerprintUtil {
    public static final String ON_VALUE = "on";
    public static final String OFF_VALUE = "off";

    /**
     * The account string is appended to this key, so account "a1" reads and writes its map under
     * "fingerprint_prefsa1".
     */
    private static final String PREFS_KEY = "fingerprint_prefs";
    private static final String IDS_KEY = "fingerprint_ids";

    private FingerprintUtil() {
    }

    public static Map<String, String> getFingerprintPrefs(String account) {
        return SettingsStore.readMap(PREFS_KEY + account);
    }

    public static void saveFingerprintPrefs(String account, Map<String, String> prefs) {
        SettingsStore.saveMap(PREFS_KEY + account, prefs);
    }

    public static boolean isFingerprintHardwareDetected(Context context) {
        FingerprintManager manager = manager(context);
        return manager != null && manager.isHardwareDetected();
    }

    /** Hardware present and at least one finger enrolled. */
    public static boolean isFingerprintLoginAvailable(Context context) {
        FingerprintManager manager = manager(context);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * A list never saved yet comes back as a new empty list rather than null.
     */
    public static List<String> getFingerprintIds(Context context) {
        List<String> ids = SettingsStore.readList(IDS_KEY);
        return ids != null ? ids : new ArrayList<>();
    }

    public static void saveFingerprintIds(Context context, List<String> ids) {
        SettingsStore.saveList(IDS_KEY, ids);
    }

    /** The ids of the enrolled fingers; the platform hands them out only through its hidden getEnrolledFingerprints. */
    public static List<String> getEnrolledFingerprintIds(Context context) {
        List<String> ids = new ArrayList<>();
        FingerprintManager manager = manager(context);
        if (manager == null) {
            return ids;
        }
        // Any reflection failure clears the list, so callers get either every id or none, never a
        // partial list.
        try {
            Method enrolled = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
            Object list = enrolled.invoke(manager);
            // A result that is not a List leaves the list empty.
            if (list instanceof List) {
                for (Object fingerprint : (List<?>) list) {
                    // Each id is the string form of whatever getBiometricId returns.
                    Method id = fingerprint.getClass().getMethod("getBiometricId");
                    ids.add(String.valueOf(id.invoke(fingerprint)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ids.clear();
        }
        return ids;
    }

    /** AES/CBC/PKCS7 key that only an authenticated fingerprint unlocks. */
    @TargetApi(Build.VERSION_CODES.M)
    public static KeyGenParameterSpec.Builder buildFingerprintKeySpec(String keyName) {
        // Returned unbuilt so the caller can add settings before build(); the key algorithm is the
        // one of the KeyGenerator that takes the spec.
        return new KeyGenParameterSpec.Builder(keyName,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
    }

    private static FingerprintManager manager(Context context) {
        // Both FingerprintManager and getSystemService(Class) need API level 23, so older releases
        // get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return context.getApplicationContext().getSystemService(FingerprintManager.class);
    }
}
