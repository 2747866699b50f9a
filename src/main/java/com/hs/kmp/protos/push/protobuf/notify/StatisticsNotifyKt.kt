/*
 * Decodes a StatisticsNotify from a pbandk MessageDecoder, merges one instance into another, and
 * turns a null StatisticsNotify into the default instance. Decoding starts forty-three locals at
 * empty values. readMessage then calls back once per field, and a when on the field number
 * overwrites the matching local. Every local goes to the constructor in one step, together with
 * the unknown fields that readMessage returned. Merging returns the receiver only when plus is
 * null or another type. Otherwise every known field comes from plus, even an empty one. For an
 * unknown field number present in both, Map plus keeps the entry from plus, so 50→A merged with
 * 50→B gives 50→B.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun StatisticsNotify.Companion.decodeWithImpl(decoder: MessageDecoder): StatisticsNotify {
    // Each local holds what its field becomes when the payload omits it, so an omitted String
    // field and one sent as an empty string cannot be told apart after decoding.
    var stockCode = ""
    var tradingDay = ""
    var lastPrice = ""
    var volume = ""
    var turnOver = ""
    var quantityRelativeRatio = ""
    var preClose = ""
    var high = ""
    var low = ""
    var `open` = ""
    var stockLastPrice = ""
    var timestamp = ""
    var fiveMinPriceLimit = ""
    var turnOverRatio = ""
    var dataType = ""
    var totalMarketCap = ""
    var pe = ""
    var currentVolume = ""
    var currentTurnOver = ""
    var premiumOrDiscount = ""
    var impliedVolatility = ""
    var delta = ""
    var gamma = ""
    var vega = ""
    var theta = ""
    var rho = ""
    var speed = ""
    var breakevenPoint = ""
    var priceInOutRate = ""
    var recoveryPrice = ""
    var pb = ""
    // mktTmType is the only non-String field here; it starts at 0, so an absent value reads as 0.
    var mktTmType = 0
    var status = ""
    var sourceTime = ""
    var sourceRecvTime = ""
    var sourcePushTime = ""
    var midPrice = ""
    var high24H = ""
    var low24H = ""
    var volume24H = ""
    var turnOver24H = ""
    var highAndLow24H = ""
    var highAndLowLimited24H = ""

    // The callback may run zero or more times, and a field number seen twice keeps its last value.
    val unknownFields = decoder.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> stockCode = fieldValue as String
            2 -> tradingDay = fieldValue as String
            3 -> lastPrice = fieldValue as String
            4 -> volume = fieldValue as String
            5 -> turnOver = fieldValue as String
            6 -> quantityRelativeRatio = fieldValue as String
            7 -> preClose = fieldValue as String
            8 -> high = fieldValue as String
            9 -> low = fieldValue as String
            10 -> `open` = fieldValue as String
            11 -> stockLastPrice = fieldValue as String
            12 -> timestamp = fieldValue as String
            13 -> fiveMinPriceLimit = fieldValue as String
            14 -> turnOverRatio = fieldValue as String
            15 -> dataType = fieldValue as String
            16 -> totalMarketCap = fieldValue as String
            17 -> pe = fieldValue as String
            18 -> currentVolume = fieldValue as String
            19 -> currentTurnOver = fieldValue as String
            20 -> premiumOrDiscount = fieldValue as String
            21 -> impliedVolatility = fieldValue as String
            22 -> delta = fieldValue as String
            23 -> gamma = fieldValue as String
            24 -> vega = fieldValue as String
            25 -> theta = fieldValue as String
            26 -> rho = fieldValue as String
            27 -> speed = fieldValue as String
            28 -> breakevenPoint = fieldValue as String
            29 -> priceInOutRate = fieldValue as String
            30 -> recoveryPrice = fieldValue as String
            31 -> pb = fieldValue as String
            // The Int cast must agree with the descriptor's type for number 32, or
            // ClassCastException is thrown.
            32 -> mktTmType = fieldValue as Int
            // Numbers 33 to 43 go back to the String cast. The field numbers decide which local
            // gets which value, so renaming a local is harmless, but changing a number or a cast
            // changes what is decoded.
            33 -> status = fieldValue as String
            34 -> sourceTime = fieldValue as String
            35 -> sourceRecvTime = fieldValue as String
            36 -> sourcePushTime = fieldValue as String
            37 -> midPrice = fieldValue as String
            38 -> high24H = fieldValue as String
            39 -> low24H = fieldValue as String
            40 -> volume24H = fieldValue as String
            41 -> turnOver24H = fieldValue as String
            42 -> highAndLow24H = fieldValue as String
            43 -> highAndLowLimited24H = fieldValue as String
        }
    }

    // Arguments are named, so their order need not match the declaration.
    return StatisticsNotify(
        stockCode = stockCode,
        tradingDay = tradingDay,
        lastPrice = lastPrice,
        volume = volume,
        turnOver = turnOver,
        quantityRelativeRatio = quantityRelativeRatio,
        preClose = preClose,
        high = high,
        low = low,
        `open` = `open`,
        stockLastPrice = stockLastPrice,
        timestamp = timestamp,
        fiveMinPriceLimit = fiveMinPriceLimit,
        turnOverRatio = turnOverRatio,
        dataType = dataType,
        totalMarketCap = totalMarketCap,
        pe = pe,
        currentVolume = currentVolume,
        currentTurnOver = currentTurnOver,
        premiumOrDiscount = premiumOrDiscount,
        impliedVolatility = impliedVolatility,
        delta = delta,
        gamma = gamma,
        vega = vega,
        theta = theta,
        rho = rho,
        speed = speed,
        breakevenPoint = breakevenPoint,
        priceInOutRate = priceInOutRate,
        recoveryPrice = recoveryPrice,
        pb = pb,
        mktTmType = mktTmType,
        status = status,
        sourceTime = sourceTime,
        sourceRecvTime = sourceRecvTime,
        sourcePushTime = sourcePushTime,
        midPrice = midPrice,
        high24H = high24H,
        low24H = low24H,
        volume24H = volume24H,
        turnOver24H = turnOver24H,
        highAndLow24H = highAndLow24H,
        highAndLowLimited24H = highAndLowLimited24H,
        unknownFields = unknownFields,
    )
}

// The fields of plus win; the unknown fields of both messages are kept.
internal fun StatisticsNotify.protoMergeImpl(plus: Message?): StatisticsNotify =
    (plus as? StatisticsNotify)?.let { it.copy(unknownFields = unknownFields + plus.unknownFields) } ?: this

/**
 * Both orDefault extensions in this package share a Kotlin name, so each gets its own JsName for
 * export; a null receiver returns StatisticsNotify.defaultInstance.
 */
@Export
@JsName(name = "orDefaultForStatisticsNotify")
fun StatisticsNotify?.orDefault() = this ?: StatisticsNotify.defaultInstance
