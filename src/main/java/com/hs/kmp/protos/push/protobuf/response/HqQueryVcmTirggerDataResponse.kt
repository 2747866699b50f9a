/*
 * Defines a protobuf message, built on the pbandk library, that carries seven string values:
 * cooling-off start and end times, lower, upper and reference prices, a calm-period flag and a
 * security code. Each value defaults to the empty string. The companion object builds a descriptor
 * that maps each property to its wire field number and its JSON name, and pbandk encodes and
 * decodes the message from that table. Fields the descriptor does not list are kept in
 * unknownFields. Because every property is a val, values derived from an instance can be computed
 * once and cached.
 */
package com.hs.kmp.protos.push.protobuf.response

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class HqQueryVcmTirggerDataResponse(
    val coolingOffStartTime: String = "",
    val coolingOffEndTime: String = "",
    val vcmLowerPrice: String = "",
    val vcmUpperPrice: String = "",
    val calmPeriodFlag: String = "",
    val vcmReferencePrice: String = "",
    val securityCode: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?) = plusImpl(other)
    /**
     * Every instance returns the one shared companion descriptor, so all instances use the same
     * field table.
     */
    override val descriptor get() = Companion.descriptor
    /**
     * This is the encoded size in bytes, computed on first access and then reused. Caching is
     * valid only because no property can change after construction.
     */
    override val protoSize by lazy { super.protoSize }

    companion object : Message.Companion<HqQueryVcmTirggerDataResponse> {
        /**
         * This instance has every string empty and no unknown fields, and it is created on first
         * access.
         */
        val defaultInstance by lazy { HqQueryVcmTirggerDataResponse() }
        /**
         * The library calls this when parsing input into this type. It forwards the decoder to the
         * type's decode function.
         */
        override fun decodeWith(u: MessageDecoder) = HqQueryVcmTirggerDataResponse.decode(u)

        /**
         * The descriptor is built lazily on first use. Each FieldDescriptor receives
         * this::descriptor as a property reference rather than a value, so building the list does
         * not read the descriptor while it is still being initialised.
         */
        override val descriptor: MessageDescriptor<HqQueryVcmTirggerDataResponse> by lazy {
            // Field numbers 1 to 7 are the wire tags. Renumbering a field would misread data from
            // any peer that encodes with the old numbers. All fields are declared as strings, so
            // the prices and times stay text here, and an empty string is each field's default.
            MessageDescriptor(
                "HqQueryVcmTirggerDataResponse",
                HqQueryVcmTirggerDataResponse::class,
                this,
                listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "coolingOffStartTime",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "coolingOffStartTime",
                        value = HqQueryVcmTirggerDataResponse::coolingOffStartTime
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "coolingOffEndTime",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "coolingOffEndTime",
                        value = HqQueryVcmTirggerDataResponse::coolingOffEndTime
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "vcmLowerPrice",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "vcmLowerPrice",
                        value = HqQueryVcmTirggerDataResponse::vcmLowerPrice
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "vcmUpperPrice",
                        number = 4,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "vcmUpperPrice",
                        value = HqQueryVcmTirggerDataResponse::vcmUpperPrice
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "calmPeriodFlag",
                        number = 5,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "calmPeriodFlag",
                        value = HqQueryVcmTirggerDataResponse::calmPeriodFlag
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "vcmReferencePrice",
                        number = 6,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "vcmReferencePrice",
                        value = HqQueryVcmTirggerDataResponse::vcmReferencePrice
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "securityCode",
                        number = 7,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "securityCode",
                        value = HqQueryVcmTirggerDataResponse::securityCode
                    )
                )
            )
        }
    }
}
