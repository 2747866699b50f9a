/*
 * Reads and writes chart indicator settings kept in one preferences file. Plain strings go through
 * PreferenceStore looked up by name, without a Context. Key checks and string lists use Android
 * SharedPreferences, obtained through XMLParseInstrumentation.getSharedPreferences when a Context
 * is passed. Lists written by writeStringList are read back by readStringList under the same key.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Indicator settings live in the preferences file "dordevo_chart_indicator".
 */
@Instrumented
public final class ChartIndicatorPrefs {
    public static boolean hasIndicator(Context context, String indicatorCode) {
        return containsKey(context, "dordevo_chart_indicator", indicatorCode);
    }

    /**
     * Works on any preferences file, not only the indicator file, and is true whenever the key
     * exists, whatever type its value has.
     */
    public static boolean containsKey(Context context, String prefsName, String key) {
        return (!Objects.nonNull(context) ? context.getSharedPreferences(prefsName, Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, prefsName, Context.MODE_PRIVATE)).contains(key);
    }

    public static String readString(String key) {
        PreferenceStore sharedPreferences = PreferenceStore.getByName("dordevo_chart_indicator");
        return sharedPreferences.getString(key);
    }

    /**
     * Same store as readString, but returns defaultValue when the key is absent.
     */
    public static String readStringOrDefault(String key, String defaultValue) {
        PreferenceStore sharedPreferences = PreferenceStore.getByName("dordevo_chart_indicator");
        return sharedPreferences.getString(key, defaultValue);
    }

    /**
     * The list is stored as a count under `key` plus entries `key_0` … `key_{n-1}`. A missing
     * count gives an empty list, and a missing entry reads as null. The `arrayList` argument is
     * not read.
     */
    public static List<String> readStringList(Context context, String key, List<String> arrayList) {
        List<String> items;
        SharedPreferences sp = !Objects.nonNull(context) ? context.getSharedPreferences("dordevo_chart_indicator", Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, "dordevo_chart_indicator", Context.MODE_PRIVATE);
        items = new ArrayList<>();
        items.clear();
        // Only entries below the stored count are read, so extra key_i entries left from a longer
        // earlier list are never returned.
        int size = sp.getInt(key, 0);
        for (int i = 0; i < size; i++) {
            items.add(sp.getString(key + "_" + i, null));
        }

        return items;
    }

    public static void writeString(String key, String value) {
        PreferenceStore sharedPreferences = PreferenceStore.getByName("dordevo_chart_indicator");

        sharedPreferences.putString2(key, value);
    }

    /**
     * A null list is ignored and leaves the stored list unchanged, while an empty list stores a
     * count of 0.
     */
    public static void writeStringList(Context context, String key, List<String> list) {
        if (list == null) {
            return;
        }
        SharedPreferences preferences = !Objects.nonNull(context) ? context.getSharedPreferences("dordevo_chart_indicator", Context.MODE_PRIVATE) : XMLParseInstrumentation.getSharedPreferences(context, "dordevo_chart_indicator", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // The count is what readStringList relies on; entries at or above the new size are not
        // removed.
        edit.putInt(key, list.size());
        for (int i = 0; i < list.size(); i++) {
            edit.remove(key + "_" + i);
            edit.putString(key + "_" + i, list.get(i));
        }
        // commit writes synchronously on the calling thread, so this call blocks until the file is
        // written.
        edit.commit();
    }
}
