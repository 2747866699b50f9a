/*
 * Decodes, merges and null-defaults StockRiskRemindNotify messages. Public decode and merge
 * functions delegate to private helpers. The reader gathers nine string fields plus unknown fields
 * into a new message, and the merger combines two messages.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

public fun StockRiskRemindNotify.Companion.decodeStockRiskRemindNotify(u: MessageDecoder): StockRiskRemindNotify =
    readStockRiskRemindNotifyFields(u)

public infix fun StockRiskRemindNotify.mergeStockRiskRemindNotify(plus: Message?): StockRiskRemindNotify =
    copyWithMergedStockRiskRemindNotifyFields(plus)

/**
 * Takes all known fields from plus when it is a StockRiskRemindNotify, and concatenates unknown
 * fields with the receiver's first. Otherwise it returns the receiver as is.
 */
private fun StockRiskRemindNotify.copyWithMergedStockRiskRemindNotifyFields(plus: Message?):
    StockRiskRemindNotify {
    val m = plus as? StockRiskRemindNotify
    return if (m == null) {
        this
    } else {
        val unknownFieldsTmp = unknownFields + m.unknownFields
        m.copy(unknownFields = unknownFieldsTmp)
    }
}

@Export
@JsName("orDefaultForStockRiskRemindNotify")
public fun StockRiskRemindNotify?.orDefault(): StockRiskRemindNotify = this ?: StockRiskRemindNotify.defaultInstance

private fun StockRiskRemindNotify.Companion.readStockRiskRemindNotifyFields(u: MessageDecoder): StockRiskRemindNotify {
    // Empty strings stand for fields the input omits.
    var stockCode = ""
    var stockName = ""
    var exchangeType = ""
    var sendDate = ""
    var sendTime = ""
    var content = ""
    var title = ""
    var riskRemindType = ""
    var dataType = ""

    // Field numbers 1 to 9 each overwrite their variable, so the last occurrence wins. Other
    // numbers set nothing here.
    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1, 2, 3, 4, 5, 6, 7, 8, 9 -> when (fieldNumber) {
                1 -> stockCode = fieldValue as String
                2 -> stockName = fieldValue as String
                3 -> exchangeType = fieldValue as String
                4 -> sendDate = fieldValue as String
                5 -> sendTime = fieldValue as String
                6 -> content = fieldValue as String
                7 -> title = fieldValue as String
                8 -> riskRemindType = fieldValue as String
                9 -> dataType = fieldValue as String
                else -> {
                }
            }
            else -> {
            }
        }
    }

    // Arguments are positional, so their order must match the constructor's parameter order.
    return StockRiskRemindNotify(
        stockCode,
        stockName,
        exchangeType,
        dataType,
        sendDate,
        sendTime,
        content,
        title,
        riskRemindType,
        unknownFields
    )
}
