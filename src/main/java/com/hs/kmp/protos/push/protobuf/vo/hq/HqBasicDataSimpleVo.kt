/*
 * Holds one protobuf message of five string fields for a security: code, name, type, previous
 * close and last price, with prices kept as text rather than numbers. The companion's descriptor
 * ties each property to a wire field number and a JSON name, and pbandk uses it to encode and
 * decode the message. Decoding goes through decodeWith and merging through plus. Every field
 * defaults to an empty string, and unrecognised wire fields are kept in unknownFields.
 */
package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.Export

/**
 * 股票交易基本信息
 */
@Export
data class HqBasicDataSimpleVo(
    val securityCode: String = "",
    val name: String = "",
    val type: String = "",
    val preClosePrice: String = "",
    val lastPrice: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    override operator fun plus(other: pbandk.Message?): HqBasicDataSimpleVo = plusImpl(other)
    /**
     * Returns the companion's lazily built descriptor, so all instances share one descriptor
     * object.
     */
    override val descriptor: pbandk.MessageDescriptor<HqBasicDataSimpleVo> get() = Companion.descriptor

    companion object : pbandk.Message.Companion<HqBasicDataSimpleVo> {
        /**
         * Built once on first access; it equals a message whose fields are all empty strings.
         */
        val defaultInstance: HqBasicDataSimpleVo by lazy { HqBasicDataSimpleVo() }
        override fun decodeWith(u: pbandk.MessageDecoder): HqBasicDataSimpleVo = decodeWithImpl(u)

        override val descriptor: pbandk.MessageDescriptor<HqBasicDataSimpleVo> by lazy {
            pbandk.MessageDescriptor(
                "HqBasicDataSimpleVo",
                HqBasicDataSimpleVo::class,
                HqBasicDataSimpleVo.Companion,
                ArrayList<pbandk.FieldDescriptor<HqBasicDataSimpleVo, *>>(5).apply {
                    // Field numbers 1 to 5 are the wire contract. Renumbering a field or changing
                    // its type breaks decoding of data written with the old layout.
                    add(pbandk.FieldDescriptor(HqBasicDataSimpleVo.Companion::descriptor, "securityCode", 1, pbandk.FieldDescriptor.Type.Primitive.String(), HqBasicDataSimpleVo::securityCode, jsonName = "securityCode"))
                    add(pbandk.FieldDescriptor(HqBasicDataSimpleVo.Companion::descriptor, "name", 2, pbandk.FieldDescriptor.Type.Primitive.String(), HqBasicDataSimpleVo::name, jsonName = "name"))
                    add(pbandk.FieldDescriptor(HqBasicDataSimpleVo.Companion::descriptor, "type", 3, pbandk.FieldDescriptor.Type.Primitive.String(), HqBasicDataSimpleVo::type, jsonName = "type"))
                    add(pbandk.FieldDescriptor(HqBasicDataSimpleVo.Companion::descriptor, "preClosePrice", 4, pbandk.FieldDescriptor.Type.Primitive.String(), HqBasicDataSimpleVo::preClosePrice, jsonName = "preClosePrice"))
                    add(pbandk.FieldDescriptor(HqBasicDataSimpleVo.Companion::descriptor, "lastPrice", 5, pbandk.FieldDescriptor.Type.Primitive.String(), HqBasicDataSimpleVo::lastPrice, jsonName = "lastPrice"))
                }
            )
        }
    }

    /**
     * The size is computed once per instance on first access, which holds only because every
     * property is a val.
     */
    override val protoSize: Int by lazy { super.protoSize }
}
