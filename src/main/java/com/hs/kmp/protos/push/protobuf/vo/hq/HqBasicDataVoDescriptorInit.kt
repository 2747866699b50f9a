/*
 * Builds the protobuf message descriptor that pbandk uses to encode and decode HqBasicDataVo in
 * binary and JSON form. The descriptor lists 41 fields, numbered 1 through 41 in order. Each field
 * links a wire number, a type and a JSON name to a property getter on HqBasicDataVo. All fields
 * are strings except lotSize, which is a 32-bit integer, and none tracks presence. Each field
 * descriptor points back to the companion's descriptor property by reference, so building the list
 * never reads that property.
 */
package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.FieldDescriptor

/**
 * The object implements the function type () -> MessageDescriptor rather than holding a descriptor
 * value, so callers get the descriptor by invoking it. Because it is an object, there is a single
 * instance, and it keeps no state between calls. Being internal, it is visible only inside this
 * module.
 */
internal object HqBasicDataVoDescriptorInit : () -> pbandk.MessageDescriptor<HqBasicDataVo> {
    /**
     * Each call builds a new MessageDescriptor, since nothing here caches the result. fullName has
     * no package prefix, so the protobuf type name is just HqBasicDataVo. Within the field list,
     * the number is the protobuf tag written on the wire, and changing it makes previously encoded
     * data decode into the wrong property. The name is the schema field name. jsonName is the key
     * used in JSON, and here it always equals name. The value is a property reference that pbandk
     * uses to read the field when encoding. With hasPresence = false, an empty string or a zero
     * lotSize is handled as the proto3 default rather than as an explicitly set value. The type
     * decides the wire encoding, for example length-delimited for the String fields and varint for
     * the Int32 field lotSize (number 10).
     */
    override fun invoke(): pbandk.MessageDescriptor<HqBasicDataVo> = pbandk.MessageDescriptor(
        fullName = "HqBasicDataVo",
        messageClass = HqBasicDataVo::class,
        messageCompanion = HqBasicDataVo.Companion,
        fields = listOf(
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "securityCode",
                number = 1,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "securityCode",
                value = HqBasicDataVo::securityCode
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "name",
                number = 2,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "name",
                value = HqBasicDataVo::name
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "type",
                number = 3,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "type",
                value = HqBasicDataVo::type
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "tradingDay",
                number = 4,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "tradingDay",
                value = HqBasicDataVo::tradingDay
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "openPrice",
                number = 5,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "openPrice",
                value = HqBasicDataVo::openPrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "preClosePrice",
                number = 6,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "preClosePrice",
                value = HqBasicDataVo::preClosePrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "highPrice",
                number = 7,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "highPrice",
                value = HqBasicDataVo::highPrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "lowPrice",
                number = 8,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "lowPrice",
                value = HqBasicDataVo::lowPrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "lastPrice",
                number = 9,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "lastPrice",
                value = HqBasicDataVo::lastPrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "lotSize",
                number = 10,
                type = FieldDescriptor.Type.Primitive.Int32(hasPresence = false),
                jsonName = "lotSize",
                value = HqBasicDataVo::lotSize
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "high52",
                number = 11,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "high52",
                value = HqBasicDataVo::high52
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "low52",
                number = 12,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "low52",
                value = HqBasicDataVo::low52
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "highest",
                number = 13,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "highest",
                value = HqBasicDataVo::highest
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "lowest",
                number = 14,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "lowest",
                value = HqBasicDataVo::lowest
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "turnOver",
                number = 15,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "turnOver",
                value = HqBasicDataVo::turnOver
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "volume",
                number = 16,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "volume",
                value = HqBasicDataVo::volume
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "totShr",
                number = 17,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "totShr",
                value = HqBasicDataVo::totShr
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "perProfit",
                number = 18,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "perProfit",
                value = HqBasicDataVo::perProfit
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "tradeStatus",
                number = 19,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "tradeStatus",
                value = HqBasicDataVo::tradeStatus
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "securityStatus",
                number = 20,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "securityStatus",
                value = HqBasicDataVo::securityStatus
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "issueShr",
                number = 21,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "issueShr",
                value = HqBasicDataVo::issueShr
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "pernetAssets",
                number = 22,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "pernetAssets",
                value = HqBasicDataVo::pernetAssets
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "marketType",
                number = 23,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "marketType",
                value = HqBasicDataVo::marketType
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "relativeRatio",
                number = 24,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "relativeRatio",
                value = HqBasicDataVo::relativeRatio
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "entrustRatio",
                number = 25,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "entrustRatio",
                value = HqBasicDataVo::entrustRatio
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "buyCount",
                number = 26,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "buyCount",
                value = HqBasicDataVo::buyCount
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "sellCount",
                number = 27,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "sellCount",
                value = HqBasicDataVo::sellCount
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "avgCount",
                number = 28,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "avgCount",
                value = HqBasicDataVo::avgCount
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "upCount",
                number = 29,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "upCount",
                value = HqBasicDataVo::upCount
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "downCount",
                number = 30,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "downCount",
                value = HqBasicDataVo::downCount
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "strikePrice",
                number = 31,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "strikePrice",
                value = HqBasicDataVo::strikePrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "dueDate",
                number = 32,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "dueDate",
                value = HqBasicDataVo::dueDate
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "exchangeRate",
                number = 33,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "exchangeRate",
                value = HqBasicDataVo::exchangeRate
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "recoveryPrice",
                number = 34,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "recoveryPrice",
                value = HqBasicDataVo::recoveryPrice
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "streetGoodRatio",
                number = 35,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "streetGoodRatio",
                value = HqBasicDataVo::streetGoodRatio
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "delta",
                number = 36,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "delta",
                value = HqBasicDataVo::delta
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "lTradeDate",
                number = 37,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "lTradeDate",
                value = HqBasicDataVo::lTradeDate
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "warrantType",
                number = 38,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "warrantType",
                value = HqBasicDataVo::warrantType
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "impliedVolatili",
                number = 39,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "impliedVolatili",
                value = HqBasicDataVo::impliedVolatili
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "spreadLevel",
                number = 40,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "spreadLevel",
                value = HqBasicDataVo::spreadLevel
            ),
            pbandk.FieldDescriptor(
                messageDescriptor = HqBasicDataVo.Companion::descriptor,
                name = "stockPrice",
                number = 41,
                type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                jsonName = "stockPrice",
                value = HqBasicDataVo::stockPrice
            )
        )
    )
}
