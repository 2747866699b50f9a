/*
 * Retrofit converter factory that serialises request bodies with fastjson's global SerializeConfig
 * and parses response bodies into Wrapper objects through ResponseBodyConverter.
 */
package com.draledor.network.converter;

import com.alibaba.fastjson.serializer.SerializeConfig;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.GsonFactory;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 基于 fastjson 的自定义 Converter.Factory
 */
public final class JsonConverterFactory extends Converter.Factory {

    private final SerializeConfig serializeConfig;

    private final Gson gson;

    private JsonConverterFactory(SerializeConfig serializeConfig) {
        this.serializeConfig = serializeConfig;
        this.gson = GsonFactory.getGson();
    }

    public static JsonConverterFactory create() {
        return new JsonConverterFactory(SerializeConfig.getGlobalInstance());
    }

    // 我们只关实现这两个，就可以把 JSON 和 实体类 互相转换了

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Both methods return a converter for every type without checking it, so Retrofit never
        // falls through to a factory added after this one.
        return new JsonRequestBodyConverter<>(serializeConfig);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The declared type is passed on, so fastjson can parse into it, generic arguments
        // included.
        return new ResponseBodyConverter<>(type);
    }
}
