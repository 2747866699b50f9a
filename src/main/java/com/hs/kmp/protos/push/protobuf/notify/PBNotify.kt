/*
 * Defines a protobuf notification message for the pbandk library, holding a message type, an id, a
 * time and an optional Any-wrapped payload. The companion's descriptor lists each field's number,
 * wire type and JSON name, and pbandk uses it to encode and decode the message. decodeWith hands a
 * decoder to protoUnmarshalImpl to build an instance, and plus hands merging to protoMergeImpl.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField
import pbandk.wkt.Any

/**
 * Each default is the proto3 zero value, with enum value 0 for the type. unknownFields keeps
 * decoded fields whose numbers are not 1 through 4.
 */
@Export
data class PBNotify(
    val notifyMsgType: NotifyMsgType = NotifyMsgType.fromValue(0),
    val notifyId: Int = 0,
    val notifyTime: Long = 0L,
    val payload: Any? = null,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    // Encoded size is computed once on first access
    override val protoSize: Int by lazy { super.protoSize }

    override operator fun plus(other: Message?): PBNotify = protoMergeImpl(other)
    /**
     * Forwards to the companion, so every instance shares one descriptor.
     */
    override val descriptor: MessageDescriptor<PBNotify> get() = Companion.descriptor

    companion object : Message.Companion<PBNotify> {
        /**
         * Built once on first use, with every field at its default.
         */
        val defaultInstance: PBNotify by lazy { PBNotify() }

        /**
         * The fields point back through the ::descriptor reference rather than the value, so the
         * descriptor can refer to itself while it is still being built.
         */
        override val descriptor: MessageDescriptor<PBNotify> by lazy {
            MessageDescriptor(
                fullName = "PBNotify",
                messageClass = PBNotify::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = ::descriptor,
                        name = "notifyMsgType",
                        number = 1,
                        type = FieldDescriptor.Type.Enum(NotifyMsgType),
                        value = PBNotify::notifyMsgType,
                        jsonName = "notifyMsgType"
                    ),
                    FieldDescriptor(
                        messageDescriptor = ::descriptor,
                        name = "notifyId",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.Int32(),
                        value = PBNotify::notifyId,
                        jsonName = "notifyId"
                    ),
                    FieldDescriptor(
                        messageDescriptor = ::descriptor,
                        name = "notifyTime",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.Int64(),
                        value = PBNotify::notifyTime,
                        jsonName = "notifyTime"
                    ),
                    FieldDescriptor(
                        messageDescriptor = ::descriptor,
                        name = "payload",
                        number = 4,
                        type = FieldDescriptor.Type.Message(Any),
                        value = PBNotify::payload,
                        jsonName = "payload"
                    )
                )
            )
        }

        /**
         * Entry point pbandk calls to decode bytes or JSON into a PBNotify.
         */
        override fun decodeWith(u: MessageDecoder): PBNotify = protoUnmarshalImpl(u)
    }
}
