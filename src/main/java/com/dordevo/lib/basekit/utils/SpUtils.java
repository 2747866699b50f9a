/*
 * Wraps one SharedPreferences file, chosen by name and mode when the instance is built, and
 * forwards typed reads and writes to it. getDefault and getDefaultMode open a fixed built-in file
 * name; getByName and getByNameAndMode open the file the caller names. Every put method has a
 * two-argument form that saves asynchronously with apply. Its three-argument form takes a flag
 * that switches to a synchronous commit.
 */
package com.dordevo.lib.basekit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.lib.basekit.BaseApp;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * SharedPreferences 工具类
 * <p/>
 * 若要使用默认配置文件, 使用 {@link #getDefault()}
 */
@SuppressWarnings({"unused", "SameParameterValue"})
@SuppressLint("ApplySharedPref")
@Instrumented
public final class SpUtils {

    // Set once in the constructor; every getter and put method reads and writes this one
    // preferences object.
    private final SharedPreferences prefs;

    private SpUtils(String name, int mode) {
        // The context is always BaseApp's, so callers never pass one in.
        Context am = BaseApp.getContext();
        if (!Objects.nonNull(am)) {
            prefs = am.getSharedPreferences(name, mode);
        } else {
            prefs = XMLParseInstrumentation.getSharedPreferences(am, name, mode);
        }

    }

    /**
     * 获取默认的配置文件SharedPreferences
     * 模式为 MODE_PRIVATE
     */
    public static SpUtils getDefault() {
        return getDefaultMode(Context.MODE_PRIVATE);
    }

    /**
     * 以指定模式获取默认的配置文件SharedPreferences
     */
    public static SpUtils getDefaultMode(int mode) {
        // Default file name shared by getDefault and getDefaultMode. Changing it points both at a
        // different file and leaves stored values behind in the old one.
        return SpUtils.getByNameAndMode("ACP_UserTrack", mode);
    }

    public static SpUtils getByName(String name) {
        return new SpUtils(name, Context.MODE_PRIVATE);
    }

    public static SpUtils getByNameAndMode(String name, int mode) {
        return new SpUtils(name, mode);
    }


    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(@NonNull String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(@NonNull String key) {
        // A missing key reads as an empty string, not null.
        return getString(key, "");
    }

    public String getString(@NonNull String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public Set<String> getStringSet(@NonNull String key) {
        // A missing key reads as an immutable empty set.
        return getStringSet(key, Collections.<String>emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, Set<String> defValue) {
        return prefs.getStringSet(key, defValue);
    }

    /****************************    Put 系列方法        ***************************/

    public void putInt(@NonNull String key, int value) {
        // Each put call opens its own editor and saves one key, so storing several values means
        // several separate writes.
        putInt(key, value, false);
    }

    public void putInt(@NonNull String key, int value, boolean commitImmediate) {
        if (commitImmediate) {
            // commit writes synchronously and returns a success flag, which is dropped here. apply
            // queues the write and returns at once, and the new value is visible to reads
            // immediately.
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putLong(@NonNull String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(@NonNull String key, long value, boolean commitImmediate) {
        if (commitImmediate) {
            prefs.edit().putLong(key, value).commit();
        } else {
            prefs.edit().putLong(key, value).apply();
        }
    }

    public void putString(@NonNull String key, String value) {
        putString(key, value, false);
    }

    public void putString(@NonNull String key, String value, boolean commitImmediate) {
        if (commitImmediate) {
            prefs.edit().putString(key, value).commit();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }

    public void putStringSet(@NonNull String key, Set<String> value) {
        putStringSet(key, value, false);
    }

    public void putStringSet(@NonNull String key, Set<String> value, boolean commitImmediate) {
        if (commitImmediate) {
            prefs.edit().putStringSet(key, value).commit();
        } else {
            prefs.edit().putStringSet(key, value).apply();
        }
    }

    public void putBoolean(@NonNull String key, boolean value) {
        putBoolean(key, value, false);
    }

    public void putBoolean(@NonNull String key, boolean value, boolean commitImmediate) {
        if (commitImmediate) {
            prefs.edit().putBoolean(key, value).commit();
        } else {
            prefs.edit().putBoolean(key, value).apply();
        }
    }
}
