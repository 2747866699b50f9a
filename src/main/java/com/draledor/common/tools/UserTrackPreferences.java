/*
 * Reads and writes typed values in SharedPreferences, defaulting to the file ACP_UserTrack. The
 * static helpers take a Context and open the file on each call. getInstance instead caches one
 * instance per file name, built from the application context, for getValue and putValue. Every
 * typed method dispatches on the simple class name of the value passed in, so only Integer,
 * Boolean, String, Float and Long are handled. Other types are skipped on write and returned as
 * given on read. Lists are stored as a count under the tag plus one string per index.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.context.AcpApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Instrumented
@Deprecated
public class UserTrackPreferences {
    /**
     * The file for this instance, chosen once in the constructor.
     */
    private SharedPreferences prefs;
    /**
     * Cache keyed by file name. It is only touched inside the synchronized getInstance.
     */
    private static SimpleArrayMap<String, UserTrackPreferences> instances = new SimpleArrayMap<>();

    private UserTrackPreferences(String name) {
        Context context = AcpApplication.getInstance();
        if(!Objects.nonNull(context)){
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            prefs = XMLParseInstrumentation.getSharedPreferences(context,name, Context.MODE_PRIVATE);
        }
    }

    public static boolean containsDefaultKey(Context context, String key){
        return containsKey(context, "ACP_UserTrack", key);
    }
    public static boolean containsKey(Context context, String name, String key){
        SharedPreferences prefs;
        if(!Objects.nonNull(context)){
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        } else {
            prefs = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.getSharedPreferences(context,name, Context.MODE_PRIVATE);
        }

        return prefs.contains(key);
    }
    public static <T> T getTrackValue(Context context, String key, T v){
        // v must be non-null, since getClass on null throws. Its runtime type picks the getter, so
        // a default of 5 reads an int. If the key holds a different type, SharedPreferences throws
        // ClassCastException, which is not caught here, unlike getValue.
        String typeName = v.getClass().getSimpleName();
        SharedPreferences prefs;
        if(!Objects.nonNull(context)){
            prefs = context.getSharedPreferences("ACP_UserTrack", Context.MODE_PRIVATE);
        } else {
            prefs = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.getSharedPreferences(context,"ACP_UserTrack", Context.MODE_PRIVATE);
        }

        if ("Integer".equals(typeName)) {
            return (T) Integer.valueOf(prefs.getInt(key, (Integer) v));
        } else if ("Boolean".equals(typeName)) {
            return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) v));
        } else if ("String".equals(typeName)) {
            return (T) prefs.getString(key, (String) v);
        } else if ("Float".equals(typeName)) {
            return (T) Float.valueOf(prefs.getFloat(key, (Float) v));
        } else if ("Long".equals(typeName)) {
            return (T) Long.valueOf(prefs.getLong(key, (Long) v));
        } else {
            // Unsupported types return the default without reading the file.
            return v;
        }
    }

    public static UserTrackPreferences getDefault() {
        return getInstance("");
    }

    public static synchronized UserTrackPreferences getInstance(String name) {
        // A null or empty name maps to ACP_UserTrack, so getDefault and
        // getInstance("ACP_UserTrack") return the same object.
        if (TextUtils.isEmpty(name)) {
            name = "ACP_UserTrack";
        }
        UserTrackPreferences pref = instances.get(name);
        if (pref == null) {
            pref = new UserTrackPreferences(name);
            instances.put(name, pref);
        }
        return pref;
    }
    public static List<String> getStringList(Context context, String tag, List<String> defaultValue) {

        SharedPreferences preferences;
        if(!Objects.nonNull(context)){
            preferences = context.getSharedPreferences("ACP_UserTrack", Context.MODE_PRIVATE);
        } else {
            preferences = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.getSharedPreferences(context,"ACP_UserTrack", Context.MODE_PRIVATE);
        }

        List<String> values = new ArrayList<>();
        values.clear();
        // The count is 0 when the tag is absent. A count of 2 under "recent" reads recent_0 and
        // recent_1, and a missing entry adds null.
        int size = preferences.getInt(tag, 0);
        for (int i = 0; i < size; i++) {
            values.add(preferences.getString(tag + "_" + i, null));
        }
        // An empty result returns the caller's defaultValue object itself, not a new list.
        return values.size() == 0 ? defaultValue : values;
    }
    public static <T> void putValueCommit(Context context, String key, T v){
        String typeName = v.getClass().getSimpleName();
        SharedPreferences prefs;
        if(!Objects.nonNull(context)){
            prefs = context.getSharedPreferences("ACP_UserTrack", Context.MODE_PRIVATE);
        } else {
            prefs = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.getSharedPreferences(context,"ACP_UserTrack", Context.MODE_PRIVATE);
        }

        // commit writes synchronously on the calling thread. For unsupported types nothing is put,
        // but commit still runs.
        SharedPreferences.Editor editor = prefs.edit();
        if ("Integer".equals(typeName)) {
            editor.putInt(key, (Integer) v);
        } else if ("Boolean".equals(typeName)) {
            editor.putBoolean(key, (Boolean) v);
        } else if ("String".equals(typeName)) {
            editor.putString(key, (String) v);
        } else if ("Float".equals(typeName)) {
            editor.putFloat(key, (Float) v);
        } else if ("Long".equals(typeName)) {
            editor.putLong(key, (Long) v);
        }
        editor.commit();
    }

    public static void putStringList(Context context, String tag, List<String> datas) {
        // A null list leaves the stored data untouched.
        if (datas == null) {
            return;
        }
        SharedPreferences preferences;
        if(!Objects.nonNull(context)){
            preferences = context.getSharedPreferences("ACP_UserTrack", Context.MODE_PRIVATE);
        } else {
            preferences = com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation.getSharedPreferences(context,"ACP_UserTrack", Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = preferences.edit();
        // Entries past the new size are not deleted. Storing 3 items after 5 leaves tag_3 and
        // tag_4 in the file, but reads stop at the count of 3.
        editor.putInt(tag, datas.size());
        for (int i = 0; i < datas.size(); i++) {
            editor.remove(tag + "_" + i);
            editor.putString(tag + "_" + i, datas.get(i));
        }
        editor.commit();
    }

    public <T> T getValue(String key, T v) {
        String typeName = v.getClass().getSimpleName();
        // Errors such as a stored value of another type are printed, and the default is returned.
        try {
            if ("Integer".equals(typeName)) {
                return (T) Integer.valueOf(prefs.getInt(key, (Integer) v));
            } else if ("Boolean".equals(typeName)) {
                return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) v));
            } else if ("String".equals(typeName)) {
                return (T) prefs.getString(key, (String) v);
            } else if ("Float".equals(typeName)) {
                return (T) Float.valueOf(prefs.getFloat(key, (Float) v));
            } else if ("Long".equals(typeName)) {
                return (T) Long.valueOf(prefs.getLong(key, (Long) v));
            } else {
                return v;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public <T> void putValue(String key, T v) {
        String typeName = v.getClass().getSimpleName();

        SharedPreferences.Editor editor = prefs.edit();
        if ("Integer".equals(typeName)) {
            editor.putInt(key, (Integer) v);
        } else if ("Boolean".equals(typeName)) {
            editor.putBoolean(key, (Boolean) v);
        } else if ("String".equals(typeName)) {
            editor.putString(key, (String) v);
        } else if ("Float".equals(typeName)) {
            editor.putFloat(key, (Float) v);
        } else if ("Long".equals(typeName)) {
            editor.putLong(key, (Long) v);
        }
        // apply queues the write in the background, unlike the static putValueCommit, which uses
        // commit.
        editor.apply();
    }
}
