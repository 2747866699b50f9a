// Stand-in for the pbandk Kotlin protobuf runtime: encoding and decoding driven by the
// generated messages' descriptors, on protobuf-java's wire format classes.
package pbandk

import com.google.protobuf.CodedInputStream
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.WireFormat
import java.io.ByteArrayOutputStream
import java.io.IOException

/** Reads one message; each listed field goes to fieldFn, the others come back as unknown fields. */
class MessageDecoder internal constructor(private val input: CodedInputStream) {
    fun <T : Message> readMessage(
        messageCompanion: Message.Companion<T>,
        fieldFn: (Int, Any) -> Unit,
    ): Map<Int, UnknownField> = wrap {
        val fields = messageCompanion.descriptor.fields.associateBy { it.number }
        val unknown = LinkedHashMap<Int, MutableList<UnknownField.Value>>()
        while (true) {
            val tag = input.readTag()
            if (tag == 0) break
            val number = WireFormat.getTagFieldNumber(tag)
            val wireType = WireFormat.getTagWireType(tag)
            val fd = fields[number]
            if (fd == null) {
                unknown.getOrPut(number) { mutableListOf() } += UnknownField.Value(wireType, readRaw(wireType))
                continue
            }
            val type = fd.type
            val value: Any = if (type is FieldDescriptor.Type.Repeated<*>) {
                if (wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED && type.valueType !is FieldDescriptor.Type.Message<*> &&
                    type.valueType !is FieldDescriptor.Type.Primitive.String && type.valueType !is FieldDescriptor.Type.Primitive.Bytes
                ) {
                    val limit = input.pushLimit(input.readRawVarint32())
                    val list = ArrayList<Any>()
                    while (!input.isAtEnd) list += readValue(type.valueType)
                    input.popLimit(limit)
                    list.asSequence()
                } else {
                    sequenceOf(readValue(type.valueType))
                }
            } else {
                readValue(type)
            }
            fieldFn(number, value)
        }
        unknown.mapValues { (n, v) -> UnknownField(n, v) }
    }

    /**
     * Only string, int32, int64, fixed64, bytes, enum and message fields are read; any other type,
     * such as bool or double, throws, unlike pbandk, which reads every protobuf scalar type.
     */
    private fun readValue(type: FieldDescriptor.Type): Any = when (type) {
        is FieldDescriptor.Type.Primitive.String -> input.readString()
        is FieldDescriptor.Type.Primitive.Int32 -> input.readInt32()
        is FieldDescriptor.Type.Primitive.Int64 -> input.readInt64()
        is FieldDescriptor.Type.Primitive.Fixed64 -> input.readFixed64()
        is FieldDescriptor.Type.Primitive.Bytes -> input.readByteArray()
        is FieldDescriptor.Type.Enum<*> -> type.enumCompanion.fromValue(input.readEnum())
        is FieldDescriptor.Type.Message<*> -> {
            val limit = input.pushLimit(input.readRawVarint32())
            val m = type.messageCompanion.decodeWith(this)
            input.checkLastTagWas(0)
            input.popLimit(limit)
            m
        }
        else -> throw InvalidProtocolBufferException("Unsupported field type $type")
    }

    private fun readRaw(wireType: Int): ByteArray = when (wireType) {
        WireFormat.WIRETYPE_VARINT -> varint(input.readRawVarint64())
        WireFormat.WIRETYPE_FIXED64 -> input.readRawBytes(8)
        WireFormat.WIRETYPE_FIXED32 -> input.readRawBytes(4)
        WireFormat.WIRETYPE_LENGTH_DELIMITED -> input.readByteArray()
        else -> throw InvalidProtocolBufferException("Unsupported wire type $wireType")
    }

    private fun varint(v: Long): ByteArray = ByteArrayOutputStream().also {
        CodedOutputStream.newInstance(it).apply { writeUInt64NoTag(v); flush() }
    }.toByteArray()

    companion object {
        fun fromByteArray(arr: ByteArray): MessageDecoder = MessageDecoder(CodedInputStream.newInstance(arr))

        private inline fun <R> wrap(block: () -> R): R = try {
            block()
        } catch (e: InvalidProtocolBufferException) {
            throw e
        } catch (e: IOException) {
            throw InvalidProtocolBufferException(e.message ?: "Invalid protocol buffer", e)
        } catch (e: ClassCastException) {
            throw InvalidProtocolBufferException(e.message ?: "Wrong field type", e)
        }
    }
}

fun <T : Message> Message.Companion<T>.decodeFromByteArray(arr: ByteArray): T =
    decodeWith(MessageDecoder.fromByteArray(arr))

fun Message.encodeToByteArray(): ByteArray {
    val bytes = ByteArrayOutputStream()
    val out = CodedOutputStream.newInstance(bytes)
    writeMessage(out, this)
    out.flush()
    return bytes.toByteArray()
}

@Suppress("UNCHECKED_CAST")
private fun writeMessage(out: CodedOutputStream, message: Message) {
    for (fd in (message.descriptor as MessageDescriptor<Message>).fields.sortedBy { it.number }) {
        val value = (fd.value as kotlin.reflect.KProperty1<Message, Any?>).get(message) ?: continue
        val type = fd.type
        if (type is FieldDescriptor.Type.Repeated<*>) {
            // Repeated values are always written as one tag per item and never packed, unlike
            // pbandk's packed fields; the decoder above still accepts both forms.
            for (item in value as List<Any>) writeValue(out, fd.number, type.valueType, item)
            continue
        }
        val skip = when (type) {
            is FieldDescriptor.Type.Primitive<*> -> !type.hasPresence &&
                (value == type.defaultValue || (value is ByteArray && value.isEmpty()))
            is FieldDescriptor.Type.Enum<*> -> !type.hasPresence && (value as Message.Enum).value == 0
            else -> false
        }
        if (!skip) writeValue(out, fd.number, type, value)
    }
    for (field in message.unknownFields.values) for (v in field.values) {
        out.writeTag(field.fieldNum, v.wireType)
        if (v.wireType == WireFormat.WIRETYPE_LENGTH_DELIMITED) out.writeUInt32NoTag(v.rawBytes.size)
        out.writeRawBytes(v.rawBytes)
    }
}

/**
 * This covers the same short list of types as readValue, and any other type throws
 * IllegalArgumentException where pbandk would encode it.
 */
private fun writeValue(out: CodedOutputStream, number: Int, type: FieldDescriptor.Type, value: Any) {
    when (type) {
        is FieldDescriptor.Type.Primitive.String -> out.writeString(number, value as String)
        is FieldDescriptor.Type.Primitive.Int32 -> out.writeInt32(number, value as Int)
        is FieldDescriptor.Type.Primitive.Int64 -> out.writeInt64(number, value as Long)
        is FieldDescriptor.Type.Primitive.Fixed64 -> out.writeFixed64(number, value as Long)
        is FieldDescriptor.Type.Primitive.Bytes -> out.writeByteArray(number, value as ByteArray)
        is FieldDescriptor.Type.Enum<*> -> out.writeEnum(number, (value as Message.Enum).value)
        is FieldDescriptor.Type.Message<*> -> out.writeByteArray(number, (value as Message).encodeToByteArray())
        else -> throw IllegalArgumentException("Unsupported field type $type")
    }
}
