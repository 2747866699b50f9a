package com.alibaba.fastjson.parser;

import java.lang.reflect.Type;

/**
 * fastjson's Map deserializer, tolerant of a string where the map belongs (a server's "" for an
 * empty object): the string is passed over and null is returned.
 */
public class VMapDeserializer extends MapDeserializer {
    private static final VMapDeserializer INSTANCE = new VMapDeserializer();

    public static VMapDeserializer getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        if (parser.lexer.token() == JSONToken.LITERAL_STRING) {
            parser.lexer.nextToken();
            return null;
        }
        return super.deserialze(parser, type, fieldName);
    }
}
