/*
 * Wraps fastjson parsing so callers get null instead of an exception for malformed or mismatched
 * input. Most methods print the stack trace first, but parseSet returns null silently, and
 * toJsonString, which serializes through FastJsonInstrumentation, returns an empty string on
 * failure.
 */
package common.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;

import java.util.List;
import java.util.Map;
import java.util.Set;

@Instrumented
public class JsonParser {
	
	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param json
	 * @return JSONObject
	 */
	public static JSONObject parseObject(String json) {
        try{
            return JSON.parseObject(json);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

	public static <T> T parseObject(String json, Class<T> clazz) {
        try{
            return JSON.parseObject(json, clazz);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}

	public static <T> T parseObjectWithDefaults(String json, Class<T> clazz) {
        try{
            // Feature.InitStringFieldAsEmpty makes fastjson initialise String fields to an empty
            // string rather than null, so fields absent from the JSON read as empty.
            return JSON.parseObject(json, clazz, Feature.InitStringFieldAsEmpty);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}

	public static <K> Set<K> parseSet(String json, final Class<K> clazz) {
		try{
			// The anonymous TypeReference subclass, given the element class, carries the full
			// generic Set type at runtime so each element is built as that class.
			return JSON.parseObject(json, new TypeReference<Set<K>>(clazz) {});
		}catch (Exception e){
			return null;
		}
	}

    @SuppressWarnings("unused")
	public static <K, V> Map<K, V> parseMap(String json, Class<K> keyClazz, Class<V> valueClazz) {
        try{
            // Both key and value classes are bound into the TypeReference the same way, so keys
            // and values are converted to those types.
            return JSON.parseObject(json, new TypeReference<Map<K, V>>(keyClazz, valueClazz) {});
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
	}

	@SuppressWarnings("unused")
	public static String toJsonString(Object obj) {
		try {
			return FastJsonInstrumentation.toJSONString(obj);
		} catch (Exception e) {
			return "";
		}
	}
}
