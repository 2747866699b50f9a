/*
 * Defines a protobuf push message carrying a quote or statistics snapshot for one instrument,
 * built on the pbandk runtime. It has 43 numbered fields: 42 strings and one Int32 (mktTmType),
 * plus any unknown fields kept from decoding. The companion builds one shared descriptor on first
 * use that maps each field number to its property, and every instance's descriptor points back to
 * it. Decoding enters through the companion's decodeWith, while merging and size use the instance
 * members.
 */
package com.hs.kmp.protos.push.protobuf.notify

import kotlin.reflect.KProperty1
import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Every field defaults to an empty string or zero, so StatisticsNotify() is the all-default
 * message. Prices, volumes and ratios are all held as text, so this class does no numeric
 * conversion or validation.
 */
@Export
data class StatisticsNotify(
    val stockCode: String = "",
    val tradingDay: String = "",
    val lastPrice: String = "",
    val volume: String = "",
    val turnOver: String = "",
    val quantityRelativeRatio: String = "",
    val preClose: String = "",
    val high: String = "",
    val low: String = "",
    val open: String = "",
    val stockLastPrice: String = "",
    val timestamp: String = "",
    val fiveMinPriceLimit: String = "",
    val turnOverRatio: String = "",
    val dataType: String = "",
    val totalMarketCap: String = "",
    val pe: String = "",
    val currentVolume: String = "",
    val currentTurnOver: String = "",
    val premiumOrDiscount: String = "",
    val impliedVolatility: String = "",
    val delta: String = "",
    val gamma: String = "",
    val vega: String = "",
    val theta: String = "",
    val rho: String = "",
    val speed: String = "",
    val breakevenPoint: String = "",
    val priceInOutRate: String = "",
    val recoveryPrice: String = "",
    val pb: String = "",
    val mktTmType: Int = 0,
    val status: String = "",
    val sourceTime: String = "",
    val sourceRecvTime: String = "",
    val sourcePushTime: String = "",
    val midPrice: String = "",
    val high24H: String = "",
    val low24H: String = "",
    val volume24H: String = "",
    val turnOver24H: String = "",
    val highAndLow24H: String = "",
    val highAndLowLimited24H: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    // This is a getter rather than a stored value, so all instances share the companion's single
    // lazily built descriptor instead of each holding a copy.
    override val descriptor get() = Companion.descriptor

    // Merging is delegated to protoMergeImpl, and other is nullable, so callers may pass null.
    override fun plus(other: Message?) = protoMergeImpl(other)

    // The size is computed once, on first access, and then cached. This holds only because every
    // property is a val, so the encoded size cannot change after construction.
    override val protoSize by lazy { super.protoSize }


    // This companion is the Message.Companion entry point pbandk uses to decode bytes into
    // StatisticsNotify and to find its descriptor.
    companion object : Message.Companion<StatisticsNotify> {
        /**
         * This is created on first use and reused afterwards; it equals StatisticsNotify() with
         * every field at its default.
         */
        val defaultInstance: StatisticsNotify by lazy { StatisticsNotify() }
        override fun decodeWith(u: MessageDecoder) = StatisticsNotify.decodeWithImpl(u)

        /**
         * Each field refers back through the property reference this@Companion::descriptor rather
         * than its value, so building the field list does not re-enter this lazy block before it
         * finishes.
         */
        override val descriptor: MessageDescriptor<StatisticsNotify> by lazy {
            // Builds a string field descriptor whose proto and JSON names match the property name
            fun stringField(name: String, number: Int, value: KProperty1<StatisticsNotify, String>) =
                FieldDescriptor(
                    messageDescriptor = this@Companion::descriptor,
                    name = name,
                    number = number,
                    type = FieldDescriptor.Type.Primitive.String(),
                    jsonName = name,
                    value = value
                )

            // The capacity of 43 matches the number of fields added below, so the list does not
            // need to grow while it is filled.
            val fieldsList = ArrayList<FieldDescriptor<StatisticsNotify, *>>(43)
            fieldsList.apply {
                // Each number is the field's wire tag. Changing or reusing one makes this class
                // misread bytes encoded with the old numbering, while the name only affects the
                // JSON form.
                add(stringField("stockCode", 1, StatisticsNotify::stockCode))
                add(stringField("tradingDay", 2, StatisticsNotify::tradingDay))
                add(stringField("lastPrice", 3, StatisticsNotify::lastPrice))
                add(stringField("volume", 4, StatisticsNotify::volume))
                add(stringField("turnOver", 5, StatisticsNotify::turnOver))
                add(stringField("quantityRelativeRatio", 6, StatisticsNotify::quantityRelativeRatio))
                add(stringField("preClose", 7, StatisticsNotify::preClose))
                add(stringField("high", 8, StatisticsNotify::high))
                add(stringField("low", 9, StatisticsNotify::low))
                add(stringField("open", 10, StatisticsNotify::open))
                add(stringField("stockLastPrice", 11, StatisticsNotify::stockLastPrice))
                add(stringField("timestamp", 12, StatisticsNotify::timestamp))
                add(stringField("fiveMinPriceLimit", 13, StatisticsNotify::fiveMinPriceLimit))
                add(stringField("turnOverRatio", 14, StatisticsNotify::turnOverRatio))
                add(stringField("dataType", 15, StatisticsNotify::dataType))
                add(stringField("totalMarketCap", 16, StatisticsNotify::totalMarketCap))
                add(stringField("pe", 17, StatisticsNotify::pe))
                add(stringField("currentVolume", 18, StatisticsNotify::currentVolume))
                add(stringField("currentTurnOver", 19, StatisticsNotify::currentTurnOver))
                add(stringField("premiumOrDiscount", 20, StatisticsNotify::premiumOrDiscount))
                add(stringField("impliedVolatility", 21, StatisticsNotify::impliedVolatility))
                add(stringField("delta", 22, StatisticsNotify::delta))
                add(stringField("gamma", 23, StatisticsNotify::gamma))
                add(stringField("vega", 24, StatisticsNotify::vega))
                add(stringField("theta", 25, StatisticsNotify::theta))
                add(stringField("rho", 26, StatisticsNotify::rho))
                add(stringField("speed", 27, StatisticsNotify::speed))
                add(stringField("breakevenPoint", 28, StatisticsNotify::breakevenPoint))
                add(stringField("priceInOutRate", 29, StatisticsNotify::priceInOutRate))
                add(stringField("recoveryPrice", 30, StatisticsNotify::recoveryPrice))
                add(stringField("pb", 31, StatisticsNotify::pb))
                // mktTmType is the one Int field. stringField only accepts String properties and
                // always sets a String type, so this field is declared directly as Int32 with
                // number 32.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "mktTmType",
                        number = 32,
                        type = FieldDescriptor.Type.Primitive.Int32(),
                        jsonName = "mktTmType",
                        value = StatisticsNotify::mktTmType
                    )
                )
                // Numbering continues at 33 after the Int32 field, keeping every tag from 1 to 43
                // used exactly once.
                add(stringField("status", 33, StatisticsNotify::status))
                add(stringField("sourceTime", 34, StatisticsNotify::sourceTime))
                add(stringField("sourceRecvTime", 35, StatisticsNotify::sourceRecvTime))
                add(stringField("sourcePushTime", 36, StatisticsNotify::sourcePushTime))
                add(stringField("midPrice", 37, StatisticsNotify::midPrice))
                add(stringField("high24H", 38, StatisticsNotify::high24H))
                add(stringField("low24H", 39, StatisticsNotify::low24H))
                add(stringField("volume24H", 40, StatisticsNotify::volume24H))
                add(stringField("turnOver24H", 41, StatisticsNotify::turnOver24H))
                add(stringField("highAndLow24H", 42, StatisticsNotify::highAndLow24H))
                add(stringField("highAndLowLimited24H", 43, StatisticsNotify::highAndLowLimited24H))
            }
            // The fullName has no package prefix. The messageCompanion is this object, which ties
            // the descriptor to decodeWith and defaultInstance above.
            MessageDescriptor(
                fullName = "StatisticsNotify",
                messageClass = StatisticsNotify::class,
                messageCompanion = this,
                fields = fieldsList
            )
        }
    }

}
