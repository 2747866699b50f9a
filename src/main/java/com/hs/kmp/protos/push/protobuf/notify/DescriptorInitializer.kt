/*
 * Builds, on each call, a new pbandk descriptor that maps the eighteen string properties of
 * SpStockDeliverNotify to their protobuf field numbers and JSON names. The result ties each number
 * to a property getter, which pbandk can use to read and write that property when handling the
 * message in binary or JSON form. The object is a plain function value: it holds no state, and
 * every call allocates a new field list and descriptor.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

// Builds the protobuf message descriptor of SpStockDeliverNotify.
internal object DescriptorInitializer : Function0<MessageDescriptor<SpStockDeliverNotify>> {
    /**
     * Each call builds everything from scratch, so two calls return separate, equal-content
     * descriptors rather than a shared one.
     */
    override fun invoke(): MessageDescriptor<SpStockDeliverNotify> {
        // The list holds one entry per property, and its order follows the field numbers. The
        // generic star lets fields of different value types share one list, though here every
        // field is a string.
        val fields = mutableListOf<FieldDescriptor<SpStockDeliverNotify, *>>().apply {
            // The first argument is a reference to the companion's descriptor, not its value, so
            // it can be resolved later. `false` marks the field as not part of a oneof, and the
            // last string sets the JSON key, here equal to the property name.
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "fundAccount", 1, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::fundAccount, false, "fundAccount"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "stockCode", 2, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::stockCode, false, "stockCode"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "stockName", 3, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::stockName, false, "stockName"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "entrustBs", 4, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::entrustBs, false, "entrustBs"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "businessPrice", 5, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::businessPrice, false, "businessPrice"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "businessAmount", 6, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::businessAmount, false, "businessAmount"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "businessDate", 7, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::businessDate, false, "businessDate"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "businessTime", 8, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::businessTime, false, "businessTime"))
            // Numbering jumps from 8 to 10: no entry in this list carries field number 9.
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "entrustStatus", 10, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::entrustStatus, false, "entrustStatus"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "clientId", 11, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::clientId, false, "clientId"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "entrustNo", 12, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::entrustNo, false, "entrustNo"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "sumBusinessAmount", 13, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::sumBusinessAmount, false, "sumBusinessAmount"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "sumBusinessBalance", 14, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::sumBusinessBalance, false, "sumBusinessBalance"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "originalAmount", 15, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::originalAmount, false, "originalAmount"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "originalPrice", 16, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::originalPrice, false, "originalPrice"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "leftAmount", 17, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::leftAmount, false, "leftAmount"))
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "entrustPrice", 18, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::entrustPrice, false, "entrustPrice"))
            // Field 19 is the highest number declared. Adding a property means appending an entry
            // with a new number and a getter reference.
            add(FieldDescriptor(SpStockDeliverNotify.Companion::descriptor, "entrustAmount", 19, FieldDescriptor.Type.Primitive.String(), SpStockDeliverNotify::entrustAmount, false, "entrustAmount"))
        }
        // The name is given without a package prefix. It is paired with the Kotlin class and
        // companion so the descriptor can identify the message type.
        return MessageDescriptor("SpStockDeliverNotify", SpStockDeliverNotify::class, SpStockDeliverNotify.Companion, fields)
    }
}
