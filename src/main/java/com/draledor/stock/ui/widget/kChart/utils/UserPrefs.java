/*
 * Keeps one preference wrapper per value of ChartState.source, so each source reads and writes its
 * own named store. getInstance finds or creates the wrapper for the current source. The string
 * accessors look up the store again on every call.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.text.TextUtils;

import com.dordevo.common.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

import app.chart5.ChartState;

/**
 * 各个来源独立存储
 */
public class UserPrefs {

    /**
     * Cache keyed by source. Entries are added on first use and never removed.
     */
    private static Map<String, UserPrefs> instances = new HashMap<>();

    private final String userId;

    public static UserPrefs getInstance() {
        String source = ChartState.source;
        // A null or empty source falls back to "0_0", so all such callers share one instance.
        if (TextUtils.isEmpty(source)) {
            // 默认0
            source = "0_0";
        }

        UserPrefs instance = instances.get(source);

        if (instance == null) {
            instance = new UserPrefs(source);
            instances.put(source, instance);
        }

        return instance;
    }

    private UserPrefs(String userId) {
        this.userId = userId;
    }

    public PreferenceStore getPrefs() {
        // The store name is "user_" plus the source, e.g. source "0_0" gives "user_0_0".
        return PreferenceStore.getByName(String.format("user_%s", userId));
    }

    public String getString(String key) {
        return getPrefs().getString(key);
    }

    public void putString(String key, String msg) {
        getPrefs().putString2(key, msg);
    }
}
