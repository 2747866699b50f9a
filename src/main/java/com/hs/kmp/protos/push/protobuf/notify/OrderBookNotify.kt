/*
 * Defines an immutable protobuf message for one order-book update pushed to clients, carried as
 * ten fields where all but the Int32 field 7 are strings. Decoding goes through the companion's
 * decodeWith and merging through plus, and both hand off to helper functions. The lazily built
 * descriptor maps each property to its wire field number and JSON name, which the pbandk runtime
 * uses to encode and size the message.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Defaults follow proto3, with empty strings and 0, so a fresh instance equals defaultInstance.
 * Numeric-looking values such as price and quantity are kept as text, leaving any parsing to
 * callers. unknownFields keeps fields read from the wire that have no entry in the descriptor.
 */
@Export
public data class OrderBookNotify(
    public val stockCode: String = "",
    public val price: String = "",
    public val quantity: String = "",
    public val side: String = "",
    public val priceLevel: String = "",
    public val numberOfOrders: String = "",
    public val mktTmType: Int = 0,
    public val sourceTime: String = "",
    public val sourceRecvTime: String = "",
    public val sourcePushTime: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    /**
     * Merging is delegated to combineOrderBookNotify, and other may be null.
     */
    override operator fun plus(other: Message?): OrderBookNotify = combineOrderBookNotify(this, other)
    /**
     * Cached because the class is immutable, so the encoded size computed once by the pbandk
     * default stays valid.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * Every instance shares the one companion descriptor.
     */
    public override val descriptor: MessageDescriptor<OrderBookNotify>
        get() = Companion.descriptor

    public companion object : Message.Companion<OrderBookNotify> {
        /**
         * Built on first access and reused afterwards.
         */
        public val defaultInstance: OrderBookNotify by lazy { OrderBookNotify() }

        /**
         * Decoding is delegated to readOrderBookNotify, which is given this companion.
         */
        public override fun decodeWith(u: MessageDecoder): OrderBookNotify = readOrderBookNotify(this, u)

        override val descriptor: MessageDescriptor<OrderBookNotify> by lazy {
        // Each field passes this::descriptor as a reference rather than a value, so fields can
        // point back to the descriptor still being built. The false argument marks a field that is
        // not in a oneof, and the last argument is the JSON name, here equal to the property name.
        MessageDescriptor(
            "OrderBookNotify",
            OrderBookNotify::class,
            this,
            listOf(
                FieldDescriptor(
                this::descriptor,
                "stockCode",
                1,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::stockCode,
                false,
                "stockCode"
                ),
                FieldDescriptor(
                this::descriptor,
                "price",
                2,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::price,
                false,
                "price"
                ),
                FieldDescriptor(
                this::descriptor,
                "quantity",
                3,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::quantity,
                false,
                "quantity"
                ),
                FieldDescriptor(
                this::descriptor,
                "side",
                4,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::side,
                false,
                "side"
                ),
                FieldDescriptor(
                this::descriptor,
                "priceLevel",
                5,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::priceLevel,
                false,
                "priceLevel"
                ),
                FieldDescriptor(
                this::descriptor,
                "numberOfOrders",
                6,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::numberOfOrders,
                false,
                "numberOfOrders"
                ),
                FieldDescriptor(
                this::descriptor,
                "mktTmType",
                7,
                FieldDescriptor.Type.Primitive.Int32(),
                OrderBookNotify::mktTmType,
                false,
                "mktTmType"
                ),
                FieldDescriptor(
                this::descriptor,
                "sourceTime",
                8,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::sourceTime,
                false,
                "sourceTime"
                ),
                FieldDescriptor(
                this::descriptor,
                "sourceRecvTime",
                9,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::sourceRecvTime,
                false,
                "sourceRecvTime"
                ),
                FieldDescriptor(
                this::descriptor,
                "sourcePushTime",
                10,
                FieldDescriptor.Type.Primitive.String(),
                OrderBookNotify::sourcePushTime,
                false,
                "sourcePushTime"
                )
            )
        )
        }
    }
}
