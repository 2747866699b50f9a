/*
 * Describes the protobuf message StockDeliverNotify to the pbandk runtime, so that the library can
 * encode, decode and map it to JSON. The descriptor is built lazily inside a lambda. Each entry
 * pairs a wire field number with a property reference on StockDeliverNotify, and the runtime uses
 * that reference to read the value when serializing. Every entry also points back to the
 * companion's descriptor through a function reference, so the companion and this value can refer
 * to each other without one needing to be initialized first. All twenty fields, numbered 1 through
 * 20, are plain strings with no presence tracking.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * Each call builds a new descriptor and a new field list, so a caller that wants one shared
 * instance has to cache the result. The field numbers are the wire tags; renumbering or reusing
 * one breaks decoding of bytes written by peers that use the old numbering. Every field sets
 * hasPresence to false, so in proto3 style an empty string cannot be told apart from an unset
 * field. Each jsonName is the same as its field name, so JSON keys match the property names
 * exactly.
 */
internal val stockDeliverNotifyDescriptor:
  () -> MessageDescriptor<StockDeliverNotify> = {
  MessageDescriptor(
    fullName = "StockDeliverNotify",
    messageCompanion = StockDeliverNotify,
    messageClass = StockDeliverNotify::class,
    fields = mutableListOf(
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "fundAccount",
        number = 1,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "fundAccount",
        value = StockDeliverNotify::fundAccount
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "stockCode",
        number = 2,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "stockCode",
        value = StockDeliverNotify::stockCode
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "stockName",
        number = 3,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "stockName",
        value = StockDeliverNotify::stockName
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "entrustBs",
        number = 4,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "entrustBs",
        value = StockDeliverNotify::entrustBs
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "businessPrice",
        number = 5,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "businessPrice",
        value = StockDeliverNotify::businessPrice
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "businessAmount",
        number = 6,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "businessAmount",
        value = StockDeliverNotify::businessAmount
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "businessDate",
        number = 7,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "businessDate",
        value = StockDeliverNotify::businessDate
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "businessTime",
        number = 8,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "businessTime",
        value = StockDeliverNotify::businessTime
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "exchangeType",
        number = 9,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "exchangeType",
        value = StockDeliverNotify::exchangeType
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "entrustStatus",
        number = 10,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "entrustStatus",
        value = StockDeliverNotify::entrustStatus
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "clientId",
        number = 11,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "clientId",
        value = StockDeliverNotify::clientId
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "entrustNo",
        number = 12,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "entrustNo",
        value = StockDeliverNotify::entrustNo
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "sumBusinessAmount",
        number = 13,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "sumBusinessAmount",
        value = StockDeliverNotify::sumBusinessAmount
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "sumBusinessBalance",
        number = 14,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "sumBusinessBalance",
        value = StockDeliverNotify::sumBusinessBalance
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "originalAmount",
        number = 15,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "originalAmount",
        value = StockDeliverNotify::originalAmount
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "originalPrice",
        number = 16,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "originalPrice",
        value = StockDeliverNotify::originalPrice
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "leftAmount",
        number = 17,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "leftAmount",
        value = StockDeliverNotify::leftAmount
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "entrustPrice",
        number = 18,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "entrustPrice",
        value = StockDeliverNotify::entrustPrice
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "entrustAmount",
        number = 19,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "entrustAmount",
        value = StockDeliverNotify::entrustAmount
      ),
      FieldDescriptor(
        messageDescriptor = StockDeliverNotify.Companion::descriptor,
        name = "recordNo",
        number = 20,
        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
        jsonName = "recordNo",
        value = StockDeliverNotify::recordNo
      )
    )
  )
}
