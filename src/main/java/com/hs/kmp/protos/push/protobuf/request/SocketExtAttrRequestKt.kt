/*
 * Supplies the non-null fallbacks, the decoders and the merge rules for SocketExtAttrRequest and
 * SocketExtAttr. Each decoder starts from field defaults and lets MessageDecoder.readMessage call
 * back for every field it reads. At the end it builds the immutable message, keeping whatever
 * readMessage returns as unknown fields.
 */
@file:JvmName("SocketExtAttrRequestKt")

package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

@Export
@JsName("orDefaultForSocketExtAttrRequest")
fun SocketExtAttrRequest?.orDefault(): SocketExtAttrRequest = this ?: SocketExtAttrRequest.defaultInstance

@Export
@JsName("orDefaultForSocketExtAttr")
fun SocketExtAttr?.orDefault(): SocketExtAttr = this ?: SocketExtAttr.defaultInstance

internal fun SocketExtAttrRequest.Companion.decodeSocketExtAttrRequest(u: MessageDecoder): SocketExtAttrRequest {
    // Stays null until field 1 first appears; every later occurrence appends, so entries from
    // several field-1 records end up in one list in wire order.
    var extAttr: pbandk.ListWithSize.Builder<SocketExtAttr>? = null
    val unknownFields = u.readMessage(SocketExtAttrRequest) { _fieldNumber, _fieldValue ->
        when (_fieldNumber) {
            1 -> extAttr = (extAttr ?: pbandk.ListWithSize.Builder()).apply { this += _fieldValue as Sequence<SocketExtAttr> }
        }
    }

    return SocketExtAttrRequest(
        extAttr = pbandk.ListWithSize.Builder.fixed(extAttr),
        unknownFields = unknownFields
    )
}

internal fun SocketExtAttr.Companion.decodeSocketExtAttr(u: MessageDecoder): SocketExtAttr {
    var key = ""
    var value = ""
    val unknownFields = u.readMessage(SocketExtAttr) { _fieldNumber, _fieldValue ->
        when (_fieldNumber) {
            1 -> key = _fieldValue as String
            2 -> value = _fieldValue as String
        }
    }

    return SocketExtAttr(key, value, unknownFields)
}

/**
 * Returns this when plus is null or of another type; otherwise [a] + [b] gives extAttr [a, b], and
 * unknown fields from plus replace same-numbered ones.
 */
internal fun SocketExtAttrRequest.protoMergeImpl(plus: Message?): SocketExtAttrRequest = plus?.let {
    (plus as?SocketExtAttrRequest)?.let {
        it.copy(
            extAttr = extAttr + plus.extAttr,
            unknownFields = unknownFields + plus.unknownFields
        )
    }
} ?: this

internal fun SocketExtAttr.protoMergeImpl(plus: Message?): SocketExtAttr = plus?.let {
    (plus as?SocketExtAttr)?.let {
        it.copy(
            unknownFields = unknownFields + plus.unknownFields
        )
    }
} ?: this
