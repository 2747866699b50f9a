// Stand-in for pbandk's google.protobuf.Any (pbandk runtime, not served by any registry here).
package pbandk.wkt

import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Holds a type URL and packed bytes; plus returns other whole when it is an Any, else this, unlike
 * pbandk, whose merge also joins both unknownFields maps.
 */
class Any(
    val typeUrl: String = "",
    val value: ByteArray = ByteArray(0),
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    override fun plus(other: Message?): Any = other as? Any ?: this
    override val descriptor: MessageDescriptor<Any> get() = Companion.descriptor

    override fun equals(other: kotlin.Any?): Boolean =
        other is Any && typeUrl == other.typeUrl && value.contentEquals(other.value) && unknownFields == other.unknownFields
    override fun hashCode(): Int = typeUrl.hashCode() * 31 + value.contentHashCode()
    override fun toString(): String = "Any(typeUrl=$typeUrl, value=${value.size} bytes)"

    companion object : Message.Companion<Any> {
        override fun decodeWith(u: MessageDecoder): Any {
            var typeUrl = ""
            var value = ByteArray(0)
            val unknown = u.readMessage(this) { n, v ->
                when (n) {
                    1 -> typeUrl = v as String
                    2 -> value = v as ByteArray
                }
            }
            return Any(typeUrl, value, unknown)
        }

        override val descriptor: MessageDescriptor<Any> by lazy {
            MessageDescriptor(
                "google.protobuf.Any", Any::class, this, listOf(
                    FieldDescriptor(this::descriptor, "type_url", 1, FieldDescriptor.Type.Primitive.String(), Any::typeUrl, jsonName = "typeUrl"),
                    FieldDescriptor(this::descriptor, "value", 2, FieldDescriptor.Type.Primitive.Bytes(), Any::value, jsonName = "value"),
                )
            )
        }
    }
}
