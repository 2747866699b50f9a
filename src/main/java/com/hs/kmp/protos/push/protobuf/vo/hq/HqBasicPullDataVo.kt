/*
 * Defines an immutable protobuf message with five string fields, built on the pbandk library. The
 * companion's decodeWith hands decoding to decodeWithImpl, and plus hands merging to
 * protoMergeImpl. The lazily built descriptor lists each field's wire number (1 to 5), proto type
 * and JSON name. Wire fields that match none of these are held in unknownFields.
 */
package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Every field defaults to an empty string, so an absent field and an explicitly empty one give
 * equal objects. Count-like values such as buyCount stay strings and are never parsed here.
 */
@Export
public data class HqBasicPullDataVo(
    public val securityCode: String = "",
    public val type: String = "",
    public val entrustRatio: String = "",
    public val buyCount: String = "",
    public val sellCount: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging with another message is left entirely to protoMergeImpl; the parameter type admits
     * null.
     */
    override operator fun plus(other: Message?): HqBasicPullDataVo = protoMergeImpl(other)
    /**
     * Each instance returns the one companion descriptor instead of building its own.
     */
    override val descriptor: MessageDescriptor<HqBasicPullDataVo> get() = Companion.descriptor
    /**
     * The serialized size is computed on first access and then reused, which holds because every
     * property is a val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    public companion object : Message.Companion<HqBasicPullDataVo> {
        /**
         * This is built once on first use, with all five strings empty and no unknown fields.
         */
        public val defaultInstance: HqBasicPullDataVo by lazy {
            HqBasicPullDataVo()
        }

        /**
         * Decoding is passed straight to decodeWithImpl with the given decoder.
         */
        override fun decodeWith(u: MessageDecoder): HqBasicPullDataVo = HqBasicPullDataVo.decodeWithImpl(u)

        /**
         * Each field descriptor points back through the property reference this::descriptor, so
         * the list can be built without reading the lazy value it belongs to.
         */
        public override val descriptor: MessageDescriptor<HqBasicPullDataVo> by lazy {
            MessageDescriptor<HqBasicPullDataVo>(
                fullName = "HqBasicPullDataVo",
                messageClass =
                HqBasicPullDataVo::class,
                messageCompanion = this,
                fields =
                    listOf<FieldDescriptor<HqBasicPullDataVo,
                            *>>(
                        FieldDescriptor<HqBasicPullDataVo,
                                String>(
                            messageDescriptor = this::descriptor,
                            name = "securityCode",
                            number = 1,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "securityCode",
                            value = HqBasicPullDataVo::securityCode
                        ),
                        FieldDescriptor<HqBasicPullDataVo,
                                String>(
                            messageDescriptor = this::descriptor,
                            name = "type",
                            number = 2,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "type",
                            value = HqBasicPullDataVo::type
                        ),
                        FieldDescriptor<HqBasicPullDataVo,
                                String>(
                            messageDescriptor = this::descriptor,
                            name = "entrustRatio",
                            number = 3,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "entrustRatio",
                            value = HqBasicPullDataVo::entrustRatio
                        ),
                        FieldDescriptor<HqBasicPullDataVo,
                                String>(
                            messageDescriptor = this::descriptor,
                            name = "buyCount",
                            number = 4,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "buyCount",
                            value = HqBasicPullDataVo::buyCount
                        ),
                        FieldDescriptor<HqBasicPullDataVo,
                                String>(
                            messageDescriptor = this::descriptor,
                            name = "sellCount",
                            number = 5,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "sellCount",
                            value = HqBasicPullDataVo::sellCount
                        )
                    )
            )
        }
    }
}
