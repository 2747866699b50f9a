/*
 * Holds one order-book push message as an immutable pbandk protobuf message: a stock code, a side,
 * a repeated list of OrderBookItemNotify entries, a market-time int and string fields for type,
 * topic, merge flag and three timestamps. Decoding enters through the companion's decodeWith and
 * merging through plus. Both rely on the companion descriptor, whose ten field descriptors tie
 * each wire field number to a property. Every field defaults to an empty string, zero or an empty
 * list, so a no-argument instance equals defaultInstance.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export

/** 호가 수신 데이터 */
@Export
public data class OrderBookFullNotify(
    public val stockCode: String = "", // 종목 코드
    public val side: String = "", // 매도 / 매수
    public val orderBookItemNotifyList: kotlin.collections.List<OrderBookItemNotify> = emptyList(),
    public val mktTmType: Int = 0,
    public val depthOrderBookType: String = "",
    public val topicId: String = "",
    public val mergeFlag: String = "",
    public val sourceTime: String = "",
    public val sourceRecvTime: String = "",
    public val sourcePushTime: String = "",
    override val unknownFields: kotlin.collections.Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Delegates merging with another message to protoMergeImpl and returns the concrete
     * OrderBookFullNotify type rather than a bare Message, so callers need no cast.
     */
    override operator fun plus(other: pbandk.Message?): com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify = protoMergeImpl(other)
    /**
     * The encoded byte size is computed by the pbandk base implementation on first access and then
     * cached per instance. Caching holds because every constructor property is a val.
     */
    override val protoSize by lazy { super.protoSize }
    /**
     * Every instance returns the one companion descriptor, so field metadata is built once for the
     * class rather than once per message.
     */
    override val descriptor get() = Companion.descriptor
    public companion object : pbandk.Message.Companion<com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify> {
        /**
         * A shared instance holding every default (empty strings, zero mktTmType, empty list and
         * empty map), created lazily on first access.
         */
        public val defaultInstance: com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify by lazy { OrderBookFullNotify() }
        /**
         * pbandk calls this when decoding into this type; reading the fields one by one is left to
         * protoUnmarshalImpl.
         */
        override fun decodeWith(u: pbandk.MessageDecoder): com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify = protoUnmarshalImpl(u)
        /**
         * Lazy because each FieldDescriptor below refers back through this::descriptor, so the
         * list must not be built while the companion is still initialising.
         */
        override val descriptor: pbandk.MessageDescriptor<com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify> by lazy {
            // Field numbers 1 to 10 are each property's identity on the wire, so renumbering
            // breaks compatibility with existing senders. For example, stockCode (field 1,
            // length-delimited) gets tag 1×8+2 = 10, mktTmType (field 4, varint) gets 4×8+0 = 32,
            // and each list item (field 3) gets 26. The list's proto and JSON name is
            // OrderBookItemNotifyList with a capital O, unlike the Kotlin property name.
            pbandk.MessageDescriptor(
                fullName = "OrderBookFullNotify",
                messageClass = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::class,
                messageCompanion = this,
                fields = listOf(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "stockCode",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "stockCode",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::stockCode
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "side",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "side",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::side
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "OrderBookItemNotifyList",
                        number = 3,
                        type = pbandk.FieldDescriptor.Type.Repeated(pbandk.FieldDescriptor.Type.Message(com.hs.kmp.protos.push.protobuf.notify.OrderBookItemNotify.Companion)),
                        jsonName = "OrderBookItemNotifyList",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::orderBookItemNotifyList
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "mktTmType",
                        number = 4,
                        type = pbandk.FieldDescriptor.Type.Primitive.Int32(),
                        jsonName = "mktTmType",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::mktTmType
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "depthOrderBookType",
                        number = 5,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "depthOrderBookType",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::depthOrderBookType
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "topicId",
                        number = 6,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "topicId",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::topicId
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "mergeFlag",
                        number = 7,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "mergeFlag",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::mergeFlag
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "sourceTime",
                        number = 8,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sourceTime",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::sourceTime
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "sourceRecvTime",
                        number = 9,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sourceRecvTime",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::sourceRecvTime
                    ),
                    pbandk.FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "sourcePushTime",
                        number = 10,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sourcePushTime",
                        value = com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify::sourcePushTime
                    )
                )
            )
        }
    }
}
