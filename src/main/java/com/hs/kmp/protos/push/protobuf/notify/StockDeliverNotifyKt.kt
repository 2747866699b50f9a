/*
 * Decodes, merges and null-defaults StockDeliverNotify messages. The public decode and merge
 * functions each delegate to one private helper. The reader collects twenty string fields plus
 * unknown fields and builds the message, and the merger combines two messages. Nothing is shared
 * between calls.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

public fun StockDeliverNotify.Companion.decodeStockDeliverNotify(u: MessageDecoder): StockDeliverNotify =
    readStockDeliverNotifyFields(u)

public infix fun StockDeliverNotify.mergeStockDeliverNotify(plus: Message?): StockDeliverNotify =
    copyWithMergedStockDeliverNotifyFields(plus)

/**
 * When plus is a StockDeliverNotify, every known field comes from plus, so even an empty string
 * there replaces a value the receiver had set. Only unknown fields are combined, with the
 * receiver's first and then plus's. Null or any other message type returns the receiver unchanged.
 */
private fun StockDeliverNotify.copyWithMergedStockDeliverNotifyFields(plus: Message?): StockDeliverNotify {
    val m = plus as? StockDeliverNotify
    return if (m == null) {
        this
    } else {
        val unknownFieldsTmp = unknownFields + m.unknownFields
        m.copy(unknownFields = unknownFieldsTmp)
    }
}

/**
 * Lets callers use the shared default instance in place of a null message. JsName gives this
 * overload a distinct name on JavaScript.
 */
@Export
@JsName("orDefaultForStockDeliverNotify")
public fun StockDeliverNotify?.orDefault(): StockDeliverNotify = this ?: StockDeliverNotify.defaultInstance

private fun StockDeliverNotify.Companion.readStockDeliverNotifyFields(u: MessageDecoder): StockDeliverNotify {
    // Each field starts empty, and keeps that value when its number is absent from the input.
    var fundAccount = ""
    var stockCode = ""
    var stockName = ""
    var entrustBs = ""
    var businessPrice = ""
    var businessAmount = ""
    var businessDate = ""
    var businessTime = ""
    var exchangeType = ""
    var entrustStatus = ""
    var clientId = ""
    var entrustNo = ""
    var sumBusinessAmount = ""
    var sumBusinessBalance = ""
    var originalAmount = ""
    var originalPrice = ""
    var leftAmount = ""
    var entrustPrice = ""
    var entrustAmount = ""
    var recordNo = ""

    // A field number seen twice keeps its last value, because each branch simply overwrites its
    // variable. Numbers outside 1 to 20 set nothing here. The cast throws if a decoded value is
    // not a String.
    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 -> when (fieldNumber) {
                1 -> fundAccount = fieldValue as String
                2 -> stockCode = fieldValue as String
                3 -> stockName = fieldValue as String
                4 -> entrustBs = fieldValue as String
                5 -> businessPrice = fieldValue as String
                6 -> businessAmount = fieldValue as String
                7 -> businessDate = fieldValue as String
                8 -> businessTime = fieldValue as String
                9 -> exchangeType = fieldValue as String
                10 -> entrustStatus = fieldValue as String
                11 -> clientId = fieldValue as String
                12 -> entrustNo = fieldValue as String
                13 -> sumBusinessAmount = fieldValue as String
                14 -> sumBusinessBalance = fieldValue as String
                15 -> originalAmount = fieldValue as String
                16 -> originalPrice = fieldValue as String
                17 -> leftAmount = fieldValue as String
                18 -> entrustPrice = fieldValue as String
                19 -> entrustAmount = fieldValue as String
                20 -> recordNo = fieldValue as String
                else -> {
                }
            }
            else -> {
            }
        }
    }

    return StockDeliverNotify(fundAccount, stockCode, stockName, entrustBs, businessPrice, businessAmount, businessDate, businessTime, exchangeType, entrustStatus, clientId, entrustNo, sumBusinessAmount, sumBusinessBalance, originalAmount, originalPrice, leftAmount, entrustPrice, entrustAmount, recordNo, unknownFields)
}
