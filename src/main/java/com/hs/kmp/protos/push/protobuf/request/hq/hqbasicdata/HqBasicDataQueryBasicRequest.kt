/*
 * Immutable protobuf request message carrying a security code and a data type, built on the pbandk
 * runtime. Merging through plus and decoding through decodeWith are handed to extension functions
 * in the companion Kt file. The descriptor's field numbers, 1 and 2, must match the numbers that
 * the decoder switches on.
 */
package com.hs.kmp.protos.push.protobuf.request.hq.hqbasicdata

import pbandk.Export

@Export
public data class HqBasicDataQueryBasicRequest(
	public val securityCode: String = "",
	public val dataType: String = "",
	override val unknownFields: kotlin.collections.Map<kotlin.Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
	override operator fun plus(other: pbandk.Message?): HqBasicDataQueryBasicRequest = plusHqBasicDataQueryBasicRequest(other)

	override val descriptor: pbandk.MessageDescriptor<HqBasicDataQueryBasicRequest>
		get() = HqBasicDataQueryBasicRequest.descriptor

	/**
	 * Computed once on first read; this works because all properties are vals, so an instance's
	 * encoded size never changes.
	 */
	override val protoSize: Int by lazy { super.protoSize }

	public companion object : pbandk.Message.Companion<HqBasicDataQueryBasicRequest> {
		override fun decodeWith(u: pbandk.MessageDecoder): HqBasicDataQueryBasicRequest = decodeHqBasicDataQueryBasicRequest(u)

		/**
		 * Built lazily because each field descriptor points back to it through this::descriptor.
		 */
		override val descriptor: pbandk.MessageDescriptor<HqBasicDataQueryBasicRequest> by lazy {
			pbandk.MessageDescriptor(
				fullName = "HqBasicDataQueryBasicRequest",
				messageClass = HqBasicDataQueryBasicRequest::class, messageCompanion = this,
				fields = listOf(
					pbandk.FieldDescriptor(
						messageDescriptor = this::descriptor,
						name = "securityCode",
						number = 1,
						type = pbandk.FieldDescriptor.Type.Primitive.String(),
						jsonName = "securityCode",
						value = HqBasicDataQueryBasicRequest::securityCode
					),
					pbandk.FieldDescriptor(
						messageDescriptor = this::descriptor,
						name = "dataType",
						number = 2,
						type = pbandk.FieldDescriptor.Type.Primitive.String(),
						jsonName = "dataType",
						value = HqBasicDataQueryBasicRequest::dataType
					)
				)
			)
		}

		public val defaultInstance: HqBasicDataQueryBasicRequest by lazy { HqBasicDataQueryBasicRequest() }
	}
}
