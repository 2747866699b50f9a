/*
 * Defines the message that carries a repeated list of SocketExtAttr entries in field 1, along with
 * the descriptor metadata pbandk uses to encode, size and decode it. Decoding and merging are
 * handed to the top-level helpers in SocketExtAttrRequestKt.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class SocketExtAttrRequest(
    val extAttr: List<SocketExtAttr> = emptyList(),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {

    override operator fun plus(other: Message?): SocketExtAttrRequest = protoMergeImpl(other)

    override val descriptor: MessageDescriptor<SocketExtAttrRequest> get() = Companion.descriptor

    /**
     * Computed once per instance on first use; the data class is immutable, so the cached size
     * stays valid.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<SocketExtAttrRequest> {
        /**
         * Built lazily only once, and the field descriptor points back to this same descriptor
         * through a property reference.
         */
        override val descriptor: MessageDescriptor<SocketExtAttrRequest> by lazy {
            val fieldsList = ArrayList<FieldDescriptor<SocketExtAttrRequest, *>>(1)
            fieldsList.add(
                FieldDescriptor(
                    this@Companion::descriptor,
                    "extAttr",
                    1,
                    FieldDescriptor.Type.Repeated<SocketExtAttr>(FieldDescriptor.Type.Message(SocketExtAttr.Companion)),
                    SocketExtAttrRequest::extAttr,
                    jsonName = "extAttr"
                )
            )
            // The list capacity of 1 matches the single declared field, extAttr.
            MessageDescriptor("SocketExtAttrRequest", SocketExtAttrRequest::class, this, fieldsList)
        }
        /** A default instance, where all message fields have their default values. */
        val defaultInstance: SocketExtAttrRequest by lazy { SocketExtAttrRequest() }
        override fun decodeWith(u: MessageDecoder): SocketExtAttrRequest =
            decodeSocketExtAttrRequest(u)
    }
}
