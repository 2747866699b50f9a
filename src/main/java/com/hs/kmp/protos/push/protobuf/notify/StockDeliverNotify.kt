/*
 * Holds one pushed protobuf message, built on pbandk, of twenty string fields plus any unknown
 * fields kept from the wire. Decoding goes through the companion's decodeWith to
 * decodeStockDeliverNotify. Merging goes to mergeStockDeliverNotify, and field metadata comes from
 * stockDeliverNotifyDescriptor.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * A stock trade report (fields 1 to 20, all text), as read by StockDeliverNotifyKt and described by stockDeliverNotifyDescriptor.
 */
@Export
data class StockDeliverNotify(
    val fundAccount: String = "",
    val stockCode: String = "",
    val stockName: String = "",
    val entrustBs: String = "",
    val businessPrice: String = "",
    val businessAmount: String = "",
    val businessDate: String = "",
    val businessTime: String = "",
    val exchangeType: String = "",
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
    val recordNo: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging with another message is left entirely to mergeStockDeliverNotify.
     */
    override operator fun plus(other: Message?): StockDeliverNotify = mergeStockDeliverNotify(other)
    override val descriptor: MessageDescriptor<StockDeliverNotify> get() = Companion.descriptor
    /**
     * The encoded size is computed on first read and then reused; this holds because every field
     * is a val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<StockDeliverNotify> {
        /**
         * Created on first use, with every string empty and no unknown fields.
         */
        val defaultInstance: StockDeliverNotify by lazy { StockDeliverNotify() }
        override fun decodeWith(u: MessageDecoder): StockDeliverNotify = decodeStockDeliverNotify(u)
        /**
         * Built once on first access and returned to every instance through the descriptor
         * property above.
         */
        override val descriptor: MessageDescriptor<StockDeliverNotify> by lazy { stockDeliverNotifyDescriptor() }
    }
}
