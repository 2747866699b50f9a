/*
 * Decodes and merges HqGeneralDataNotify messages and maps null to the default instance.
 */
@file:JvmName("HqGeneralDataNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

import com.hs.kmp.protos.push.protobuf.response.GeneralPushMsgType
import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.wkt.Any

internal fun HqGeneralDataNotify.Companion.decodeWithImpl(u: MessageDecoder): HqGeneralDataNotify {
    // If field 1 never appears, the enum stays at value 0, the same as the constructor default.
    var generalPushMsgType = GeneralPushMsgType.fromValue(0)
    var payload: Any? = null
    val unknownFields = u.readMessage(this) { fieldNum, fieldValue ->
        when(fieldNum) {
            1 -> generalPushMsgType = fieldValue as GeneralPushMsgType
            2 -> payload = fieldValue as Any
        }
    }
    return HqGeneralDataNotify(generalPushMsgType, payload, unknownFields)
}

// Scalar fields are taken from [plus]; the payload messages and unknown fields are merged.
internal fun HqGeneralDataNotify.protoMergeImpl(plus: Message?): HqGeneralDataNotify = (plus as? HqGeneralDataNotify)?.let {
    it.copy(
        payload = payload?.plus(plus.payload) ?: plus.payload,
        unknownFields = unknownFields + plus.unknownFields)
} ?: this

@Export
@JsName("orDefaultForHqGeneralDataNotify")
fun HqGeneralDataNotify?.orDefault() = (this ?: HqGeneralDataNotify.defaultInstance)
