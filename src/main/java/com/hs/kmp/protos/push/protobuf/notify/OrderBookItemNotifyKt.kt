/*
 * Decodes an OrderBookItemNotify from a pbandk MessageDecoder and merges two instances, with
 * decodeWith and plus only forwarding to the internal read and combine functions below.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

public fun OrderBookItemNotify.Companion.decodeWith(u: MessageDecoder): OrderBookItemNotify = readOrderBookItemNotify(this, u)

public fun OrderBookItemNotify.plus(other: Message?): OrderBookItemNotify = combineOrderBookItemNotify(this, other)

@JsName("orDefaultForOrderBookItemNotify") @Export
public fun OrderBookItemNotify?.orDefault(): OrderBookItemNotify = this ?: OrderBookItemNotify.defaultInstance

/**
 * Each field starts at an empty string, so a field absent from the input stays empty. A field
 * number seen twice keeps its last value. Numbers other than 2, 3, 5, 6 and 7 end up in the
 * unknownFields that readMessage returns.
 */
internal fun readOrderBookItemNotify(m: OrderBookItemNotify.Companion, u: MessageDecoder): OrderBookItemNotify {
    var price: String = ""
    var quantity: String = ""
    var priceLevel: String = ""
    var numberOfOrders: String = ""
    var mpId: String = ""
    val unknownFields = u.readMessage(m) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            2 -> price = fieldValue as String
            3 -> quantity = fieldValue as String
            5 -> priceLevel = fieldValue as String
            6 -> numberOfOrders = fieldValue as String
            7 -> mpId = fieldValue as String
            else -> Unit
        }
    }
    return OrderBookItemNotify(price, quantity, priceLevel, numberOfOrders, mpId, unknownFields)
}

/**
 * Takes every field value from other and merges the two unknown-field maps, with other's entry
 * kept on a shared key. A null or differently typed other returns this_ unchanged.
 */
internal fun combineOrderBookItemNotify(this_: OrderBookItemNotify, other: Message?): OrderBookItemNotify = if (other is OrderBookItemNotify) other.copy(unknownFields = this_.unknownFields + other.unknownFields) else this_
