/*
 * Decodes and merges the OrderBookFullNotify protobuf message for pbandk. protoUnmarshalImpl reads
 * each field by number into local variables, gathers the repeated field 3 in a builder, then
 * builds the message and keeps the unknown fields. protoMergeImpl joins the lists and unknown
 * fields, while every other value comes from the incoming message. orDefault turns null into the
 * default instance.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder

@Export
@JsName(name = "orDefaultForOrderBookFullNotify")
public fun OrderBookFullNotify?.orDefault(): OrderBookFullNotify =
    this ?: OrderBookFullNotify.defaultInstance

internal fun OrderBookFullNotify.Companion.protoUnmarshalImpl(u: MessageDecoder): OrderBookFullNotify {
    // Each value starts at its proto3 default, so a field missing from the input stays empty or
    // zero.
    var stockCode = ""
    var side = ""
    var orderBookItemNotifyList: ListWithSize.Builder<OrderBookItemNotify>? =
    null
    var mktTmType = 0
    var depthOrderBookType = ""
    var topicId = ""
    var mergeFlag = ""
    var sourceTime = ""
    var sourceRecvTime = ""
    var sourcePushTime = ""
    val unknownFields = u.readMessage(OrderBookFullNotify) { fieldNum, value ->
        when (fieldNum) {
            1 -> stockCode = value as String
            2 -> side = value as String
            // Field 3 can arrive in several chunks, and each chunk is appended to one builder that
            // is created on first use.
            3 -> orderBookItemNotifyList = (orderBookItemNotifyList ?: ListWithSize.Builder())
                .apply { this += value as Sequence<OrderBookItemNotify> }
            4 -> mktTmType = value as Int
            5 -> depthOrderBookType = value as String
            6 -> topicId = value as String
            7 -> mergeFlag = value as String
            8 -> sourceTime = value as String
            9 -> sourceRecvTime = value as String
            10 -> sourcePushTime = value as String
            else -> Unit // Ignore unknown fields
        }
    }
    // fixed freezes the builder, and it gets null if field 3 never appeared.
    return OrderBookFullNotify(stockCode, side, ListWithSize.Builder.fixed(orderBookItemNotifyList), mktTmType, depthOrderBookType, topicId, mergeFlag, sourceTime, sourceRecvTime, sourcePushTime, unknownFields)
}

/**
 * A null or other message type returns this unchanged. Otherwise plus's values win, and the item
 * lists and unknown fields are joined with this's entries first.
 */
internal fun OrderBookFullNotify.protoMergeImpl(plus: Message?): OrderBookFullNotify = if (plus !is OrderBookFullNotify) this else plus.copy(
        orderBookItemNotifyList = this.orderBookItemNotifyList + plus.orderBookItemNotifyList,
        unknownFields = this.unknownFields + plus.unknownFields
    )
