/*
 * Lets fastjson parse EntrustOrderNewBean values by handing them to the kotlinx serializer.
 * fastjson reads the object, turns it back into a JSON string, and JsonUtils decodes that string.
 * register() must run before any fastjson parse of that class.
 */
package com.dordevo.trade.net

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.DefaultJSONParser
import com.alibaba.fastjson.parser.ParserConfig
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import java.lang.reflect.Type

object EntrustOrderJsonAdapter : ObjectDeserializer {
    fun register() {
        // This registration is global, so every fastjson parse of EntrustOrderNewBean in the
        // process goes through this object.
        ParserConfig.getGlobalInstance().putDeserializer(EntrustOrderNewBean::class.java, this)
    }

    override fun <T> deserialze(
        parser: DefaultJSONParser,
        type: Type?,
        fieldName: Any?
    ): T? {

        // This reads the whole current object from the parser's stream, so the parser moves past
        // it whatever the decode later returns.
        val jObj: JSON? = parser.parseObject()
        return jObj?.let {
            // The value is written back out as text because the kotlinx decoder takes a string,
            // not a fastjson tree.
            val json = it.toJSONString()
            // Decode failures are logged and yield null
            try {
                JsonUtils.json.serializersModule
                JsonUtils.decodeFromStringOrThrow(EntrustOrderNewBean.serializer(), json)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $json 解码异常", e, JsonUtils.logTag)
                null
            }
        } as T?
    }
}
