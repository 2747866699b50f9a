/*
 * Turns a response body into a Wrapper holding both the fastjson-parsed object and the raw text,
 * then fills a missing Rs payload with an empty value.
 */
package com.draledor.network.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dordevo.lib.basekit.utils.TypeUtils2;
import com.draledor.common.domain.Rs;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;

import app.log.Logger;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ResponseBodyConverter<T> implements Converter<ResponseBody, Wrapper<T>> {

    private Type type;

    public ResponseBodyConverter(Type type) {
        this.type = type;
    }

    /**
     * When an Rs result has null data and the declared type is generic, its first type argument
     * picks the replacement. Rs<User> gets new User() from the no-arg constructor, and
     * Rs<List<Item>> gets an immutable empty list. Any other argument leaves data null, as does an
     * instantiation failure, which is logged.
     */
    private void fillEmptyData(Object data) {
        if (data instanceof Rs && ((Rs) data).getData() == null
                && type instanceof ParameterizedType) {
            try {
                Type argType = ((ParameterizedType) type).getActualTypeArguments()[0];
                Object empty = null;
                if (argType instanceof Class) { // 实现类
                    empty = ((Class) argType).newInstance();
                } else if (TypeUtils2.isListType(argType)) { // 列表接口
                    empty = Collections.emptyList();
                }
                ((Rs) data).setData(empty);
            } catch (IllegalAccessException | InstantiationException e) {
                Logger.error("RespBodyConverter", e.getMessage());
            }
        }
    }

    @Override
    public Wrapper<T> convert(ResponseBody responseBody) throws IOException {
        try {
            String body = responseBody.string();
            Object content = JSON.parseObject(body, type, Feature.InitStringFieldAsEmpty);
            fillEmptyData(content);
            return new Wrapper<>((T) content, body);
        } finally {
            // The body is closed even when reading or parsing throws, and the exception still
            // reaches Retrofit.
            responseBody.close();
        }
    }
}
