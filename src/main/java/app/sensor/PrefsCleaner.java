/*
 * Removes cached preference entries on a background thread. schedule submits the single shared
 * instance to BackgroundExecutor, and run then makes two passes over the default PreferenceStore.
 * The first pass deletes keys containing a marker substring one at a time. The second collects
 * keys that start with any listed prefix and removes them together through one editor.
 */
package app.sensor;

import android.content.SharedPreferences;

import com.dordevo.common.utils.PreferenceStore;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PrefsCleaner implements Runnable {
    /**
     * Created when the class loads. Each schedule call submits this same object, so repeated calls
     * run the whole cleanup again.
     */
    private static PrefsCleaner INSTANCE = new PrefsCleaner();

    private PrefsCleaner() {
    }

    public static PrefsCleaner getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once. The cleanup itself runs later on BackgroundExecutor.
     */
    public final void schedule() {
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        PreferenceStore prefs = PreferenceStore.getDefault();
        // First pass removes keys containing SINGLE_IMG_SIZE_, one remove2 call each. A null key
        // also counts as a match.
        Map map = prefs.getAll();
        // A null map skips only this pass; clearPrefs still runs.
        if (map != null) {
            for (String key : (Set<String>) map.keySet()) {
                if (isSingleImageKey(key)) {
                    prefs.remove2(key);
                }
            }
        }
        clearPrefs();
    }

    // Removes every stored key that starts with one of these prefixes.
    private void clearPrefs() {
        // Keys are collected first and removed only after the scan ends. All removals then go out
        // together in one apply call.
        List<String> listOfKeys = new ArrayList<>();
        Map map = PreferenceStore.getDefault().getAll();
        if (map != null) {
            for (String key : (Set<String>) map.keySet()) {
                // Null keys are skipped here, while the first pass treats a null key as a match.
                if (key == null) {
                    continue;
                }
                // The match is on the start of the key: "vol_5" and "local_second_x" are removed,
                // while "myvol_5" is kept.
                if (key.startsWith("local_second_")
                        || key.startsWith("vol_")
                        || key.startsWith("macd_")
                        || key.startsWith("kdj_")
                        || key.startsWith("rsi_")
                        || key.startsWith("boll_")
                        || key.startsWith("arbr_")
                        || key.startsWith("cci_")
                        || key.startsWith("dma_")
                        || key.startsWith("emv_")
                        || key.startsWith("wr_")
                        || key.startsWith("mtm_")
                        || key.startsWith("obv_")
                        || key.startsWith("psy_")
                        || key.startsWith("vr_")) {
                    listOfKeys.add(key);
                }
            }
        }
        SharedPreferences.Editor editor = PreferenceStore.getDefault().edit();
        for (String key : listOfKeys) {
            editor.remove(key);
        }
        // Under the SharedPreferences contract, apply updates memory at once and writes to disk
        // asynchronously.
        editor.apply();
    }

    private boolean isSingleImageKey(String key) {
        // A substring test, so "A_SINGLE_IMG_SIZE_1" matches as well as keys that begin with the
        // marker.
        return key == null || key.contains("SINGLE_IMG_SIZE_");
    }
}
