/*
 * Holds a single 32-bit integer result as a pbandk protobuf message and keeps any unrecognised
 * fields, so they survive a decode and re-encode. The companion's descriptor maps field number 1
 * to data. Decoding goes through decodeWithImpl and merging through plusImpl.
 */
package com.hs.kmp.protos.protobuf.response

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class CommonIntResponse(
    val data: Int = 0,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {

    companion object : Message.Companion<CommonIntResponse> {

        /**
         * Built on first use and then shared. orDefault returns it for a null message, so it has
         * data 0 and no unknown fields.
         */
        val defaultInstance: CommonIntResponse by lazy { CommonIntResponse() }

        override val descriptor: MessageDescriptor<CommonIntResponse> by lazy {
            MessageDescriptor(
                fullName = "CommonIntResponse",
                messageClass = CommonIntResponse::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "data",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.Int32(),
                        jsonName = "data",
                        value = CommonIntResponse::data
                    )
                )
            )
        }

        override fun decodeWith(u: MessageDecoder): CommonIntResponse = CommonIntResponse.decodeWithImpl(u)
    }

    /**
     * Worked out from the fields on first access, then reused for later size queries and encodes.
     */
    override val protoSize: Int by lazy { super.protoSize }

    override fun plus(other: Message?): CommonIntResponse = this.plusImpl(other)
}
