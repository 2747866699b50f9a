/*
 * Builds a StareNotify from a pbandk MessageDecoder, merges two instances, and turns a null
 * StareNotify into the default instance. Decoding keeps each field in a local that starts at an
 * empty or zero value, lets the when overwrite it by field number, and builds one message at the
 * end.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun StareNotify.Companion.decodeWithImpl(decoder: MessageDecoder): StareNotify {
    var securityCode = ""
    var dataType = ""
    var changeType = 0
    var sideType = 0
    var changeName = ""
    var data1 = ""
    var data2 = ""
    var occurTime = 0L
    var dataId = ""

    // If a field number arrives twice, the later assignment overwrites the earlier one, and
    // numbers with no branch below set no local.
    val unknownFields = decoder.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> securityCode = fieldValue as String
            2 -> dataType = fieldValue as String
            3 -> changeType = fieldValue as Int
            4 -> sideType = fieldValue as Int
            5 -> changeName = fieldValue as String
            6 -> data1 = fieldValue as String
            7 -> data2 = fieldValue as String
            8 -> occurTime = fieldValue as Long
            9 -> dataId = fieldValue as String
        }
    }

    return StareNotify(
        securityCode = securityCode,
        dataType = dataType,
        changeType = changeType,
        sideType = sideType,
        changeName = changeName,
        data1 = data1,
        data2 = data2,
        occurTime = occurTime,
        dataId = dataId,
        unknownFields = unknownFields,
    )
}

// The fields of plus win; the unknown fields of both messages are kept.
internal fun StareNotify.protoMergeImpl(plus: Message?): StareNotify =
    (plus as? StareNotify)?.let { it.copy(unknownFields = unknownFields + plus.unknownFields) } ?: this

/**
 * A null receiver yields StareNotify.defaultInstance, so callers never handle null here.
 */
@Export
@JsName(name = "orDefaultForStareNotify")
fun StareNotify?.orDefault() = this ?: StareNotify.defaultInstance
