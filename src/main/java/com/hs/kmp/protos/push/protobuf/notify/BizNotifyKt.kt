package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

@Export
@JsName("orDefaultForBizNotify")
public fun BizNotify?.orDefault(): BizNotify = this ?: BizNotify.defaultInstance

internal fun BizNotify.Companion.decodeWithImpl(u: MessageDecoder): BizNotify {
    var bizType = ""
    var bizInfo = ""
    // Fields are collected while reading; the message is built afterwards.
    val unknownFields = u.readMessage(BizNotify) { fieldNum, fieldVal ->
        when (fieldNum) {
            // If a field number appears more than once, the last value read wins.
            1 -> bizType = fieldVal as String
            2 -> bizInfo = fieldVal as String
        }
    }
    return BizNotify(
        bizType = bizType,
        bizInfo = bizInfo,
        unknownFields = unknownFields
    )
}

// Only another BizNotify is merged; the result is the other message with both sets of unknown fields.
internal fun BizNotify.protoMergeImpl(plus: Message?): BizNotify = (plus as? BizNotify)?.let {
    // For a field number present in both maps, the other message's entry replaces this one's.
    it.copy(
        unknownFields = unknownFields + it.unknownFields
    )
} ?: this
