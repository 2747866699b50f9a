package com.hs.kmp.protos.push.protobuf.heartbeat

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

/**
 * Null yields the one shared default instance.
 */
@Export
@JsName("orDefaultForHeartBeat")
public fun HeartBeat?.orDefault(): HeartBeat = this ?: HeartBeat.defaultInstance

internal fun HeartBeat.Companion.decodeWithImpl(u: MessageDecoder): HeartBeat {
    // The callback ignores every field, since none are declared; all input ends up in
    // unknownFields.
    return HeartBeat(
        unknownFields = u.readMessage(HeartBeat) { _, _ -> }
    )
}

// Only another HeartBeat is merged; the result is the other message with both sets of unknown fields.
internal fun HeartBeat.protoMergeImpl(plus: Message?): HeartBeat = (plus as? HeartBeat)?.let {
    it.copy(
        unknownFields = unknownFields + it.unknownFields
    )
} ?: this
