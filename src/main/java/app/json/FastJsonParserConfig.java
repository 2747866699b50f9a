/*
 * Customizes fastjson parsing. The constructor maps Map and HashMap targets to VMapDeserializer,
 * and createFieldDeserializer sends list-like fields to VListTypeFieldDeserializer while every
 * other field gets fastjson's default. One shared instance is exposed, and
 * JsonUtils2.initParserConfig installs it as the global config.
 */
package app.json;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.VListTypeFieldDeserializer;
import com.alibaba.fastjson.parser.VMapDeserializer;
import com.alibaba.fastjson.parser.deserializer.FieldDeserializer;
import com.alibaba.fastjson.util.FieldInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FastJsonParserConfig extends ParserConfig {

    private final static ParserConfig instance = new FastJsonParserConfig();

    private FastJsonParserConfig() {
        putDeserializer(Map.class, VMapDeserializer.getInstance());
        putDeserializer(HashMap.class, VMapDeserializer.getInstance());
    }

    public static ParserConfig getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    @Override
    public FieldDeserializer createFieldDeserializer(ParserConfig mapping, Class<?> clazz, FieldInfo fieldInfo) {
        Class<?> fieldClass = fieldInfo.fieldClass;

        // Only the exact List and ArrayList classes and arrays of objects qualify: a String[]
        // field takes the custom path, while an int[] or LinkedList field falls through to super.
        if (fieldClass == List.class || fieldClass == ArrayList.class || (fieldClass.isArray() && !fieldClass.getComponentType().isPrimitive())) {
            return new VListTypeFieldDeserializer(mapping, clazz, fieldInfo);
        }

        return super.createFieldDeserializer(mapping, clazz, fieldInfo);
    }

}
