/*
 * Wraps one Android SharedPreferences file per name and hands out cached wrappers through
 * getOrCreate and its shortcuts getDefault, getDefaultWithMode and getByName. The static map is
 * filled lazily under the class lock, so each name maps to a single wrapper for the life of the
 * process. Every put or remove opens its own editor and ends with commit() when isSync is true or
 * apply() otherwise; the methods ending in 2 always take the apply() path. The getters pass
 * straight through to SharedPreferences with fixed fallbacks of false, -1, "" or an empty set.
 */
package com.dordevo.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.base.app.BaseApp;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * <pre>
 *   基于Android Preferences的深层封装
 *   通过合理封装，使得用起来更容易。
 *   3个功能改变：
 *     1.1 能复用SharedPreferences实例，减少耗时
 *     1.2 隐藏了异步/同步保存时各自需要一个save参数的问题
 *     1.3 提供默认比较合理的默认值
 * </pre>
 */
@Instrumented
@SuppressLint("ApplySharedPref")
public final class PreferenceStore {
    // 返回的PreferenceStore实例的哈希表
    private static SimpleArrayMap<String, PreferenceStore> instances = new SimpleArrayMap<>();

    /**
     * Shared by every read and write on this wrapper; each wrapper owns the preferences file for
     * one name.
     */
    @NonNull
    private final SharedPreferences prefs;

    /**
     * 获取PreferenceStore的实例方法
     *
     * @param storeName xml名字
     * @param mode      文件权限
     */
    private PreferenceStore(@NonNull String storeName, int mode) {
        Context appContext = BaseApp.getContext();
        // When the application context is present, the preferences are obtained through
        // XMLParseInstrumentation rather than directly from the context.
        this.prefs = Objects.nonNull(appContext) ? XMLParseInstrumentation.getSharedPreferences(appContext, storeName, mode) : appContext.getSharedPreferences(storeName, mode);
    }

    /**
     * 获取通用存储区的实例
     */
    public static PreferenceStore getDefault() {
        return getDefaultWithMode(Context.MODE_PRIVATE);
    }

    /**
     * 获取通用的私有存储区，权限可自由修改
     */
    public static PreferenceStore getDefaultWithMode(int mode) {
        // The general store is the file named ACP_UserTrack, the same file getOrCreate falls back
        // to for an empty name.
        return getOrCreate("ACP_UserTrack", mode);
    }

    /**
     * 获取自定义的PreferenceStore
     *
     * @param name pref名字
     * @return PreferenceStore实例
     */
    public static PreferenceStore getByName(String name) {
        return getOrCreate(name, Context.MODE_PRIVATE);
    }

    /**
     * 根据不同权限和名字获取实例，如果没有就新建
     *
     * @param name pref名字
     * @param mode 权限
     * @return PreferenceStore实例
     */
    public static synchronized PreferenceStore getOrCreate(String name, int mode) {
        // A null or empty name falls back to the general store, so getOrCreate("", m) and
        // getDefault() return the same wrapper.
        if (TextUtils.isEmpty(name)) {
            name = "ACP_UserTrack";
        }
        // The cache is keyed by name only, so the mode only matters on the first call for a name.
        // For example, getOrCreate("a", MODE_PRIVATE) followed by getOrCreate("a", otherMode)
        // returns the first wrapper unchanged.
        PreferenceStore prefs = instances.get(name);
        if (prefs == null) {
            prefs = new PreferenceStore(name, mode);
            instances.put(name, prefs);
        }
        return prefs;
    }

    /**
     * 保存一个long，同步 或 异步
     *
     * @param key    key
     * @param value  long值
     * @param isSync 是否同步
     */
    public void putLongSync(@NonNull String key, long value, boolean isSync) {
        // commit() writes to disk on the calling thread and blocks until it finishes. apply()
        // updates the in-memory copy at once and writes in the background, so a read right after
        // either call already sees the new value.
        if (isSync) {
            prefs
                    .edit()
                    .putLong(key, value)
                    .commit();
        } else {
            prefs
                    .edit()
                    .putLong(key, value)
                    .apply();
        }
    }

    /**
     * 保存 字符串，异步
     *
     * @param key   key
     * @param value 值
     */
    public void putString2(@NonNull String key, String value) {
        putStringSync(key, value, false);
    }

    /**
     * 保存字符串，同步 或 异步
     *
     * @param key    key
     * @param value  值
     * @param isSync 是否同步
     */
    public void putStringSync(@NonNull String key, String value, boolean isSync) {
        if (isSync) {
            prefs
                    .edit()
                    .putString(key, value)
                    .commit();
        } else {
            prefs
                    .edit()
                    .putString(key, value)
                    .apply();
        }
    }

    /**
     * 保存字符串集，异步
     *
     * @param key   key
     * @param value 值
     */
    public void putStringSet2(@NonNull String key, Set<String> value) {
        putStringSetSync(key, value, false);
    }

    /**
     * 保存字符串集，同步 或 异步
     *
     * @param key    key
     * @param value  值
     * @param isSync 是否同步
     */
    public void putStringSetSync(@NonNull String key, Set<String> value, boolean isSync) {
        if (isSync) {
            prefs
                    .edit()
                    .putStringSet(key, value)
                    .commit();
        } else {
            prefs
                    .edit()
                    .putStringSet(key, value)
                    .apply();
        }
    }

    /**
     * 保存一个boolean，异步
     *
     * @param key   key
     * @param value boolean值
     */
    public void putBoolean2(@NonNull String key, boolean value) {
        putBooleanSync(key, value, false);
    }

    /**
     * 保存一个boolean，同步 或 异步
     *
     * @param key    key
     * @param value  boolean值
     * @param isSync 是否同步
     */
    public void putBooleanSync(@NonNull String key, boolean value, boolean isSync) {
        if (isSync) {
            prefs
                    .edit()
                    .putBoolean(key, value)
                    .commit();
        } else {
            prefs
                    .edit()
                    .putBoolean(key, value)
                    .apply();
        }
    }

    /**
     * 移除一个key-value，异步
     *
     * @param key key
     */
    public void remove2(@NonNull String key) {
        removeSync(key, false);
    }

    /**
     * 移除一个key-value，同步 或 异步
     *
     * @param key    key
     * @param isSync 是否同步
     */
    public void removeSync(@NonNull String key, boolean isSync) {
        if (isSync) {
            prefs
                    .edit()
                    .remove(key)
                    .commit();
        } else {
            prefs
                    .edit()
                    .remove(key)
                    .apply();
        }
    }

    /**
     * 移除所有值，异步
     */
    public void clear2() {
        clearSync(false);
    }

    /**
     * 移除所有值，同步 或 异步
     *
     * @param isSync 是否同步
     */
    public void clearSync(boolean isSync) {
        if (isSync) {
            prefs
                    .edit()
                    .clear()
                    .commit();
        } else {
            prefs
                    .edit()
                    .clear()
                    .apply();
        }
    }

    //*********** 以下部分照搬原生SharedPreferences方法
    public boolean contains(@NonNull String key) {
        return prefs.contains(key);
    }

    /**
     * Returns a fresh editor on the same file, for grouping several changes into one commit or
     * apply; the put methods here each write separately.
     */
    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    /**
     * Per the SharedPreferences contract, reading a key that was stored as a different type throws
     * ClassCastException instead of returning the fallback.
     */
    public boolean getBoolean(@NonNull String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(@NonNull String key, boolean fallback) {
        return prefs.getBoolean(key, fallback);
    }

    public float getFloat(@NonNull String key) {
        // A stored -1 cannot be told apart from a missing key through this overload; use
        // contains() when that difference matters.
        return getFloat(key, -1);
    }

    public float getFloat(@NonNull String key, float fallback) {
        return prefs.getFloat(key, fallback);
    }

    public int getInt(@NonNull String key) {
        return getInt(key, -1);
    }

    public int getInt(@NonNull String key, int fallback) {
        return prefs.getInt(key, fallback);
    }

    public long getLong(@NonNull String key) {
        return getLong(key, -1);
    }

    public long getLong(@NonNull String key, long fallback) {
        return prefs.getLong(key, fallback);
    }

    public String getString(@NonNull String key) {
        return getString(key, "");
    }

    public String getString(@NonNull String key, String fallback) {
        return prefs.getString(key, fallback);
    }

    public Set<String> getStringSet(@NonNull String key) {
        // The fallback from Collections.emptySet() is immutable, and per the SharedPreferences
        // contract a stored set that is returned must not be modified either.
        return getStringSet(key, Collections.emptySet());
    }

    public Set<String> getStringSet(@NonNull String key, Set<String> fallback) {
        return prefs.getStringSet(key, fallback);
    }

    //*********** 以下为put接口
    public void putFloat2(@NonNull String key, float value) {
        putFloatSync(key, value, false);
    }

    public void putFloatSync(@NonNull String key, float value, boolean isSync) {
        if (isSync) {
            prefs.edit().putFloat(key, value).commit();
        } else {
            prefs.edit().putFloat(key, value).apply();
        }
    }

    public void putInt2(@NonNull String key, int value) {
        putIntSync(key, value, false);
    }

    public void putIntSync(@NonNull String key, int value, boolean isSync) {
        if (isSync) {
            prefs.edit().putInt(key, value).commit();
        } else {
            prefs.edit().putInt(key, value).apply();
        }
    }

    public void putLong2(@NonNull String key, long value) {
        putLongSync(key, value, false);
    }
}
