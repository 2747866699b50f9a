/*
 * Static helpers over SharedPreferences: nearly every read and write targets ACP_UserTrack through
 * XMLParseInstrumentation.getSharedPreferences, while readJson reads the addstock file via
 * getAddStockPrefs. Methods ending in Async queue writes with apply and return nothing; methods
 * ending in Commit, plus saveValue and removePref, write with commit and return its result. Lists
 * and maps are Java-serialized, Base64-encoded and stored as strings through writeSerializable and
 * saveStringCommit, then read back by readSerializable via getStringPref, so both ends share file
 * and key. Overloads without a Context use AppConfig.appContext.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.welvilio.sdk.agent.engine.external.GsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.google.gson.Gson;

import app.quotes.AppConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 基于 SharedPreferences 的读写工具，默认使用 "ACP_UserTrack" 文件
 */
@Deprecated
@Instrumented
public class SettingsStore {


    /**
     * Commits through the app-wide context; returns false for a key that StringUtils.isNotEmpty
     * rejects.
     */
    public static boolean saveStringDefault(String key,String value) {
        return saveStringCommit(AppConfig.appContext,key,value);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so no
     * success flag exists; a null context or empty key is ignored.
     */
    public static void saveIntAsync(Context context, String key, int value) {
        if (context == null || TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = getUserTrackEditor(context);
        editor.putInt(key, value).apply();
    }

    public static void saveLongAsync(Context context, String key, long value) {
        if (context == null || TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = getUserTrackEditor(context);
        editor.putLong(key, value).apply();
    }

    public static void saveStringAsync(Context context, String key, String value) {
        if (context == null || TextUtils.isEmpty(key)) return;
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // A null value passed to putString removes the key, per the SharedPreferences editor
        // contract.
        editor.putString(key, value);
        editor.apply();
    }

    public static void saveBooleanAsync(Context context, String key, boolean value) {
        if (context == null || TextUtils.isEmpty(key)) return;
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Object readSerializable(Context context, String key) throws IOException, ClassNotFoundException {
        // getStringPref gives an empty string for a missing key and null for a rejected context or
        // key; both end here as null.
        String base64Str = getStringPref(context, key);
        if (TextUtils.isEmpty(base64Str)) {
            return null;
        }
        // Decodes with the same Base64.DEFAULT flag writeSerializable encodes with; bad text
        // throws IllegalArgumentException, and a stream or class that cannot be read surfaces as
        // the declared IOException or ClassNotFoundException.
        byte[] base64Bytes = Base64.decode(base64Str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object result = ois.readObject();
        bais.close();
        ois.close();
        return result;
    }

    /**
     * 获取名为"addstock"的 SharedPreferences，并从中移除名为"conutry_list1"的元素
     */
    private static SharedPreferences getAddStockPrefs(Context context) {
        SharedPreferences sharedPreferences;
        if (!Objects.nonNull(context)) {
            sharedPreferences = context.getSharedPreferences("addstock", Context.MODE_PRIVATE);
        }else{
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "addstock", Context.MODE_PRIVATE);
        }

        // 在获取SharedPreferences时，直接移除特定元素
        if (sharedPreferences.contains("conutry_list1")) {
            // The check runs on every call; apply changes the in-memory copy at once, so the
            // instance returned below no longer holds the key even before the disk write finishes.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("conutry_list1");
            editor.apply();
        }

        return sharedPreferences;
    }

    /**
     * Returns a fresh editor each call; nothing is stored until the caller applies or commits it.
     */
    private static SharedPreferences.Editor getUserTrackEditor(Context context) {
        SharedPreferences sharedPreferences;
        if (!Objects.nonNull(context)) {
            sharedPreferences = context.getSharedPreferences("ACP_UserTrack", Context.MODE_PRIVATE);
        }else{
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        }

        return sharedPreferences.edit();
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <E> List<E> readList(String key) {
        try {
            // The cast to List is checked at runtime, so a stored non-List throws
            // ClassCastException here and the method returns null; the element type E is not
            // checked and fails only where the caller uses an element.
            return (List<E>) readSerializable(AppConfig.appContext, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <K, V> Map<K, V> readMap(String key) {
        try {
            // Same runtime check as readList but against Map; key and value types stay unchecked.
            return (Map<K, V>) readSerializable(AppConfig.appContext, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T readJson(Context context, String key, Class<?> classOfT) {
        try {
            // Reads from the addstock file, not ACP_UserTrack, so values written by this class's
            // save methods are not visible here.
            SharedPreferences sharedPreferences = getAddStockPrefs(context);

            String strJson = sharedPreferences.getString(key, null);
            if (strJson != null) {
                // A Gson parse error is caught below and gives null, the same result as a missing
                // key.
                return GsonInstrumentation.fromJson(new Gson(), strJson, classOfT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getIntPref(Context context, String key, int def) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return def;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        // def covers an absent key; a key stored as another type makes getInt throw
        // ClassCastException, which is not caught here.
        return sharedPreferences.getInt(key, def);
    }

    public static long getLongPref(Context context, String key, long def) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return 0;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, def);
    }

    public static String getStringPref(Context context, String key) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return null;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        // A missing key gives an empty string rather than null, so callers such as
        // readSerializable test with TextUtils.isEmpty.
        return sharedPreferences.getString(key, "");
    }

    public static String getStringPrefOrDefault(Context context, String key, String def) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return null;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, def);
    }

    public static String getStringDefault(String key) {
        // Reads ACP_UserTrack through AppConfig.appContext, with the same empty-string result for
        // missing keys.
        return getStringPref(AppConfig.appContext, key);
    }


    public static boolean getBooleanPref(Context context, String key, boolean def) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return false;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, def);
    }

    public static long getLongPrefWithDefault(Context context, String key, long def) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return 0;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        // Reads the same file and key as getLongPref and behaves the same way.
        return sharedPreferences.getLong(key, def);
    }

    @SuppressWarnings("deprecation")
    public static void writeSerializable(Context context, String key, Object list) throws IOException {
        // A null object stores nothing and leaves any earlier value under the key untouched.
        if (list == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        // The object graph must be Serializable, otherwise writeObject throws
        // NotSerializableException, an IOException passed to the caller.
        oos.writeObject(list);
        // Base64.DEFAULT inserts line breaks, which the decode in readSerializable with the same
        // flag accepts.
        String base64Str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        // Shares the key check and ACP_UserTrack file with other string values; its boolean result
        // is not returned.
        saveStringCommit(context, key, base64Str);
    }

    public static void saveList(String key, List<?> list) {
        // Serialization exceptions are printed and swallowed, so a caller gets no signal that the
        // save did not happen.
        try {
            writeSerializable(AppConfig.appContext, key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <K, V> void saveMap(String key, Map<K, V> map) {
        try {
            // Same as saveList; a null map stores nothing.
            writeSerializable(AppConfig.appContext, key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean removePref(Context context, String key) {
        // Only null is rejected, so an empty key still reaches remove; commit writes synchronously
        // and reports success.
        if (context == null || key == null) {
            return false;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        return sharedPreferences.edit().remove(key).commit();
    }

    public static <T> boolean saveValue(String key, T value) {
        SharedPreferences sharedPreferences;
        if (!Objects.nonNull(AppConfig.appContext)) {
            sharedPreferences = AppConfig.appContext.getSharedPreferences("ACP_UserTrack", Context.MODE_PRIVATE);
        }else{
            sharedPreferences = XMLParseInstrumentation.getSharedPreferences(AppConfig.appContext, "ACP_UserTrack", Context.MODE_PRIVATE);
        }

        // The put method follows the runtime type; any other type, such as Double, or a null value
        // adds nothing, yet commit still runs and its result is returned.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        return editor.commit();
    }

    public static boolean saveIntCommit(Context context, String key, int value) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return false;
        }
        // commit blocks the calling thread until the file is written and returns false if the
        // write does not succeed.
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static boolean saveLongCommit(Context context, String key, long value) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return false;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean saveStringCommit(Context context, String key, String value) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return false;
        }
        // saveStringDefault and writeSerializable both go through here, so every Base64-stored
        // list and map passes this key check.
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }


    public static boolean saveBooleanCommit(Context context, String key, boolean value) {
        if (context == null || !StringUtils.isNotEmpty(key)) {
            return false;
        }
        SharedPreferences sharedPreferences = XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
