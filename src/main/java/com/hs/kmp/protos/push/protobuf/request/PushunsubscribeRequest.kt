/*
 * Defines an immutable unsubscribe request with two string fields: topic id is field 1 and related
 * param is field 2. Any fields not recognised on decode are kept alongside them. The companion
 * builds the descriptor lazily and passes decoding and merging to extension functions in the
 * companion Kt file. It also creates one shared empty default instance lazily.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class PushunsubscribeRequest(
    val topicId: String = "",
    val relatedParam: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * The library computes the encoded size once, on first access, and later reads reuse that
     * value.
     */
    private val protoSizeLazy by lazy { super.protoSize }
    override val protoSize: Int get() = protoSizeLazy
    /**
     * Merging goes through protoMergeImpl, which decides which side's values win.
     */
    override operator fun plus(other: Message?) = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<PushunsubscribeRequest> get() = Companion.descriptor

    companion object : Message.Companion<PushunsubscribeRequest> {
        val defaultInstance by lazy { PushunsubscribeRequest() }
        override fun decodeWith(u: MessageDecoder) = PushunsubscribeRequest.decodeWithImpl(u)
        override val descriptor: MessageDescriptor<PushunsubscribeRequest> get() = Descriptor
        /**
         * JvmName stops this getter from clashing on the JVM with the public descriptor getter,
         * since both would otherwise be named getDescriptor.
         */
        @get:JvmName("descriptorLazy") private val Descriptor: MessageDescriptor<PushunsubscribeRequest> by lazy {
            // These field numbers must match the when branches in decodeWithImpl. With hasPresence
            // false, an empty string cannot be told apart from an absent field.
            pbandk.MessageDescriptor(
                fullName = "PushunsubscribeRequest",
                messageClass = PushunsubscribeRequest::class,
                messageCompanion = this,
                fields = listOf(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "topicId",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "topicId",
                        value = PushunsubscribeRequest::topicId
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "relatedParam",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "relatedParam",
                        value = PushunsubscribeRequest::relatedParam
                    )
                )
            )
        }
    }
}
