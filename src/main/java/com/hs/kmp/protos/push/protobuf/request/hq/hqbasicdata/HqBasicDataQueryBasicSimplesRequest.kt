/*
 * Defines a protobuf message with one string field (number 1) plus any fields the decoder did not
 * recognize. Decoding goes from the companion's decodeWith into a private reader that fills the
 * field and collects the unknowns. A lazily built descriptor links the field number and JSON name
 * to the property, and plus merges two instances.
 */
package com.hs.kmp.protos.push.protobuf.request.hq.hqbasicdata

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class HqBasicDataQueryBasicSimplesRequest(
    val securityCodes: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    @Suppress("UNCHECKED_CAST")
    companion object : Message.Companion<HqBasicDataQueryBasicSimplesRequest> {
        override fun decodeWith(u: MessageDecoder): HqBasicDataQueryBasicSimplesRequest =
            HqBasicDataQueryBasicSimplesRequest.decodeWithImpl(u)

        /**
         * Shared empty instance, created on first use; orDefault returns it in place of null.
         */
        val defaultInstance: HqBasicDataQueryBasicSimplesRequest by lazy { HqBasicDataQueryBasicSimplesRequest() }

        override val descriptor: MessageDescriptor<HqBasicDataQueryBasicSimplesRequest> get() = _descriptor.value
        /**
         * Built once on first access; the field descriptor points back to this descriptor through
         * this::descriptor.
         */
        private val _descriptor: Lazy<MessageDescriptor<HqBasicDataQueryBasicSimplesRequest>> = lazy {
            MessageDescriptor(
                fullName = "HqBasicDataQueryBasicSimplesRequest",
                messageClass = HqBasicDataQueryBasicSimplesRequest::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "securityCodes",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "securityCodes",
                        value = HqBasicDataQueryBasicSimplesRequest::securityCodes
                    )
                )
            )
        }
    }

    override operator fun plus(other: Message?): HqBasicDataQueryBasicSimplesRequest = protoMergeImpl(other)

    /**
     * Computed by the superclass on first read and then reused; every property is a val, so the
     * value cannot go stale.
     */
    override val protoSize: Int by lazy { super.protoSize }

    override val descriptor: MessageDescriptor<HqBasicDataQueryBasicSimplesRequest> get() = HqBasicDataQueryBasicSimplesRequest.descriptor
}

private fun HqBasicDataQueryBasicSimplesRequest.Companion.decodeWithImpl(u: MessageDecoder): HqBasicDataQueryBasicSimplesRequest {
    var securityCodes = ""

    // The lambda handles field 1; other numbers fall through the when and come back in the
    // returned unknown-field map. If field 1 appears twice, the last value wins.
    val unknownFields = u.readMessage(HqBasicDataQueryBasicSimplesRequest.Companion) { _fieldNumber, _fieldValue ->
        when (_fieldNumber) {
            1 -> securityCodes = _fieldValue as String
        }
    }

    return HqBasicDataQueryBasicSimplesRequest(securityCodes, unknownFields)
}

/**
 * A null or other message type returns this unchanged. Otherwise the result takes other's
 * securityCodes, and the unknown-field maps are joined, with other's entry winning on a shared
 * key.
 */
private fun HqBasicDataQueryBasicSimplesRequest.protoMergeImpl(plus: Message?): HqBasicDataQueryBasicSimplesRequest = (plus as? HqBasicDataQueryBasicSimplesRequest)?.let {
    it.copy(
        unknownFields = unknownFields + plus.unknownFields
    )
} ?: this

@Export
@JsName("orDefaultForHqBasicDataQueryBasicSimplesRequest")
fun HqBasicDataQueryBasicSimplesRequest?.orDefault(): HqBasicDataQueryBasicSimplesRequest = this ?: HqBasicDataQueryBasicSimplesRequest.defaultInstance
