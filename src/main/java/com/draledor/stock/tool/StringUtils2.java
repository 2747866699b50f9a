/*
 * Reads and writes floats, strings and string maps in the private SharedPreferences file
 * "ACP_UserTrack". A map is stored as a JSON array text holding one object of key-value pairs, and
 * reading merges every object in the array back into one HashMap. Each write is committed
 * synchronously on the calling thread.
 */
package com.draledor.stock.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类I 描述 ：String缓存 工具类
 */
@Deprecated
@Instrumented
public class StringUtils2 {

    public static float getFloatValue(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        // Returns 0.0f when the key has never been written.
        return prefs.getFloat(key, 0.0f);
    }

    public static Map<String, String> getMapValue(Context context, String key) {
        Map<String, String> hashMap = new HashMap<String, String>();
        // A missing key gives "", which JSONArray rejects. The catch then returns an empty map.
        String result = getPrefs(context).getString(key, "");
        try {
            JSONArray jsonArray = new JSONArray(result.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);

                JSONArray names = json.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        // Keys of all objects go into one map, so a key repeated in a later object
                        // overwrites the earlier value. A parse error part-way through returns the
                        // entries read up to that point.
                        hashMap.put(name, json.getString(name));
                    }
                }
            }
        } catch (JSONException e) {
        }
        return hashMap;
    }

    public static SharedPreferences getPrefs(Context context) {
        if (!Objects.nonNull(context)) {
            return context.getSharedPreferences("ACP_UserTrack",
                    Context.MODE_PRIVATE);
        } else {
            // A non-null context opens the file through
            // XMLParseInstrumentation.getSharedPreferences, with the same file name and mode as a
            // plain call.
            return XMLParseInstrumentation.getSharedPreferences(context, "ACP_UserTrack",
                    Context.MODE_PRIVATE);
        }
    }

    public static void putMapValue(Context context, String key,
                                   Map<String, String> hashMap) {
        // All entries go into one JSONObject inside a one-element array, so {a=1} is stored as
        // [{"a":"1"}]. This replaces the whole previous value under the key. An entry that
        // JSONObject rejects is skipped and the rest are still saved.
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        JSONObject jObject = new JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            try {
                jObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
            }
        }
        jsonArray.put(jObject);
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, JSONArrayInstrumentation.toString(jsonArray));
        // commit() writes to disk before returning. Its boolean result is not checked.
        edit.commit();
    }

    public static void putFloatValue(Context context, String key, float value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putFloat(key, value);
        edit.commit();
    }

    public static void putStringValue(Context context, String key, String value) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putString(key, value);
        edit.commit();
    }
}
