/*
 * Decoding and merging for HqBasicDataSimpleResponse. Decoding gathers every occurrence of field 1
 * into one list, and any other field number ends up in unknownFields. Merging joins the two lists,
 * and orDefault turns null into the shared empty instance.
 */
@file:JvmName("HqBasicDataSimpleResponseKt")

package com.hs.kmp.protos.push.protobuf.response

import com.hs.kmp.protos.push.protobuf.vo.hq.HqBasicDataSimpleVo
import pbandk.Export
import pbandk.JsName
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder

@Suppress("UNCHECKED_CAST")
internal fun HqBasicDataSimpleResponse.Companion.decode(u: MessageDecoder): HqBasicDataSimpleResponse {
    // This stays null until field 1 appears, and fixed then turns it into the final list.
    var `data`: ListWithSize.Builder<HqBasicDataSimpleVo>? = null

    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            // Each occurrence is appended, so field 1 arriving twice, with 2 and then 3 items,
            // gives a list of 5.
            1 -> `data` = (`data` ?: ListWithSize.Builder()).apply { this += fieldValue as Sequence<HqBasicDataSimpleVo> }
        }
    }

    return HqBasicDataSimpleResponse(
        `data` = ListWithSize.Builder.fixed(`data`),
        unknownFields = unknownFields
    )
}

// Merges repeated data and unknown fields when the other message has the same type
internal fun HqBasicDataSimpleResponse.plusImpl(other: Message?): HqBasicDataSimpleResponse =
    (other as? HqBasicDataSimpleResponse)?.let {
        // The list keeps this message's items first, so [a] merged with [b] gives [a, b]; when
        // both maps hold the same field number, the entry from other wins.
        it.copy(
            `data` = `data` + other.`data`,
            unknownFields = unknownFields + other.unknownFields
        )
    } ?: this

@JsName("orDefaultForHqBasicDataSimpleResponse")
@Export
public fun HqBasicDataSimpleResponse?.orDefault(): HqBasicDataSimpleResponse = this ?: HqBasicDataSimpleResponse.defaultInstance
