package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun HqBasicPullDataVo.Companion.decodeWithImpl(u: MessageDecoder): HqBasicPullDataVo {
    // Fields missing from the input keep these empty-string defaults.
    var securityCode = ""
    var type = ""
    var entrustRatio = ""
    var buyCount = ""
    var sellCount = ""

    // Only field numbers 1 to 5 are assigned here, and a repeated number keeps its last value.
    // What readMessage returns becomes unknownFields.
    val unknownFields = u.readMessage(HqBasicPullDataVo) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            // Each of these fields must decode as a String, or the cast fails.
            1 -> securityCode = fieldValue as String
            2 -> type = fieldValue as String
            3 -> entrustRatio = fieldValue as String
            4 -> buyCount = fieldValue as String
            5 -> sellCount = fieldValue as String
        }
    }

    return HqBasicPullDataVo(
        securityCode = securityCode,
        type = type,
        entrustRatio = entrustRatio,
        buyCount = buyCount,
        sellCount = sellCount,
        unknownFields = unknownFields
    )
}

/** Takes the other message and combines the unknown fields of both; returns `this` if it is of another type. */
internal fun HqBasicPullDataVo.protoMergeImpl(plus: Message?): HqBasicPullDataVo =
    (plus as? HqBasicPullDataVo)?.copy(
        unknownFields = unknownFields + plus.unknownFields
    ) ?: this

/**
 * This value if non-`null` or [default][Message.Companion.defaultInstance] otherwise.
 *
 * Useful if the nullable message instance should have a default value other than `null` when
 * the value is accessed.
 */
@Export
@JsName("orDefaultForHqBasicPullDataVo")
fun HqBasicPullDataVo?.orDefault(): HqBasicPullDataVo =
    this ?: HqBasicPullDataVo.defaultInstance
