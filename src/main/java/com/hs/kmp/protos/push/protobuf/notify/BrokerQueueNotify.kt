/*
 * Holds one broker-queue notification as an immutable pbandk protobuf message: a stock code, a
 * side, a repeated list of BrokerQueueItemNotify entries and three time strings. The companion's
 * descriptor pairs each property with its protobuf field number, wire type and JSON name, which
 * pbandk uses to find the fields. Decoding goes through the companion's decodeWith and merging
 * through plus. Because every property is a val, the encoded size and the descriptor are computed
 * once on first use and then reused.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Every property has a default (empty string or empty list), so a field absent from the input
 * leaves that default in place.
 */
@Export
data class BrokerQueueNotify(
    public val stockCode: String = "",
    public val side: String = "",
    public val brokerQueueItemNotify: List<BrokerQueueItemNotify> = emptyList(),
    public val sourceTime: String = "",
    public val sourceRecvTime: String = "",
    public val sourcePushTime: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merges another message into this one and returns a new instance; the receiver itself is
     * never changed.
     */
    override operator fun plus(other: Message?): BrokerQueueNotify = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<BrokerQueueNotify> get() = Companion.descriptor
    /**
     * Cached per instance on first read; the cached value stays correct only because the data
     * class cannot be mutated after construction.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<BrokerQueueNotify> {
        /**
         * Shared all-defaults instance, created once when first requested.
         */
        val defaultInstance: BrokerQueueNotify by lazy { BrokerQueueNotify() }
        override fun decodeWith(u: MessageDecoder): BrokerQueueNotify = BrokerQueueNotify.decodeWithImpl(u)

        /**
         * Each field refers to this@Companion::descriptor as a property reference rather than its
         * value, so building the list does not re-enter this lazy initializer.
         */
        override val descriptor: MessageDescriptor<BrokerQueueNotify> by lazy {
            // The initial capacity of six matches the six fields added below.
            val fieldsList = ArrayList<FieldDescriptor<BrokerQueueNotify, *>>(6)
            fieldsList.apply {
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "stockCode",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "stockCode",
                        value = BrokerQueueNotify::stockCode
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "side",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "side",
                        value = BrokerQueueNotify::side
                    )
                )
                // Field 3 is repeated, and each element is a full BrokerQueueItemNotify message
                // read through that type's own companion.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "brokerQueueItemNotify",
                        number = 3,
                        type = FieldDescriptor.Type.Repeated<BrokerQueueItemNotify>(
                            valueType = FieldDescriptor.Type.Message(messageCompanion = BrokerQueueItemNotify.Companion)
                        ),
                        jsonName = "brokerQueueItemNotify",
                        value = BrokerQueueNotify::brokerQueueItemNotify
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sourceTime",
                        number = 4,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sourceTime",
                        value = BrokerQueueNotify::sourceTime
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sourceRecvTime",
                        number = 5,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sourceRecvTime",
                        value = BrokerQueueNotify::sourceRecvTime
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sourcePushTime",
                        number = 6,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sourcePushTime",
                        value = BrokerQueueNotify::sourcePushTime
                    )
                )
            }
            // Ties the six fields to this class and companion; fields are registered by number, so
            // changing a number here changes which wire field fills which property.
            MessageDescriptor(
                fullName = "BrokerQueueNotify",
                messageClass = BrokerQueueNotify::class,
                messageCompanion = this,
                fields = fieldsList
            )
        }

    }
}
