/*
 * Models a protobuf message with two string fields, numbered 1 and 2, plus any unknown fields. The
 * companion's descriptor maps each number to its property. decodeWith fills both fields through
 * decodeWithImpl and keeps other numbers as unknown fields. Merging with plus takes both strings
 * from the argument, even when they are empty.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
public data class BizNotify(
    val bizType: String = "",
    val bizInfo: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    /**
     * Computed once on first access, since the instance's values never change after construction.
     */
    override val protoSize: Int by lazy { super.protoSize }

    override fun plus(other: Message?): BizNotify = protoMergeImpl(other)

    override val descriptor: MessageDescriptor<BizNotify>
        get() = Companion.descriptor

    public companion object : Message.Companion<BizNotify> {
        public val defaultInstance: BizNotify by lazy { BizNotify() }

        override fun decodeWith(u: MessageDecoder): BizNotify = BizNotify.decodeWithImpl(u)

        override val descriptor: MessageDescriptor<BizNotify> by lazy {
            // These field numbers must match the when branches in decodeWithImpl.
            // messageDescriptor takes a property reference because descriptor is still being built
            // inside this lazy initializer.
            MessageDescriptor(
                fullName = "BizNotify",
                messageClass = BizNotify::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "bizType",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "bizType",
                        value = BizNotify::bizType
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "bizInfo",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "bizInfo",
                        value = BizNotify::bizInfo
                    )
                )
            )
        }
    }
}
