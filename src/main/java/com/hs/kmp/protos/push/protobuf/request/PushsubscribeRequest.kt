/*
 * An immutable protobuf message with two string fields, built on the pbandk runtime. Decoding goes
 * from the companion's decodeWith to decodeWithImpl, and plus goes to protoMergeImpl. The
 * companion's lazily built descriptor gives the field numbers, types and JSON names that pbandk
 * uses to encode, size and print the message.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class PushsubscribeRequest(
    val topicId: String = "",
    val relatedParam: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : Message {
    /**
     * Delegates to protoMergeImpl, which returns this unchanged when other is null or a different
     * message type.
     */
    override operator fun plus(other: Message?) = protoMergeImpl(other)
    /**
     * Computed once per instance on first access; every property is a val, so the cached size
     * stays correct.
     */
    override val protoSize by lazy { super.protoSize }

    companion object : Message.Companion<PushsubscribeRequest> {
        /**
         * Both strings are empty and there are no unknown fields; orDefault returns this for a
         * null receiver.
         */
        val defaultInstance by lazy { PushsubscribeRequest() }
        override fun decodeWith(u: MessageDecoder) = PushsubscribeRequest.decodeWithImpl(u)

        override val descriptor: MessageDescriptor<PushsubscribeRequest> by lazy {
            MessageDescriptor(
                fullName = "PushsubscribeRequest",
                messageClass = PushsubscribeRequest::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "topicId",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "topicId",
                        value = PushsubscribeRequest::topicId
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "relatedParam",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "relatedParam",
                        value = PushsubscribeRequest::relatedParam
                    )
                )
            )
        }
    }

    /**
     * Every instance returns the single companion descriptor.
     */
    override val descriptor: MessageDescriptor<PushsubscribeRequest>
        get() = PushsubscribeRequest.descriptor
}
