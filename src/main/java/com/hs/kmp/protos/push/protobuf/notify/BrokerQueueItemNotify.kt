/*
 * Models a protobuf message with an int32 item as field 1 and a string type as field 2, and
 * describes it to pbandk for encoding and decoding. Decoding enters through the companion's
 * decodeWith, which hands off to decodeWithImpl. Merging enters through plus, which hands off to
 * protoMergeImpl. Both helpers build new instances rather than changing this one.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class BrokerQueueItemNotify(
    val `item`: Int = 0,
    val `type`: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * A null argument or a message of another type yields this unchanged.
     */
    override operator fun plus(other: Message?): BrokerQueueItemNotify = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<BrokerQueueItemNotify> get() = Companion.descriptor

    /**
     * Computed on first access and then reused; every property is a val, so the cached size stays
     * correct.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<BrokerQueueItemNotify> {
        val defaultInstance: BrokerQueueItemNotify by lazy { BrokerQueueItemNotify() }

        override fun decodeWith(u: MessageDecoder): BrokerQueueItemNotify = decodeWithImpl(u)

        /**
         * Each field refers back through the property reference this::descriptor, which is not
         * read while this lazy block runs, so building the descriptor does not recurse into
         * itself.
         */
        override val descriptor: MessageDescriptor<BrokerQueueItemNotify> by lazy {
            val fields = ArrayList<FieldDescriptor<BrokerQueueItemNotify, *>>(2)
            fields.add(
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "item",
                    number = 1,
                    type = FieldDescriptor.Type.Primitive.Int32(),
                    jsonName = "item",
                    value = BrokerQueueItemNotify::`item`
                )
            )
            fields.add(
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "type",
                    number = 2,
                    type = FieldDescriptor.Type.Primitive.String(),
                    jsonName = "type",
                    value = BrokerQueueItemNotify::`type`
                )
            )
            MessageDescriptor(
                fullName = "BrokerQueueItemNotify",
                messageClass = BrokerQueueItemNotify::class,
                messageCompanion = this,
                fields = fields
            )
        }
    }
}
