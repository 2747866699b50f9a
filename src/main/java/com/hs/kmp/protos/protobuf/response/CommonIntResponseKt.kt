/*
 * Decodes CommonIntResponse from the wire, merges two instances, and maps a null reference to the
 * shared default.
 */
package com.hs.kmp.protos.protobuf.response

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun CommonIntResponse.Companion.decodeWithImpl(u: MessageDecoder): CommonIntResponse {
    var data = 0

    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            // If field 1 appears more than once, the last value wins, so 1=5 then 1=7 gives 7. If
            // field 1 never appears, data stays 0.
            1 -> data = fieldValue as Int
        }
    }

    return CommonIntResponse(
        data = data,
        unknownFields = unknownFields
    )
}

/**
 * The merged message keeps other's data and joins the unknown fields, with other's entry winning
 * on a shared key. A null argument or one of another message type returns this unchanged.
 */
internal fun CommonIntResponse.plusImpl(other: Message?): CommonIntResponse = (other as? CommonIntResponse)?.let {
    it.copy(
        unknownFields = unknownFields + other.unknownFields
    )
} ?: this

@Export
@JsName("orDefaultForCommonIntResponse")
fun CommonIntResponse?.orDefault(): CommonIntResponse = this ?: CommonIntResponse.defaultInstance
