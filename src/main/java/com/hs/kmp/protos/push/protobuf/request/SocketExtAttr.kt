/*
 * Defines a protobuf message carrying one string key and one string value, with pbandk encoding,
 * decoding and merging it through the companion's descriptor, which lists both fields by number.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export

@Export
@Suppress("NAME_SHADOWING")
data class SocketExtAttr(
    val key: kotlin.String = "",
    val value: kotlin.String = "",
    override val unknownFields: kotlin.collections.Map<kotlin.Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Merging hands the other message, which may be null, to protoMergeImpl.
     */
    override operator fun plus(other: pbandk.Message?): SocketExtAttr = protoMergeImpl(other)

    override val descriptor: pbandk.MessageDescriptor<SocketExtAttr> get() = SocketExtAttr.descriptor
    /**
     * Computed once on first access and then cached, which holds because every property is a val.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : pbandk.Message.Companion<SocketExtAttr> {
        /**
         * Built lazily from the constructor defaults and shared.
         */
        val defaultInstance: SocketExtAttr by lazy { SocketExtAttr() }
        /**
         * Decoding is handed to decodeSocketExtAttr with the given decoder.
         */
        override fun decodeWith(u: pbandk.MessageDecoder): SocketExtAttr = SocketExtAttr.decodeSocketExtAttr(u)

        /**
         * Each field descriptor points back through this::descriptor, and field numbers 1 and 2
         * fix the wire layout.
         */
        override val descriptor: pbandk.MessageDescriptor<SocketExtAttr> by lazy {
			pbandk.MessageDescriptor(
			    fullName = "SocketExtAttr",
			    messageClass = SocketExtAttr::class,
			    messageCompanion = this,
			    fields = listOf(
					pbandk.FieldDescriptor(
						messageDescriptor = this::descriptor,
						name = "key",
						number = 1,
						type = pbandk.FieldDescriptor.Type.Primitive.String(),
						jsonName = "key",
						value = SocketExtAttr::key
					),
					pbandk.FieldDescriptor(
						messageDescriptor = this::descriptor,
						name = "value",
						number = 2,
						type = pbandk.FieldDescriptor.Type.Primitive.String(),
						jsonName = "value",
						value = SocketExtAttr::value
					)
				)
			)
        }

    }
}
