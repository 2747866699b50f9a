/*
 * Passes JSON strings straight to JsonParser: parseObject uses parseObjectWithDefaults and
 * parseList uses parseArray, with nothing added.
 */
package com.draledor.stock.tool;

import common.json.JsonParser;

import java.util.List;

/**
 * @deprecated 使用方法建议采用json.JsonParser 替代
 * */
@Deprecated
public class JsonParseUtil {
    public static <T> T parseObject(String jsonString, Class<T> tClass) {
        return JsonParser.parseObjectWithDefaults(jsonString, tClass);
    }

    public static <T> List<T> parseList(String jsonString, Class<T> tClass) {
        return JsonParser.parseArray(jsonString, tClass);
    }
}
