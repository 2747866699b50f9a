/*
 * Decodes OrderBookNotify messages through pbandk and merges them. decodeWith hands the decoder to
 * readOrderBookNotify, plus delegates to combineOrderBookNotify, and orDefault maps null to the
 * shared default instance.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

public fun OrderBookNotify.Companion.decodeWith(u: MessageDecoder): OrderBookNotify = readOrderBookNotify(this, u)

public fun OrderBookNotify.plus(other: Message?): OrderBookNotify = combineOrderBookNotify(this, other)

@JsName("orDefaultForOrderBookNotify") @Export
public fun OrderBookNotify?.orDefault(): OrderBookNotify = this ?: OrderBookNotify.defaultInstance

/**
 * Fields missing from the input keep these defaults: empty strings, and 0 for mktTmType.
 */
internal fun readOrderBookNotify(m: OrderBookNotify.Companion, u: MessageDecoder): OrderBookNotify {
    var stockCode: String = ""
    var price: String = ""
    var quantity: String = ""
    var side: String = ""
    var priceLevel: String = ""
    var numberOfOrders: String = ""
    var mktTmType: Int = 0
    var sourceTime: String = ""
    var sourceRecvTime: String = ""
    var sourcePushTime: String = ""
    // readMessage calls this lambda once per decoded field. The casts expect field 7 as Int and
    // every other listed field as String, so a value of another type throws ClassCastException.
    // Unlisted numbers are kept in the returned unknownFields.
    val unknownFields = u.readMessage(m) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> stockCode = fieldValue as String
            2 -> price = fieldValue as String
            3 -> quantity = fieldValue as String
            4 -> side = fieldValue as String
            5 -> priceLevel = fieldValue as String
            6 -> numberOfOrders = fieldValue as String
            7 -> mktTmType = fieldValue as Int
            8 -> sourceTime = fieldValue as String
            9 -> sourceRecvTime = fieldValue as String
            10 -> sourcePushTime = fieldValue as String
            else -> Unit
        }
    }
    return OrderBookNotify(stockCode, price, quantity, side, priceLevel, numberOfOrders, mktTmType, sourceTime, sourceRecvTime, sourcePushTime, unknownFields)
}

/**
 * For example, combining A with B yields B's field values, with A's unknown fields plus B's, and
 * B's entry kept on a clash.
 */
internal fun combineOrderBookNotify(this_: OrderBookNotify, other: Message?): OrderBookNotify = if (other is OrderBookNotify) other.copy(unknownFields = this_.unknownFields + other.unknownFields) else this_
