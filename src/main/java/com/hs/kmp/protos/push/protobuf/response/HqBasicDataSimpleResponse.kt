/*
 * A protobuf message that carries a repeated list of HqBasicDataSimpleVo as field 1, together with
 * any fields the decoder did not recognize. Its companion builds a descriptor that maps field
 * number 1 to the data property and hands decoding to the decode extension. Merging is done in
 * plusImpl, and the default values give an empty message.
 */
package com.hs.kmp.protos.push.protobuf.response

import com.hs.kmp.protos.push.protobuf.vo.hq.HqBasicDataSimpleVo
import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
public data class HqBasicDataSimpleResponse(
    val `data`: List<HqBasicDataSimpleVo> = emptyList(),
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override val descriptor: pbandk.MessageDescriptor<HqBasicDataSimpleResponse> get() = Companion.descriptor
    /**
     * The size is computed on first access and then cached for this instance.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * Merging with null or with a message of another type returns this instance unchanged.
     */
    public override operator fun plus(other: Message?): HqBasicDataSimpleResponse = plusImpl(other)

    public companion object : Message.Companion<HqBasicDataSimpleResponse> {
        public val defaultInstance: HqBasicDataSimpleResponse by lazy { HqBasicDataSimpleResponse() }
        override fun decodeWith(u: MessageDecoder): HqBasicDataSimpleResponse = HqBasicDataSimpleResponse.decode(u)

        // The descriptor is built once, on first use; field 1 is a repeated message field whose
        // elements are decoded through the HqBasicDataSimpleVo companion.
        override val descriptor: MessageDescriptor<HqBasicDataSimpleResponse> by lazy {
            MessageDescriptor(
                fullName = "HqBasicDataSimpleResponse",
                messageClass = HqBasicDataSimpleResponse::class,
                messageCompanion = this,
                fields = ArrayList<FieldDescriptor<HqBasicDataSimpleResponse, *>>(1).apply {
                    // The owning descriptor is passed as a property reference rather than a value,
                    // because the descriptor is still being built inside this lazy block.
                    add(
                        FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "data",
                            number = 1,
                            type = FieldDescriptor.Type.Repeated<HqBasicDataSimpleVo>(valueType = FieldDescriptor.Type.Message(messageCompanion = HqBasicDataSimpleVo)),
                            jsonName = "data",
                            value = HqBasicDataSimpleResponse::data
                        )
                    )
                }
            )
        }
    }
}
