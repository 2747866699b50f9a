/*
 * Supplies merge, decode and null-default helpers for PBNotify, a notification carrying a message
 * type, an id, a timestamp and an optional Any payload. Decoding reads fields 1 to 4 into local
 * variables and then constructs the message. Merging takes the other message's scalar fields and
 * combines the payloads.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.wkt.Any

// Takes the other message, merging the payloads and this message's unknown fields into it
internal fun PBNotify.protoMergeImpl(plus: Message?): PBNotify = (plus as? PBNotify)?.let {
    // If this payload is null, the other's payload is used as is. Otherwise the two payloads are
    // merged with Any's plus.
    it.copy(
        payload = this.payload?.plus(plus.payload) ?: plus.payload,
        unknownFields = this.unknownFields + plus.unknownFields
    )
} ?: this

internal fun PBNotify.Companion.protoUnmarshalImpl(u: MessageDecoder): PBNotify {
    // These defaults stand when a field is absent: type from value 0, id 0, time 0L and a null
    // payload.
    var notifyMsgType: NotifyMsgType = NotifyMsgType.fromValue(0)
    var notifyId = 0
    var notifyTime = 0L
    var payload: Any? = null

    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> notifyMsgType = fieldValue as com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
            2 -> notifyId = fieldValue as kotlin.Int
            3 -> notifyTime =
                fieldValue as kotlin.Long
            4 -> payload = fieldValue as Any
        }
    }

    // Arguments are passed by position, so their order must follow PBNotify's constructor
    // parameters.
    return PBNotify(
        notifyMsgType,
        notifyId,
        notifyTime,
        payload,
        unknownFields
    )
}

@Export
@JsName("orDefaultForPBNotify")
public fun PBNotify?.orDefault(): PBNotify = this ?: PBNotify.defaultInstance
