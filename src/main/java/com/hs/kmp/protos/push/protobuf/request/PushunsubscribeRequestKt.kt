/*
 * Decodes the unsubscribe request from the wire and merges two instances. It also gives a
 * null-safe fallback to the shared default.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.JsName
import pbandk.MessageDecoder

internal fun PushunsubscribeRequest.Companion.decodeWithImpl(u: MessageDecoder): PushunsubscribeRequest {
    var topicId = ""
    var relatedParam = ""

    // Fields 1 and 2 are assigned as they arrive, so a repeated field keeps its last value. Other
    // numbers come back in unknownFields.
    val unknownFields = u.readMessage(PushunsubscribeRequest) { _fieldNumber, _fieldValue ->
        when (_fieldNumber) {
            1 -> topicId = _fieldValue as String
            2 -> relatedParam = _fieldValue as String
        }
    }

    return PushunsubscribeRequest(topicId, relatedParam, unknownFields)
}

@Suppress("UNUSED_PARAMETER")
internal fun PushunsubscribeRequest.protoMergeImpl(plus: pbandk.Message?): PushunsubscribeRequest = plus?.let {
    (plus as? PushunsubscribeRequest)?.let {
        // Here it is the other message, so its strings win even when empty. On equal numbers in
        // unknownFields, the other message's entries win.
        it.copy(unknownFields = this.unknownFields + plus.unknownFields)
    } ?: this
} ?: this

@Export
@JsName("orDefaultForPushunsubscribeRequest")
fun PushunsubscribeRequest?.orDefault(): PushunsubscribeRequest = this ?: PushunsubscribeRequest.defaultInstance
