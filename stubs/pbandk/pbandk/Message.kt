// Stand-in for the pbandk Kotlin protobuf runtime (pro.streem.pbandk), which no registry here serves.
// Written from the generated message classes that call it; the wire format is handed on to
// protobuf-java's CodedInputStream/CodedOutputStream.
package pbandk

import kotlin.reflect.full.companionObjectInstance

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class Export

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
annotation class JsName(val name: String)

class InvalidProtocolBufferException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)

interface Message {
    val unknownFields: Map<Int, UnknownField>

    /** The companion's descriptor, for message classes that do not override it. */
    val descriptor: MessageDescriptor<out Message>
        get() = (this::class.companionObjectInstance as Companion<*>).descriptor

    val protoSize: Int get() = encodeToByteArray().size

    operator fun plus(other: Message?): Message

    interface Companion<T : Message> {
        val descriptor: MessageDescriptor<T>
        fun decodeWith(u: MessageDecoder): T
    }

    interface Enum {
        val value: Int
        val name: String?

        interface Companion<T : Enum> {
            fun fromValue(value: Int): T
            fun fromName(name: String): T
        }
    }
}

/** A field the message's descriptor does not list, kept as its raw wire values. */
data class UnknownField(val fieldNum: Int, val values: List<Value>) {
    class Value(val wireType: Int, val rawBytes: ByteArray)
}

class MessageDescriptor<M : Message>(
    val fullName: String,
    val messageClass: kotlin.reflect.KClass<M>,
    val messageCompanion: Message.Companion<M>,
    val fields: Collection<FieldDescriptor<M, *>>,
)

class FieldDescriptor<M : Message, FieldT>(
    messageDescriptor: () -> MessageDescriptor<M>,
    val name: String,
    val number: Int,
    val type: Type,
    val value: kotlin.reflect.KProperty1<M, FieldT>,
    val oneofMember: Boolean = false,
    val jsonName: String? = null,
) {
    sealed class Type {
        /** A type whose values are of Kotlin type T. */
        sealed class Of<T : kotlin.Any> : Type()

        abstract class Primitive<KotlinT : kotlin.Any>(val defaultValue: KotlinT, val hasPresence: Boolean) : Of<KotlinT>() {
            class String(hasPresence: Boolean = false) : Primitive<kotlin.String>("", hasPresence)
            class Int32(hasPresence: Boolean = false) : Primitive<Int>(0, hasPresence)
            class Int64(hasPresence: Boolean = false) : Primitive<Long>(0L, hasPresence)
            class Fixed64(hasPresence: Boolean = false) : Primitive<Long>(0L, hasPresence)
            class Bytes(hasPresence: Boolean = false) : Primitive<ByteArray>(ByteArray(0), hasPresence)
        }

        class Enum<T : pbandk.Message.Enum>(val enumCompanion: pbandk.Message.Enum.Companion<T>, val hasPresence: Boolean = false) : Of<T>()

        class Message<T : pbandk.Message>(val messageCompanion: pbandk.Message.Companion<T>) : Of<T>()

        class Repeated<T : kotlin.Any>(val valueType: Of<T>, val packed: Boolean = false) : Of<List<T>>()
    }
}

/** A list that was read from the wire; Builder collects the values of a repeated field. */
class ListWithSize<T>(private val list: List<T>) : List<T> by list {
    override fun equals(other: Any?): Boolean = list == other
    override fun hashCode(): Int = list.hashCode()
    override fun toString(): String = list.toString()

    class Builder<T> : ArrayList<T>() {
        companion object {
            fun <T> fixed(bldr: Builder<T>?): ListWithSize<T> = ListWithSize(bldr?.toList() ?: emptyList())
        }
    }
}
