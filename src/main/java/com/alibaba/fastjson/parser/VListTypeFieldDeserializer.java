package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.util.FieldInfo;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * fastjson's list and array field deserializer, tolerant of a string where the list belongs (a
 * server's "" for an empty list): the string is passed over and the field keeps its value.
 */
public class VListTypeFieldDeserializer extends ListTypeFieldDeserializer {

    public VListTypeFieldDeserializer(ParserConfig mapping, Class<?> clazz, FieldInfo fieldInfo) {
        super(mapping, clazz, fieldInfo);
    }

    @Override
    public void parseField(DefaultJSONParser parser, Object object, Type objectType, Map<String, Object> fieldValues) {
        if (parser.lexer.token() == JSONToken.LITERAL_STRING) {
            parser.lexer.nextToken();
            return;
        }
        super.parseField(parser, object, objectType, fieldValues);
    }
}
