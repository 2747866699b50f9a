// Stand-in for the pbandk runtime's Any packing helpers (see Message.kt).
package pbandk

import pbandk.wkt.Any

fun Any.Companion.pack(message: Message, typeUrlPrefix: String = "type.googleapis.com"): Any =
    Any(typeUrl = "$typeUrlPrefix/${message.descriptor.fullName}", value = message.encodeToByteArray())

/** Decodes the packed message; a type URL naming another message fails. */
fun <T : Message> Any.unpack(companion: Message.Companion<T>): T {
    val name = typeUrl.substringAfterLast('/')
    if (name != companion.descriptor.fullName) {
        throw InvalidProtocolBufferException("Any holds $name, not ${companion.descriptor.fullName}")
    }
    return companion.decodeFromByteArray(value)
}
