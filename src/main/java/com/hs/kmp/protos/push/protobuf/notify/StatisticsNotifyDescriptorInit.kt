/*
 * Builds the pbandk message descriptor for StatisticsNotify, the table pbandk uses to map each
 * protobuf field number to a property, its wire type and its JSON key. The singleton object is
 * itself the factory function. Invoking it creates a fresh list of 43 field descriptors, one per
 * property, and wraps them in a MessageDescriptor together with the message name, the Kotlin class
 * and the companion. Every field is a string except mktTmType, which is an Int32. The entries are
 * added in ascending number order, covering 1–16, 18–38 and 47–52. Each field links back to its
 * owner through a reference to the companion's descriptor property, not through a value read here,
 * so building the table does not need that descriptor to exist yet.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * The object holds no state. Each invoke call allocates a new list and a new descriptor, so any
 * sharing of one instance comes from whoever keeps the result.
 */
object StatisticsNotifyDescriptorInit : () -> MessageDescriptor<StatisticsNotify> {
    override fun invoke(): MessageDescriptor<StatisticsNotify> {
        // This companion supplies the descriptor property reference used by every field, and it is
        // also passed as the message's companion at the end. Both roles use this one object.
        val companion = StatisticsNotify.Companion
        // The capacity of 43 matches the entries added below exactly: 16 for numbers 1–16, 21 for
        // 18–38 and 6 for 47–52. If a field is added without updating this value, the ArrayList
        // simply grows once; nothing else changes.
        val fields = ArrayList<FieldDescriptor<StatisticsNotify, *>>(43)
        // On the wire, a field's key is its number shifted left three bits, OR'd with the wire
        // type. For this string field that gives (1 << 3) | 2 = 10, which fits in one byte.
        // Numbers 1–15 keep the key to one byte.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "stockCode",
            number = 1,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::stockCode,
            jsonName = "stockCode"
        )
        // Every entry passes companion::descriptor as a property reference, not as a read. No
        // descriptor value is touched while this list is filled; a field reaches its owning
        // message only when pbandk later calls the reference.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "tradingDay",
            number = 2,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::tradingDay,
            jsonName = "tradingDay"
        )
        // Prices travel as strings, so each value keeps whatever digits and format the sender
        // wrote. No rounding or numeric parsing happens at this layer.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "lastPrice",
            number = 3,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::lastPrice,
            jsonName = "lastPrice"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "volume",
            number = 4,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::volume,
            jsonName = "volume"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "turnOver",
            number = 5,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::turnOver,
            jsonName = "turnOver"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "quantityRelativeRatio",
            number = 6,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::quantityRelativeRatio,
            jsonName = "quantityRelativeRatio"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "preClose",
            number = 7,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::preClose,
            jsonName = "preClose"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "high",
            number = 8,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::high,
            jsonName = "high"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "low",
            number = 9,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::low,
            jsonName = "low"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "open",
            number = 10,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::open,
            jsonName = "open"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "stockLastPrice",
            number = 11,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::stockLastPrice,
            jsonName = "stockLastPrice"
        )
        // timestamp is a string, like sourceTime, sourceRecvTime and sourcePushTime. Any ordering
        // or arithmetic on these values therefore requires the caller to convert them first.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "timestamp",
            number = 12,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::timestamp,
            jsonName = "timestamp"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "fiveMinPriceLimit",
            number = 13,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::fiveMinPriceLimit,
            jsonName = "fiveMinPriceLimit"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "turnOverRatio",
            number = 14,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::turnOverRatio,
            jsonName = "turnOverRatio"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "dataType",
            number = 15,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::dataType,
            jsonName = "dataType"
        )
        // Field 16 is the first one whose key takes two bytes: (16 << 3) | 2 = 130, which is above
        // the 127 that a single varint byte can hold.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "totalMarketCap",
            number = 16,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::totalMarketCap,
            jsonName = "totalMarketCap"
        )
        // Number 17 is skipped, so a field tagged 17 on the wire matches no entry in this table.
        // Only the number is sent on the wire, so changing an existing number or type here breaks
        // reading of data encoded under the old mapping.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "pe",
            number = 18,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::pe,
            jsonName = "pe"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "currentVolume",
            number = 19,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::currentVolume,
            jsonName = "currentVolume"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "currentTurnOver",
            number = 20,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::currentTurnOver,
            jsonName = "currentTurnOver"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "premiumOrDiscount",
            number = 21,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::premiumOrDiscount,
            jsonName = "premiumOrDiscount"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "impliedVolatility",
            number = 22,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::impliedVolatility,
            jsonName = "impliedVolatility"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "delta",
            number = 23,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::delta,
            jsonName = "delta"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "gamma",
            number = 24,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::gamma,
            jsonName = "gamma"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "vega",
            number = 25,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::vega,
            jsonName = "vega"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "theta",
            number = 26,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::theta,
            jsonName = "theta"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "rho",
            number = 27,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::rho,
            jsonName = "rho"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "speed",
            number = 28,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::speed,
            jsonName = "speed"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "breakevenPoint",
            number = 29,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::breakevenPoint,
            jsonName = "breakevenPoint"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "priceInOutRate",
            number = 30,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::priceInOutRate,
            jsonName = "priceInOutRate"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "recoveryPrice",
            number = 31,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::recoveryPrice,
            jsonName = "recoveryPrice"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "pb",
            number = 32,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::pb,
            jsonName = "pb"
        )
        // This is the only field that is not a string. An Int32 is sent as a varint under key (33
        // << 3) | 0 = 264, which takes two bytes. By the protobuf standard, a negative value is
        // sign-extended and encoded in ten bytes.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "mktTmType",
            number = 33,
            type = FieldDescriptor.Type.Primitive.Int32(),
            value = StatisticsNotify::mktTmType,
            jsonName = "mktTmType"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "status",
            number = 34,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::status,
            jsonName = "status"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "sourceTime",
            number = 35,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::sourceTime,
            jsonName = "sourceTime"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "sourceRecvTime",
            number = 36,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::sourceRecvTime,
            jsonName = "sourceRecvTime"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "sourcePushTime",
            number = 37,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::sourcePushTime,
            jsonName = "sourcePushTime"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "midPrice",
            number = 38,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::midPrice,
            jsonName = "midPrice"
        )
        // Numbers jump from 38 to 47, and 39–46 have no entry, so wire fields with those numbers
        // match nothing here, as with 17. The key for this string field is (47 << 3) | 2 = 378.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "high24H",
            number = 47,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::high24H,
            jsonName = "high24H"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "low24H",
            number = 48,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::low24H,
            jsonName = "low24H"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "volume24H",
            number = 49,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::volume24H,
            jsonName = "volume24H"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "turnOver24H",
            number = 50,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::turnOver24H,
            jsonName = "turnOver24H"
        )
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "highAndLow24H",
            number = 51,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::highAndLow24H,
            jsonName = "highAndLow24H"
        )
        // This is the last and highest-numbered entry. Each jsonName equals its name throughout,
        // so the JSON key is exactly the declared spelling, such as highAndLowLimited24H, with no
        // case conversion.
        fields += FieldDescriptor(
            messageDescriptor = companion::descriptor,
            name = "highAndLowLimited24H",
            number = 52,
            type = FieldDescriptor.Type.Primitive.String(),
            value = StatisticsNotify::highAndLowLimited24H,
            jsonName = "highAndLowLimited24H"
        )
        // The arguments are positional: the message name, the Kotlin class, the companion and the
        // field list. The name is given bare, with no package prefix.
        return MessageDescriptor(
            "StatisticsNotify",
            StatisticsNotify::class,
            companion,
            fields
        )
    }
}
