/*
 * Turns a decoded quote message into an HqBasicDataVo, merges two such values, and maps a null
 * value to the default instance. decodeWithImpl sets all 41 fields to their defaults and then lets
 * the readMessage callback overwrite them by field number. It then builds the immutable value in
 * one constructor call, passing the unknown fields that readMessage returned. protoMergeImpl and
 * orDefault are small helpers that run on values decodeWithImpl has already produced.
 */
package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

/**
 * Works in one pass, so a field number that shows up twice keeps only its last value, because each
 * match simply assigns again.
 */
internal fun HqBasicDataVo.Companion.decodeWithImpl(u: MessageDecoder): HqBasicDataVo {
    // String fields start empty, so a field that is absent from the input decodes to "" and cannot
    // be told apart from one sent as an empty string.
    var securityCode = ""
    var name = ""
    var type = ""
    var tradingDay = ""
    var openPrice = ""
    var preClosePrice = ""
    var highPrice = ""
    var lowPrice = ""
    var lastPrice = ""
    // lotSize is the only numeric field, and its default is 0 rather than an empty string.
    var lotSize = 0
    var high52 = ""
    var low52 = ""
    var highest = ""
    var lowest = ""
    var turnOver = ""
    var volume = ""
    var totShr = ""
    var perProfit = ""
    var tradeStatus = ""
    var securityStatus = ""
    var issueShr = ""
    var pernetAssets = ""
    var marketType = ""
    var relativeRatio = ""
    var entrustRatio = ""
    var buyCount = ""
    var sellCount = ""
    var avgCount = ""
    var upCount = ""
    var downCount = ""
    var strikePrice = ""
    var dueDate = ""
    var exchangeRate = ""
    var recoveryPrice = ""
    var streetGoodRatio = ""
    var delta = ""
    var lTradeDate = ""
    var warrantType = ""
    var impliedVolatili = ""
    var spreadLevel = ""
    var stockPrice = ""
    // Fields without a known number are ignored here and returned by readMessage as unknown fields.
    val unknownFields = u.readMessage(this) { fieldNumber, _fieldValue ->
        when (fieldNumber) {
            1 -> securityCode = _fieldValue as String
            2 -> name = _fieldValue as String
            3 -> type = _fieldValue as String
            4 -> tradingDay = _fieldValue as String
            5 -> openPrice = _fieldValue as String
            6 -> preClosePrice = _fieldValue as String
            7 -> highPrice = _fieldValue as String
            8 -> lowPrice = _fieldValue as String
            9 -> lastPrice = _fieldValue as String
            // The casts expect the decoder to give Int for field 10 and String for every other
            // field; a value of another type throws ClassCastException and stops the decode.
            10 -> lotSize = _fieldValue as Int
            11 -> high52 = _fieldValue as String
            12 -> low52 = _fieldValue as String
            13 -> highest = _fieldValue as String
            14 -> lowest = _fieldValue as String
            15 -> turnOver = _fieldValue as String
            16 -> volume = _fieldValue as String
            17 -> totShr = _fieldValue as String
            18 -> perProfit = _fieldValue as String
            19 -> tradeStatus = _fieldValue as String
            20 -> securityStatus = _fieldValue as String
            21 -> issueShr = _fieldValue as String
            22 -> pernetAssets = _fieldValue as String
            23 -> marketType = _fieldValue as String
            24 -> relativeRatio = _fieldValue as String
            25 -> entrustRatio = _fieldValue as String
            26 -> buyCount = _fieldValue as String
            27 -> sellCount = _fieldValue as String
            28 -> avgCount = _fieldValue as String
            29 -> upCount = _fieldValue as String
            30 -> downCount = _fieldValue as String
            31 -> strikePrice = _fieldValue as String
            32 -> dueDate = _fieldValue as String
            33 -> exchangeRate = _fieldValue as String
            34 -> recoveryPrice = _fieldValue as String
            35 -> streetGoodRatio = _fieldValue as String
            36 -> delta = _fieldValue as String
            37 -> lTradeDate = _fieldValue as String
            38 -> warrantType = _fieldValue as String
            39 -> impliedVolatili = _fieldValue as String
            40 -> spreadLevel = _fieldValue as String
            41 -> stockPrice = _fieldValue as String
        }
    }
    // The arguments are positional and must follow the constructor's parameter order, because
    // swapping two adjacent String fields such as highPrice and lowPrice still compiles.
    return HqBasicDataVo(
        securityCode,
        name,
        type,
        tradingDay,
        openPrice,
        preClosePrice,
        highPrice,
        lowPrice,
        lastPrice,
        lotSize,
        high52,
        low52,
        highest,
        lowest,
        turnOver,
        volume,
        totShr,
        perProfit,
        tradeStatus,
        securityStatus,
        issueShr,
        pernetAssets,
        marketType,
        relativeRatio,
        entrustRatio,
        buyCount,
        sellCount,
        avgCount,
        upCount,
        downCount,
        strikePrice,
        dueDate,
        exchangeRate,
        recoveryPrice,
        streetGoodRatio,
        delta,
        lTradeDate,
        warrantType,
        impliedVolatili,
        spreadLevel,
        stockPrice,
        unknownFields
    )
}

// Keeps the fields of [other] and combines the unknown fields of both messages.
internal fun HqBasicDataVo.protoMergeImpl(other: Message?): HqBasicDataVo {
    // A null value, or a message of another type, returns this unchanged.
    if (other !is HqBasicDataVo) return this
    // Empty strings in other still replace values in this: if this has name "X" and other has name
    // "", the result has name "".
    return other.copy(unknownFields = unknownFields + other.unknownFields)
}

/**
 * The distinct JsName keeps the JavaScript export of this orDefault apart from the
 * HqBasicDataSimpleVo overload, which has the same Kotlin name.
 */
@Export @JsName("orDefaultForHqBasicDataVo")
fun HqBasicDataVo?.orDefault(): HqBasicDataVo = this ?: HqBasicDataVo.defaultInstance
