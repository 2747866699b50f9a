/*
 * Models a protobuf message with one string field, number 1, for the pbandk runtime. The companion
 * builds the field's descriptor lazily so the runtime can encode the message, and it hands
 * decoding and merging to extension functions.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export

@Export
data class ToQueryBasicNotify(
    val data: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Merging keeps the other message's data and joins both unknown-field maps; a null or
     * differently typed message returns this.
     */
    override operator fun plus(other: pbandk.Message?) = protoMergeImpl(other)
    override val descriptor: pbandk.MessageDescriptor<ToQueryBasicNotify> get() = Companion.descriptor
    override val protoSize: Int by lazy { super.protoSize }

    companion object : pbandk.Message.Companion<ToQueryBasicNotify> {
        val defaultInstance by lazy { ToQueryBasicNotify() }
        override fun decodeWith(u: pbandk.MessageDecoder) = ToQueryBasicNotify.decodeWithImpl(u)

        override val descriptor: pbandk.MessageDescriptor<ToQueryBasicNotify> by lazy {
            val fieldsList = ArrayList<pbandk.FieldDescriptor<ToQueryBasicNotify, *>>(1)
            // The field refers back to its message descriptor by property reference rather than by
            // value, because that descriptor is still being built here.
            fieldsList += pbandk.FieldDescriptor(
                messageDescriptor = this::descriptor,
                name = "data",
                number = 1,
                type = pbandk.FieldDescriptor.Type.Primitive.String(),
                jsonName = "data",
                value = ToQueryBasicNotify::data
            )
            pbandk.MessageDescriptor(
                fullName = "ToQueryBasicNotify",
                messageClass = ToQueryBasicNotify::class,
                messageCompanion = this,
                fields = fieldsList
            )
        }
    }
}
