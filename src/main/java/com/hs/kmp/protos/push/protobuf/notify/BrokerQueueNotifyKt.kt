/*
 * Decodes a BrokerQueueNotify, merges two of them and maps null to the shared default. While
 * decoding, readMessage passes each known field to the callback by number, which overwrites a
 * local; the constructor then takes those locals in order, plus any unrecognised fields.
 */
@file:JvmName("BrokerQueueNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.ListWithSize
import pbandk.Message
import pbandk.MessageDecoder

@Suppress("UNCHECKED_CAST")
internal fun BrokerQueueNotify.Companion.decodeWithImpl(u: MessageDecoder): BrokerQueueNotify {
    var stockCode = ""
    var side = ""
    // Stays null until field 3 appears; each occurrence adds its items, so repeated chunks
    // accumulate instead of replacing each other.
    var brokerQueueItemNotify: ListWithSize.Builder<BrokerQueueItemNotify>? = null
    var sourceTime = ""
    var sourceRecvTime = ""
    var sourcePushTime = ""
    val unknownFields = u.readMessage(this) { fieldNum, fieldValue ->
        when(fieldNum) {
            1 -> stockCode = fieldValue as String
            2 -> side = fieldValue as String
            3 -> brokerQueueItemNotify = (brokerQueueItemNotify ?: ListWithSize.Builder()).apply { this += fieldValue as Sequence<BrokerQueueItemNotify> }
            4 -> sourceTime = fieldValue as String
            5 -> sourceRecvTime = fieldValue as String
            6 -> sourcePushTime = fieldValue as String
        }
    }
    // Keeping the unknownFields from readMessage lets them survive a later merge.
    return BrokerQueueNotify(stockCode, side, ListWithSize.Builder.fixed(brokerQueueItemNotify), sourceTime, sourceRecvTime, sourcePushTime, unknownFields)
}

// Scalar fields are taken from [plus]; repeated and unknown fields are concatenated.
internal fun BrokerQueueNotify.protoMergeImpl(plus: Message?): BrokerQueueNotify = (plus as? BrokerQueueNotify)?.let {
    it.copy(
        brokerQueueItemNotify = brokerQueueItemNotify + plus.brokerQueueItemNotify,
        unknownFields = unknownFields + plus.unknownFields)
} ?: this

@Export
@JsName("orDefaultForBrokerQueueNotify")
fun BrokerQueueNotify?.orDefault() = (this ?: BrokerQueueNotify.defaultInstance)
