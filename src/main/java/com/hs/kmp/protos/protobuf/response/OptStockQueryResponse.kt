/*
 * Wraps a repeated list of MemberOptionalStock messages as a pbandk protobuf response and keeps
 * unrecognised fields. The companion's descriptor declares field 1 as a repeated embedded message,
 * using MemberOptionalStock's companion as the element codec. The instance descriptor forwards to
 * the companion's. Decoding and merging go through decodeWithImpl and plusImpl, and orDefault
 * supplies the empty shared instance for null.
 */
package com.hs.kmp.protos.protobuf.response

import com.hs.kmp.protos.protobuf.vo.MemberOptionalStock
import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class OptStockQueryResponse(
    val optionStocks: List<MemberOptionalStock> = emptyList(),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {

    companion object : Message.Companion<OptStockQueryResponse> {

        /**
         * Shared instance with an empty list, built lazily and returned by orDefault for a null
         * receiver.
         */
        val defaultInstance: OptStockQueryResponse by lazy { OptStockQueryResponse() }

        /**
         * The field descriptor gets a property reference (this::descriptor) rather than the value.
         * This lets the descriptor refer back to itself while it is still being built.
         */
        override val descriptor: MessageDescriptor<OptStockQueryResponse> by lazy {
            MessageDescriptor(
                fullName = "OptStockQueryResponse",
                messageClass = OptStockQueryResponse::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "optionStocks",
                        number = 1,
                        type = FieldDescriptor.Type.Repeated<MemberOptionalStock>(
                            valueType = FieldDescriptor.Type.Message(messageCompanion = MemberOptionalStock)
                        ),
                        jsonName = "optionStocks",
                        value = OptStockQueryResponse::optionStocks
                    )
                )
            )
        }

        override fun decodeWith(u: MessageDecoder): OptStockQueryResponse = OptStockQueryResponse.decodeWithImpl(u)
    }

    /**
     * Computed once on first access, then cached.
     */
    override val protoSize: Int by lazy { super.protoSize }

    override fun plus(other: Message?): OptStockQueryResponse = this.plusImpl(other)

    override val descriptor: MessageDescriptor<OptStockQueryResponse> get() = Companion.descriptor
}
