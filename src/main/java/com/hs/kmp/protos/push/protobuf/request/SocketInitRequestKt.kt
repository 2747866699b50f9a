/*
 * Decodes and merges SocketInitRequest, which has ten scalar fields and a repeated SocketExtAttr
 * list in field 11. The decoder keeps one local per field and overwrites it whenever readMessage
 * reports that field number. It then passes the final values to the constructor, so the last
 * occurrence of a scalar field wins.
 */
@file:JvmName("SocketInitRequestKt")

package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

@Export
@JsName("orDefaultForSocketInitRequest")
fun SocketInitRequest?.orDefault(): SocketInitRequest = this ?: SocketInitRequest.defaultInstance

internal fun SocketInitRequest.Companion.decodeSocketInitRequest(u: MessageDecoder): SocketInitRequest {
    // Each local keeps this initial value when its field is missing from the input.
    var sellClient = ""
    var sellChannel = ""
    var appType = 0
    var lang = ""
    var deviceNo = ""
    var clientIp = ""
    var version = ""
    var requireCompress = ""
    var acceptAlgorithm = ""
    var connPointInfo = ""
    var extAttr: pbandk.ListWithSize.Builder<SocketExtAttr>? = null
    val unknownFields = u.readMessage(SocketInitRequest) { _fieldNumber, _fieldValue ->
        when (_fieldNumber) {
            1 -> sellClient = _fieldValue as String
            2 -> sellChannel = _fieldValue as String
            3 -> appType = _fieldValue as Int
            4 -> lang = _fieldValue as String
            5 -> deviceNo = _fieldValue as String
            6 -> clientIp = _fieldValue as String
            7 -> version = _fieldValue as String
            8 -> requireCompress = _fieldValue as String
            9 -> acceptAlgorithm = _fieldValue as String
            10 -> connPointInfo = _fieldValue as String
            // Appends rather than replaces, so two field-11 records that each carry one attribute
            // decode as a two-element list.
            11 -> extAttr = (extAttr ?: pbandk.ListWithSize.Builder()).apply { this += _fieldValue as Sequence<SocketExtAttr> }
        }
    }

    return SocketInitRequest(
        sellClient = sellClient,
        sellChannel = sellChannel,
        appType = appType,
        lang = lang,
        deviceNo = deviceNo,
        clientIp = clientIp,
        version = version,
        requireCompress = requireCompress,
        acceptAlgorithm = acceptAlgorithm,
        connPointInfo = connPointInfo,
        extAttr = pbandk.ListWithSize.Builder.fixed(extAttr),
        unknownFields = unknownFields
    )
}

/**
 * Scalar fields come from plus because copy is called on it; only extAttr is combined, with this
 * message's entries first.
 */
internal fun SocketInitRequest.protoMergeImpl(plus: Message?): SocketInitRequest = plus?.let {
    (plus as?SocketInitRequest)?.let {
        it.copy(
            extAttr = extAttr + plus.extAttr,
            unknownFields = unknownFields + plus.unknownFields
        )
    }
} ?: this
