/*
 * Supplies the SerializationService that ARouter finds at this path for converting objects to and
 * from JSON. json2Object and object2Json pass straight to JsonParser.
 */
package com.dordevo.router.redirect.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import common.json.JsonParser
import java.lang.reflect.Type

@Route(path = "/router/serializationService")
class SerializationServiceImpl : SerializationService {
    override fun init(context: Context?) {
    }

    override fun <T : Any?> json2Object(text: String?, clazz: Class<T>?): T? {
        return JsonParser.parseObjectWithDefaults(text, clazz)
    }

    override fun object2Json(instance: Any?): String {
        return JsonParser.toJsonString(instance)
    }

    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T? {
        return try {
            // InitStringFieldAsEmpty makes string fields start as empty strings, and any parse
            // error is printed and gives null.
            JSON.parseObject(input, clazz, Feature.InitStringFieldAsEmpty)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
