/*
 * Stores a TradeSuspendConfig as JSON text inside a single string field. Decoding reads that
 * string and parses it with the shared JsonUtils configuration. Encoding turns the value into JSON
 * text and writes it as a plain string. Failures are logged and become null on decode, or an empty
 * string on encode.
 */
package com.hs.kmp.biz.remoteConfig

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.serializer

/**
 * 以 JSON 字符串形式编解码 [TradeSuspendConfig] 的序列化器，解析失败时返回 null。
 */
object TradeSuspendConfigAsStringSerializer : KSerializer<TradeSuspendConfig?> {
    /**
     * Declared as a primitive string, so the enclosing format sees this field as plain text rather
     * than as a nested object.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TradeSuspendConfigAsString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TradeSuspendConfig? {
        val configJson = decoder.decodeString()
        return try {
            try {
                val json = JsonUtils.json
                // If this parse fails, the error is logged and the result is null, so a malformed
                // config string leaves the field null without aborting decoding of the enclosing
                // object.
                JsonUtils.decodeFromStringOrThrow(json.serializersModule.serializer<TradeSuspendConfig>(), configJson)
            } catch (e: Exception) {
                HSKLog.error("JSON字符串 $configJson 解码异常", e, JsonUtils.getTag())
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun serialize(encoder: Encoder, value: TradeSuspendConfig?) {
        val jsonStr = try {
            val json = JsonUtils.json
            json.encodeToString(json.serializersModule.serializer<TradeSuspendConfig?>(), value)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        encoder.encodeString(jsonStr ?: "")
    }
}
