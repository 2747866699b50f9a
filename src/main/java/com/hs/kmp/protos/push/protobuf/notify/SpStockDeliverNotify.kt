/*
 * A pbandk protobuf message for a trade report push. Every field except unknownFields is a String
 * that defaults to empty, and unrecognised wire fields are kept in unknownFields. Merging,
 * decoding and the descriptor are delegated to plusMessages, decode and DescriptorInitializer.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * A trade report without exchangeType and recordNo (field 9 unused), as read by SpStockDeliverNotifyKt and described by DescriptorInitializer.
 */
@Export
data class SpStockDeliverNotify(
    val fundAccount: String = "",
    val stockCode: String = "",
    val stockName: String = "",
    val entrustBs: String = "",
    val businessPrice: String = "",
    val businessAmount: String = "",
    val businessDate: String = "",
    val businessTime: String = "",
    val entrustStatus: String = "",
    val clientId: String = "",
    val entrustNo: String = "",
    val sumBusinessAmount: String = "",
    val sumBusinessBalance: String = "",
    val originalAmount: String = "",
    val originalPrice: String = "",
    val leftAmount: String = "",
    val entrustPrice: String = "",
    val entrustAmount: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * other may be null; plusMessages does the merge.
     */
    override operator fun plus(other: Message?): SpStockDeliverNotify = plusMessages(this, other)
    override val descriptor: MessageDescriptor<SpStockDeliverNotify> get() = Companion.descriptor
    /**
     * This is computed on first access and reused after that, which holds because every property
     * is a val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<SpStockDeliverNotify> {
        /**
         * One shared empty instance, built lazily.
         */
        val defaultInstance: SpStockDeliverNotify by lazy { SpStockDeliverNotify() }
        override fun decodeWith(u: MessageDecoder): SpStockDeliverNotify = decode(this, u)
        /**
         * This is built once by DescriptorInitializer on first use. The instance descriptor
         * property returns this same object.
         */
        override val descriptor: MessageDescriptor<SpStockDeliverNotify> by lazy { DescriptorInitializer() }
    }
}
