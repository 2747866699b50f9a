/*
 * Serializes a string field as a plain JSON string but decodes leniently. From JSON, any primitive
 * (string, number or boolean) comes back as its text, while an object, array or JSON null becomes
 * an empty string. Other formats decode an ordinary string.
 */
package com.hs.kmp.biz.trade.assets.domain.calculator

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal object CalculateMethodAsStringSerializer : KSerializer<String> {

    // 定义序列化描述符，描述该数据结构的格式
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CalculateMethodAsString", PrimitiveKind.STRING)

    // 序列化：将字符串序列化为字符串形式
    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }

    // 反序列化：JSON 中取基本类型的内容，否则返回空字符串
    override fun deserialize(decoder: Decoder): String {
        return if (decoder is JsonDecoder) {
            // Reading the whole element rather than calling decodeString lets a number such as 3
            // come back as "3".
            val element = decoder.decodeJsonElement()
            (element as? JsonPrimitive)?.contentOrNull ?: ""
        } else {
            decoder.decodeString()
        }
    }
}
