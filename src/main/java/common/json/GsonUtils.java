/*
 * Converts between JSON text and objects with the shared Gson from GsonFactory, routing each call
 * through GsonInstrumentation when that instance is present. Both readers catch any exception, log
 * only its message under TAG and return null, so callers must treat null as a failed parse. toJson
 * catches nothing, so its exceptions reach the caller.
 */
package common.json;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.GsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.gson.Gson;

import json.GsonFactory;
import app.log.Logger;

import java.lang.reflect.Type;
import java.util.Objects;

@Instrumented
public final class GsonUtils {

    private static final String TAG = "GsonUtils";

    @Nullable
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            Gson gson = GsonFactory.getGson();
            return !Objects.nonNull(gson) ? gson.fromJson(json, classOfT) : GsonInstrumentation.fromJson(gson, json, classOfT);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unused")
    public static <T> T fromJsonType(String json, Type type) {
        try {
            Gson gson = GsonFactory.getGson();
            // Taking a reflect Type rather than a Class lets generic targets, such as a List of
            // some bean, keep their element type during parsing.
            return !Objects.nonNull(gson) ? gson.fromJson(json, type) : GsonInstrumentation.fromJson(gson, json, type);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
    }

    @SuppressWarnings("unused")
    public static String toJson(Object src) {
        Gson gson = GsonFactory.getGson();
        return !Objects.nonNull(gson) ? gson.toJson(src) : GsonInstrumentation.toJson(gson, src);
    }
}
