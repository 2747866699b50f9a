package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun HqBasicDataSimpleVo.Companion.decodeWithImpl(u: MessageDecoder): HqBasicDataSimpleVo {
    // Empty strings are what absent fields keep, so an absent field and an empty one decode alike.
    var securityCode = ""
    var name = ""
    var type = ""
    var preClosePrice = ""
    var lastPrice = ""
    // Fields without a known number are ignored here and returned by readMessage as unknown fields.
    val unknownFields = u.readMessage(this) { fieldNumber, _fieldValue ->
        when (fieldNumber) {
            1 -> securityCode = _fieldValue as String
            2 -> name = _fieldValue as String
            3 -> type = _fieldValue as String
            4 -> preClosePrice = _fieldValue as String
            5 -> lastPrice = _fieldValue as String
        }
    }
    return HqBasicDataSimpleVo(
        securityCode,
        name,
        type,
        preClosePrice,
        lastPrice,
        unknownFields
    )
}

// Keeps the fields of [other] and combines the unknown fields of both messages.
internal fun HqBasicDataSimpleVo.plusImpl(other: Message?): HqBasicDataSimpleVo {
    if (other !is HqBasicDataSimpleVo) return this
    // Every field of [other] replaces this one's, even an empty string; for an unknown field
    // number present in both, [other]'s entry is kept.
    return other.copy(unknownFields = unknownFields + other.unknownFields)
}

@Export @JsName("orDefaultForHqBasicDataSimpleVo")
fun HqBasicDataSimpleVo?.orDefault(): HqBasicDataSimpleVo = this ?: HqBasicDataSimpleVo.defaultInstance
