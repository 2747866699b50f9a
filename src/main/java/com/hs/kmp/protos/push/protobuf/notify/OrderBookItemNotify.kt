/*
 * Defines an immutable protobuf message with five string fields and keeps any unrecognised wire
 * fields in unknownFields, using the pbandk runtime. Decoding enters through the companion's
 * decodeWith, which passes the decoder to readOrderBookItemNotify, and merging enters through
 * plus. The instance descriptor and every field descriptor refer to one lazily built companion
 * descriptor.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Every field defaults to the empty string, and with hasPresence false an empty value cannot be
 * told apart from a missing one after decoding.
 */
@Export
data class OrderBookItemNotify constructor(
    val price: String = "",
    val quantity: String = "",
    val priceLevel: String = "",
    val numberOfOrders: String = "",
    val mpId: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging is delegated entirely to combineOrderBookItemNotify, including a null other.
     */
    override operator fun plus(other: Message?): OrderBookItemNotify = combineOrderBookItemNotify(this, other)
    override val descriptor: MessageDescriptor<OrderBookItemNotify> get() = Companion.descriptor
    /**
     * The size is computed on first access and then cached, which stays correct only because every
     * property is a val.
     */
    override val protoSize by lazy { super.protoSize }

    companion object : Message.Companion<OrderBookItemNotify> {
        /**
         * Built on first use, with every string empty and no unknown fields.
         */
        val defaultInstance by lazy { OrderBookItemNotify() }
        override fun decodeWith(u: MessageDecoder): OrderBookItemNotify = readOrderBookItemNotify(this, u)

        /**
         * Built lazily because each field descriptor points back here through this::descriptor, a
         * reference that is only read later.
         */
        override val descriptor: MessageDescriptor<OrderBookItemNotify> by lazy {
            // The field numbers 2, 3, 5, 6 and 7 must match the wire schema, so renumbering breaks
            // decoding of existing data.
            MessageDescriptor(
                messageClass = OrderBookItemNotify::class,
                messageCompanion = this,
                fullName = "OrderBookItemNotify",
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "price",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "price",
                        value = OrderBookItemNotify::price
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "quantity",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "quantity",
                        value = OrderBookItemNotify::quantity
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "priceLevel",
                        number = 5,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "priceLevel",
                        value = OrderBookItemNotify::priceLevel
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "numberOfOrders",
                        number = 6,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "numberOfOrders",
                        value = OrderBookItemNotify::numberOfOrders
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "mpId",
                        number = 7,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "mpId",
                        value = OrderBookItemNotify::mpId
                    )
                )
            )
        }
    }
}
