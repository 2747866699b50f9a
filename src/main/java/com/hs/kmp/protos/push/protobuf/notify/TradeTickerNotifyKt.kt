/*
 * Decodes, merges and null-defaults TradeTickerNotify messages for the pbandk runtime. Decoding
 * starts every field as an empty string and fills each known field by number as the decoder
 * reports it. It then builds one immutable message that also carries the unknown fields the
 * decoder returned.
 */
@file:JvmName("TradeTickerNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

internal fun TradeTickerNotify.Companion.decodeWithImpl(
    u: pbandk.MessageDecoder
): TradeTickerNotify {
    var stockCode: String = ""
    var tradeTime: String = ""
    var price: String = ""
    var quantity: String = ""
    var side: String = ""
    var trdType: String = ""
    var timestamp: String = ""
    var volume: String = ""
    var sourceTime: String = ""
    var sourceRecvTime: String = ""
    var sourcePushTime: String = ""

    // Numbers 1 to 11 map to the eleven constructor properties, all read as strings, even price
    // and quantity. A repeated number keeps its last value.
    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> stockCode = fieldValue as String
            2 -> tradeTime = fieldValue as String
            3 -> price = fieldValue as String
            4 -> quantity = fieldValue as String
            5 -> side = fieldValue as String
            6 -> trdType = fieldValue as String
            7 -> timestamp = fieldValue as String
            8 -> volume = fieldValue as String
            9 -> sourceTime = fieldValue as String
            10 -> sourceRecvTime = fieldValue as String
            11 -> sourcePushTime = fieldValue as String
        }
    }
    return TradeTickerNotify(
        stockCode = stockCode,
        tradeTime = tradeTime,
        price = price,
        quantity = quantity,
        side = side,
        trdType = trdType,
        timestamp = timestamp,
        volume = volume,
        sourceTime = sourceTime,
        sourceRecvTime = sourceRecvTime,
        sourcePushTime = sourcePushTime,
        unknownFields = unknownFields
    )
}

/**
 * The result takes every field from plus and joins both unknown-field maps, and plus wins on a
 * duplicate number. Any other input returns this.
 */
internal fun TradeTickerNotify.protoMergeImpl(plus: pbandk.Message?): TradeTickerNotify = (plus as? TradeTickerNotify)?.let {
    it.copy(unknownFields = unknownFields + plus.unknownFields)
} ?: this

@pbandk.Export
@pbandk.JsName("orDefaultForTradeTickerNotify")
fun TradeTickerNotify?.orDefault() = this ?: TradeTickerNotify.defaultInstance
