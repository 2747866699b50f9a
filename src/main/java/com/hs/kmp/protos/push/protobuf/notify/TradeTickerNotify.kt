/*
 * Describes a protobuf message with eleven string fields about one trade ticker entry, built on
 * the pbandk runtime. Decoding enters through the companion's decodeWith, and encoding, merging
 * and JSON mapping rely on the field table in the companion's lazily built descriptor. Every
 * instance shares that one descriptor. Each instance is immutable, and its size in bytes is
 * computed once on first use and then cached.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Every field defaults to the empty string, so a default instance has all fields empty. Because
 * the fields are declared without presence, an empty string cannot be told apart from a field that
 * was never sent. Field numbers that are not in the descriptor are kept in unknownFields, keyed by
 * number, and they also take part in data-class equality.
 */
@Export
data class TradeTickerNotify(
    val stockCode: String = "",
    val tradeTime: String = "",
    val price: String = "",
    val quantity: String = "",
    val side: String = "",
    val trdType: String = "",
    val timestamp: String = "",
    val volume: String = "",
    val sourceTime: String = "",
    val sourceRecvTime: String = "",
    val sourcePushTime: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    // Calculated when first accessed
    override val protoSize: Int by lazy { super.protoSize }
    /**
     * Delegates to protoMergeImpl. Since every property is a val, merging yields a value rather
     * than changing this instance.
     */
    override operator fun plus(other: Message?) = protoMergeImpl(other)
    /**
     * Returns the companion's single descriptor instead of building one per message, so all
     * instances share the same field table.
     */
    override val descriptor get() = Companion.descriptor

    companion object : Message.Companion<TradeTickerNotify> {
        /**
         * The all-empty instance is created once, on first access, and reused after that.
         */
        val defaultInstance: TradeTickerNotify by lazy { TradeTickerNotify() }
        /**
         * Serves as the entry point the pbandk decoder calls to build a TradeTickerNotify from
         * encoded input, by handing the decoder to decodeWithImpl.
         */
        override fun decodeWith(u: MessageDecoder): TradeTickerNotify = TradeTickerNotify.decodeWithImpl(u)

        /**
         * Is lazy because each field descriptor points back to this descriptor through the
         * property reference this@Companion::descriptor. Passing a reference instead of the value
         * avoids reading the descriptor while it is still being built.
         */
        override val descriptor: MessageDescriptor<TradeTickerNotify> by lazy {
            // The initial capacity of 11 matches the number of fields added below.
            val fields = ArrayList<FieldDescriptor<TradeTickerNotify, *>>(11).apply {
                // The number is the wire tag used in encoded data, so changing or reusing a number
                // breaks compatibility with messages already encoded. Here jsonName equals the
                // field name.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "stockCode",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "stockCode",
                        value = TradeTickerNotify::stockCode
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "tradeTime",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "tradeTime",
                        value = TradeTickerNotify::tradeTime
                    )
                )
                // Price travels as a string rather than a numeric proto type, so any parsing is
                // left to the consumer.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "price",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "price",
                        value = TradeTickerNotify::price
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "quantity",
                        number = 4,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "quantity",
                        value = TradeTickerNotify::quantity
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "side",
                        number = 5,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "side",
                        value = TradeTickerNotify::side
                    )
                )
                // Tag 6 maps to the property trdType.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "trdType",
                        number = 6,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "trdType",
                        value = TradeTickerNotify::trdType
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "timestamp",
                        number = 7,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "timestamp",
                        value = TradeTickerNotify::timestamp
                    )
                )
                // Volume is tag 8 and is separate from quantity, which is tag 4; both are strings.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "volume",
                        number = 8,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "volume",
                        value = TradeTickerNotify::volume
                    )
                )
                // Tags 9 to 11 carry the three source timing strings, all as strings without
                // presence like the other fields.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sourceTime",
                        number = 9,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "sourceTime",
                        value = TradeTickerNotify::sourceTime
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sourceRecvTime",
                        number = 10,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "sourceRecvTime",
                        value = TradeTickerNotify::sourceRecvTime
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sourcePushTime",
                        number = 11,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "sourcePushTime",
                        value = TradeTickerNotify::sourcePushTime
                    )
                )
            }
            // The fullName has no package prefix, so any lookup by name must use the bare
            // "TradeTickerNotify".
            MessageDescriptor(
                fullName = "TradeTickerNotify",
                messageClass = TradeTickerNotify::class,
                messageCompanion = this,
                fields = fields
            )
        }
    }
}
