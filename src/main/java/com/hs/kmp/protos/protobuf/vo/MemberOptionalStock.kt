/*
 * Defines an immutable protobuf message, built on the pbandk runtime, that holds a security code,
 * a name, a data type and an order number. Decoding goes through the companion's decodeWith, which
 * reads each wire field into local variables and then builds the object, keeping fields it does
 * not recognise in unknownFields. The companion's lazily built descriptor lists the field numbers,
 * names and types the runtime works from. Merging with plus and null handling with orDefault hand
 * back new or shared instances and never change an existing one.
 */
package com.hs.kmp.protos.protobuf.vo

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class MemberOptionalStock(
    val securityCode: String = "",
    val name: String = "",
    val dataType: String = "",
    val orderNum: Int = 0,
    override val unknownFields: Map<Int, UnknownField> = mapOf()
) : Message {
    /**
     * Returns this message unchanged when other is null or is a different message type.
     */
    override operator fun plus(other: Message?): MemberOptionalStock {
        return plusImpl(this, other)
    }

    override val descriptor: MessageDescriptor<MemberOptionalStock> get() = Companion.descriptor

    /**
     * Every field is a val, so the size computed once by the default Message implementation stays
     * valid and is cached on first access.
     */
    @JsName("protoSizeLazy")
    private val protoSizeLazy by lazy {
        super.protoSize
    }

    override val protoSize: Int get() = protoSizeLazy

    companion object : Message.Companion<MemberOptionalStock> {
        /**
         * A shared instance with all fields at their defaults, created on first use; orDefault
         * returns it for null receivers.
         */
        val defaultInstance: MemberOptionalStock by lazy {
            MemberOptionalStock()
        }

        override fun decodeWith(u: MessageDecoder): MemberOptionalStock {
            return decodeWithImpl(
                u
            )
        }

        @JsName("descriptorLazy")
        private val descriptorLazy by lazy {
            // Each field number here must match its branch in decodeWithImpl, or that field would
            // be set from the wrong value or never assigned.
            MessageDescriptor<MemberOptionalStock>(
                fullName = "MemberOptionalStock",
                messageClass = MemberOptionalStock::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "securityCode",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "securityCode",
                        value = MemberOptionalStock::securityCode
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "name",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "name",
                        value = MemberOptionalStock::name
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "dataType",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "dataType",
                        value = MemberOptionalStock::dataType
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "orderNum",
                        number = 4,
                        type = FieldDescriptor.Type.Primitive.Int32(),
                        jsonName = "orderNum",
                        value = MemberOptionalStock::orderNum
                    )
                )
            )
        }

        override val descriptor: MessageDescriptor<MemberOptionalStock> get() = descriptorLazy
    }
}

@Export
@JsName("orDefaultForMemberOptionalStock")
fun MemberOptionalStock?.orDefault(): MemberOptionalStock = this ?: MemberOptionalStock.defaultInstance

// Takes the other message's fields and combines both sets of unknown fields.
private fun plusImpl(stock: MemberOptionalStock, plus: Message?): MemberOptionalStock =
    (plus as? MemberOptionalStock)?.let {
        // When both maps share a key, Map plus keeps the entry from the other message.
        it.copy(
            unknownFields = stock.unknownFields + plus.unknownFields
        )
    } ?: stock

private fun MemberOptionalStock.Companion.decodeWithImpl(u: MessageDecoder): MemberOptionalStock {
    // Fields absent from the input keep these defaults, so empty input gives the same field values
    // as defaultInstance.
    var securityCode = ""
    var name = ""
    var dataType = ""
    var orderNum = 0

    // If a field number appears twice, the variable is reassigned and the last value wins; the map
    // that readMessage returns becomes unknownFields.
    val unknownFields = u.readMessage(this) { fieldNumber, _fieldValue ->
        when (fieldNumber) {
            1 -> securityCode = _fieldValue as String
            2 -> name = _fieldValue as String
            3 -> dataType = _fieldValue as String
            // These casts depend on the descriptor types: fields 1 to 3 arrive as String and the
            // Int32 field 4 arrives as Int.
            4 -> orderNum = _fieldValue as Int
        }
    }
    return MemberOptionalStock(securityCode, name, dataType, orderNum, unknownFields)
}
