/*
 * Static fastjson helpers; initParserConfig should run before any parse so that fastjson uses
 * FastJsonParserConfig and knows the Kotlin Metadata class. Each parse method catches any
 * exception, prints its stack trace and returns null, while toJsonString returns an empty string
 * on failure.
 */
package app.json;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import kotlin.Metadata;

@Instrumented
public class JsonUtils2 {

    @SuppressWarnings("JavaReflectionMemberAccess")
    public static void initParserConfig() {
        //通过反射为 fastjson 的 TypeUtils 指定 kotlin Metadata 类
        try {
            // Writes the private static kotlin_metadata field of TypeUtils by reflection. If the
            // field is absent or inaccessible, the exception is ignored and the parser config
            // below is still installed.
            Field field = TypeUtils.class.getDeclaredField("kotlin_metadata");
            field.setAccessible(true);
            field.set(null, Metadata.class);
        } catch (NoSuchFieldException | IllegalAccessException e) {

        }
        // Replacing the global config affects every JSON.parse call that does not pass its own
        // config, including the calls in this class.
        ParserConfig.global = FastJsonParserConfig.getInstance();
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static JSONObject parseObject(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    public static <T> T parseBean(String text, Class<T> clazz) {
        try {
            // InitStringFieldAsEmpty makes String fields missing from the text come back as ""
            // instead of null.
            return JSON.parseObject(text, clazz, Feature.InitStringFieldAsEmpty);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <K,V> Map<K, V> parseMap(String text, Class<K> k, Class<V> v) {
        try {
            // The class arguments given to TypeReference fill K and V, so parseMap(text,
            // String.class, Integer.class) converts each value to Integer instead of leaving
            // fastjson's default types.
            return JSON.parseObject(text, new TypeReference<Map<K, V>>(k, v) {
            });
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @NonNull
    public static String toJsonString(Object object) {
        try {
            return FastJsonInstrumentation.toJSONString(object);
        } catch (Exception e) {
            return "";
        }
    }

}
