/*
 * Supplies the decode, merge and null-default helpers that BrokerQueueItemNotify and its companion
 * call into.
 */
@file:JvmName("BrokerQueueItemNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

internal fun BrokerQueueItemNotify.Companion.decodeWithImpl(u: MessageDecoder): BrokerQueueItemNotify {
    var `item` = 0
    var `type` = ""

    // Fields missing from the input keep the defaults 0 and "". A repeated field number keeps the
    // last value read, and numbers other than 1 and 2 match no branch here.
    val unknownFields = u.readMessage(this) { fieldNum, fieldVal ->
        when (fieldNum) {
        1 -> `item` = fieldVal as Int
        2 -> `type` = fieldVal as String
        }
    }

    return BrokerQueueItemNotify(`item`, `type`, unknownFields)
}

// Fields of the other message win; unknown fields of both are combined.
internal fun BrokerQueueItemNotify.protoMergeImpl(plus: Message?): BrokerQueueItemNotify  = (plus as? BrokerQueueItemNotify)?.let {
    it.copy(unknownFields = this.unknownFields + it.unknownFields)
} ?: this


@Export
@JsName("orDefaultForBrokerQueueItemNotify")
fun BrokerQueueItemNotify?.orDefault(): BrokerQueueItemNotify = this ?: BrokerQueueItemNotify.defaultInstance
