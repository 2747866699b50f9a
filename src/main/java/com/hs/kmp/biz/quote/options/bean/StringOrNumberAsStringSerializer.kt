/*
 * Reads a JSON string, number, boolean or null into a nullable String and writes it back as a JSON
 * string or null; with a JSON decoder, primitives give their text (12.5 becomes "12.5") and
 * objects or arrays give their JSON text.
 */
package com.hs.kmp.biz.quote.options.bean

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

internal object StringOrNumberAsStringSerializer : KSerializer<String?> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "StringOrNumberAsString",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): String? {
        // Other decoders fall back to a plain string decode.
        val jsonDecoder = decoder as? JsonDecoder ?: return decoder.decodeString()
        return when (val element = jsonDecoder.decodeJsonElement()) {
            // Must precede the JsonPrimitive case, which JsonNull also matches.
            JsonNull -> null
            is JsonPrimitive -> element.content
            else -> element.toString()
        }
    }

    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(value)
        }
    }
}
