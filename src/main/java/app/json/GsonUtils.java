/*
 * Thin entry points for Gson work that use the shared GsonConfig instance and route each call
 * through GsonInstrumentation. Both parse methods catch every exception, log its message and
 * return null, so a null result can mean either a JSON null or a failed parse. toJson has no
 * catch, so serialization errors reach the caller.
 */
package app.json;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.GsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.gson.Gson;
import app.log.Logger;

import java.lang.reflect.Type;
import java.util.Objects;

@Instrumented
public final class GsonUtils {

    @Nullable
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            Gson gson = GsonConfig.getGson();
            if (Objects.nonNull(gson)) {
                return GsonInstrumentation.fromJson(gson,json,classOfT);
            }
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Logger.error("GsonUtils", e.getMessage());
            return null;
        }
    }

    /**
     * Takes a Type instead of a Class so that generic targets, such as a list type from a
     * TypeToken, keep their element type.
     */
    public static <T> T fromJsonType(String json, Type typeOfT) {
        try {
            Gson gson = GsonConfig.getGson();
            if (Objects.nonNull(gson)) {
                return GsonInstrumentation.fromJson(gson,json,typeOfT);
            }
            return gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            Logger.error("GsonUtils", e.getMessage());
            return null;
        }
    }

    public static String toJson(Object src) {
        Gson gson = GsonConfig.getGson();
        if (Objects.nonNull(gson)) {
            return GsonInstrumentation.toJson(gson, src);
        }
        return gson.toJson(src);
    }

}
