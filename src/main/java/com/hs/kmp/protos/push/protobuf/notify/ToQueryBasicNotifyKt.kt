/*
 * Holds the decoding, merging and null-defaulting logic that ToQueryBasicNotify and its companion
 * delegate to.
 */
@file:JvmName("ToQueryBasicNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

internal fun ToQueryBasicNotify.Companion.decodeWithImpl(
    u: pbandk.MessageDecoder
): ToQueryBasicNotify {
    var data: String = ""

    // Only field 1 is kept. If it repeats, the last value wins, and if it is absent, data stays
    // empty.
    val unknownFields = u.readMessage(this) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> data = fieldValue as String
        }
    }
    return ToQueryBasicNotify(
        data = data,
        unknownFields = unknownFields
    )
}

internal fun ToQueryBasicNotify.protoMergeImpl(plus: pbandk.Message?): ToQueryBasicNotify = (plus as? ToQueryBasicNotify)?.let {
    it.copy(unknownFields = unknownFields + plus.unknownFields)
} ?: this

@pbandk.Export
@pbandk.JsName("orDefaultForToQueryBasicNotify")
fun ToQueryBasicNotify?.orDefault() = this ?: ToQueryBasicNotify.defaultInstance
