/*
 * Turns a MessageDecoder stream into an SpStockDeliverNotify by gathering eighteen string fields
 * by field number into locals and passing them to the constructor. plusMessages merges two
 * messages, keeping the other message's fields and joining unknown fields. orDefault swaps null
 * for the shared default instance. The message class is reached only through its Companion,
 * constructor, copy and defaultInstance.
 */
@file:JvmName("SpStockDeliverNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

private fun decodeWithImpl(companionDecode: SpStockDeliverNotify.Companion, u: MessageDecoder): SpStockDeliverNotify {
    // Every local starts as an empty string, so any field missing from the input decodes to "".
    var fundAccount: String = ""
    var stockCode: String = ""
    var stockName: String = ""
    var entrustBs: String = ""
    var businessPrice: String = ""
    var businessAmount: String = ""
    var businessDate: String = ""
    var businessTime: String = ""
    var entrustStatus: String = ""
    var clientId: String = ""
    var entrustNo: String = ""
    var sumBusinessAmount: String = ""
    var sumBusinessBalance: String = ""
    var originalAmount: String = ""
    var originalPrice: String = ""
    var leftAmount: String = ""
    var entrustPrice: String = ""
    var entrustAmount: String = ""
    // The lambda runs once per field read; a repeated field number overwrites its local, so the
    // last occurrence wins, and readMessage returns the unknown fields it gathered.
    val unknownFields = u.readMessage(companionDecode) { fieldNum, fieldVal ->
        when (fieldNum) {
            1 -> fundAccount = fieldVal as String
            2 -> stockCode = fieldVal as String
            3 -> stockName = fieldVal as String
            4 -> entrustBs = fieldVal as String
            5 -> businessPrice = fieldVal as String
            6 -> businessAmount = fieldVal as String
            7 -> businessDate = fieldVal as String
            8 -> businessTime = fieldVal as String
            // There is no branch for number 9; any number not listed falls to the empty else arm
            // and sets no local.
            10 -> entrustStatus = fieldVal as String
            11 -> clientId = fieldVal as String
            12 -> entrustNo = fieldVal as String
            13 -> sumBusinessAmount = fieldVal as String
            14 -> sumBusinessBalance = fieldVal as String
            15 -> originalAmount = fieldVal as String
            16 -> originalPrice = fieldVal as String
            17 -> leftAmount = fieldVal as String
            18 -> entrustPrice = fieldVal as String
            19 -> entrustAmount = fieldVal as String
            else -> {
            }
        }
    }
    // Arguments are positional, so their order must match the constructor's parameter order; since
    // all of them are String, a swap would still compile and would put values into the wrong
    // fields.
    return SpStockDeliverNotify(
        fundAccount,
        stockCode,
        stockName,
        entrustBs,
        businessPrice,
        businessAmount,
        businessDate,
        businessTime,
        entrustStatus,
        clientId,
        entrustNo,
        sumBusinessAmount,
        sumBusinessBalance,
        originalAmount,
        originalPrice,
        leftAmount,
        entrustPrice,
        entrustAmount,
        unknownFields
    )
}

/**
 * Public entry reached from the companion's decodeWith.
 */
public fun decode(companionDecode: SpStockDeliverNotify.Companion, decoder: MessageDecoder): SpStockDeliverNotify {
    return decodeWithImpl(companionDecode, decoder)
}

public fun plusMessages(thisSpStockDeliverNotify: SpStockDeliverNotify, plus: Message?): SpStockDeliverNotify {
    return mergeMessages(thisSpStockDeliverNotify, plus)
}

@Export
@JsName(name = "orDefaultForSpStockDeliverNotify")
public fun SpStockDeliverNotify?.orDefault(): SpStockDeliverNotify {
    // Returns the shared default, so callers can read fields without a null check.
    return this ?: SpStockDeliverNotify.defaultInstance
}

// The other message wins; unknown fields of both are combined.
private fun mergeMessages(thisSpStockDeliverNotify: SpStockDeliverNotify, plus: Message?): SpStockDeliverNotify {
    // A null argument or another message type gives null, and the receiver is returned unchanged.
    val p = plus as? SpStockDeliverNotify
    return if (p != null)
        // On a duplicate unknown field number, p's entry replaces the receiver's.
        p.copy(unknownFields = thisSpStockDeliverNotify.unknownFields + p.unknownFields)
    else thisSpStockDeliverNotify
}
