/*
 * Decodes and merges the generic request envelope, whose payload is a packed Any, and gives a
 * null-safe default instance.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.JsName
import pbandk.MessageDecoder

internal fun PBRequest.Companion.decodeWithImpl(u: MessageDecoder): PBRequest {
    // Fields missing from the input keep these defaults: the enum value numbered 0, empty strings,
    // zero time and no payload.
    var requestMsgType = RequestMsgType.fromValue(0)
    var requestId = ""
    var requestTime = 0L
    var payload: pbandk.wkt.Any? = null
    var sid = ""
    var sign = ""

    // Each known field overwrites its variable, so a later copy of the same number replaces an
    // earlier one. Unrecognised numbers are gathered into unknownFields.
    val unknownFields = u.readMessage(PBRequest) { _fieldNumber, _fieldValue ->
        when (_fieldNumber) {
            1 -> requestMsgType = _fieldValue as RequestMsgType
            2 -> requestId = _fieldValue as String
            3 -> requestTime = _fieldValue as Long
            4 -> payload = _fieldValue as pbandk.wkt.Any
            5 -> sid = _fieldValue as String
            6 -> sign = _fieldValue as String
        }
    }

    return PBRequest(
        requestMsgType,
        requestId,
        requestTime,
        payload,
        sid,
        sign,
        unknownFields
    )
}

/**
 * A null argument, or one that is not a PBRequest, returns this unchanged.
 */
@Suppress("UNUSED_PARAMETER")
internal fun PBRequest.protoMergeImpl(plus: pbandk.Message?): PBRequest = plus?.let {
    (plus as? PBRequest)?.let {
        // Scalars come from the other request. The payload is merged through Any's plus when this
        // request has one; otherwise the other's payload, possibly null, is taken.
        it.copy(
            payload = this.payload?.plus(plus.payload) ?: plus.payload,
            unknownFields = this.unknownFields + plus.unknownFields
        )
    } ?: this
} ?: this

@Export
@JsName("orDefaultForPBRequest")
fun PBRequest?.orDefault(): PBRequest = this ?: PBRequest.defaultInstance
