package com.hs.kmp.protos.push.protobuf.request.hq.hqbasicdata

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/**
 * Holds a security code and a data type as protobuf fields 1 and 2; any other field numbers read
 * during decoding are kept in unknownFields.
 */
@Export
data class HqBasicDataPullDataRequest(
    val securityCode: String = "",
    val dataType: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging with another instance of this type yields the other instance's field values,
     * including empty strings; null or a different message type returns this instance unchanged.
     */
    override operator fun plus(other: Message?): HqBasicDataPullDataRequest =
        protoMergeImpl(other)

    /**
     * Every instance returns the companion's single descriptor rather than building its own.
     */
    override val descriptor: MessageDescriptor<HqBasicDataPullDataRequest> get() = Companion.descriptor

    /**
     * Computed at most once per instance; all fields are vals, so the size cannot change after
     * construction.
     */
    override val protoSize: Int by lazy { super.protoSize }

    companion object : Message.Companion<HqBasicDataPullDataRequest> {
        /**
         * Wire field numbers; changing them breaks compatibility with already encoded data.
         */
        private object FieldNumber {
            const val securityCode: Int = 1
            const val dataType: Int = 2
        }

        private fun decodeWithImpl(protoUnmarshaller: MessageDecoder): HqBasicDataPullDataRequest {
            var securityCode: String = ""
            var dataType: String = ""

            // readMessage calls the lambda once per known field read; a field seen twice keeps the
            // last value, a missing one stays empty, and unmatched numbers come back as the
            // unknown-field map.
            val unknownFields = protoUnmarshaller.readMessage(this) { fieldNumber, value ->
                when (fieldNumber) {
                    FieldNumber.securityCode -> securityCode = value as String
                    FieldNumber.dataType -> dataType = value as String
                }
            }

            return HqBasicDataPullDataRequest(
                securityCode,
                dataType,
                unknownFields
            )
        }

        override fun decodeWith(u: MessageDecoder): HqBasicDataPullDataRequest =
            decodeWithImpl(u)

        /**
         * Lazy because each field descriptor points back to this descriptor through a property
         * reference.
         */
        override val descriptor: MessageDescriptor<HqBasicDataPullDataRequest> by lazy {
            MessageDescriptor(
                fullName = "HqBasicDataPullDataRequest",
                messageClass = HqBasicDataPullDataRequest::class,
                messageCompanion = this,
                fields = listOf(
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "securityCode",
                        number = FieldNumber.securityCode,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "securityCode",
                        value = HqBasicDataPullDataRequest::securityCode
                    ),
                    FieldDescriptor(
                        messageDescriptor = this::descriptor,
                        name = "dataType",
                        number = FieldNumber.dataType,
                        type = FieldDescriptor.Type.Primitive.String(hasPresence = false),
                        jsonName = "dataType",
                        value = HqBasicDataPullDataRequest::dataType
                    )
                )
            )
        }

        /**
         * Shared instance with both strings empty, handed out by orDefault for a null receiver.
         */
        val defaultInstance: HqBasicDataPullDataRequest by lazy { HqBasicDataPullDataRequest() }
    }
}

@Export
@JsName("orDefaultForHqBasicDataPullDataRequest")
fun HqBasicDataPullDataRequest?.orDefault(): HqBasicDataPullDataRequest =
    this ?: HqBasicDataPullDataRequest.defaultInstance

/**
 * Unknown fields are combined with Map plus, so on a duplicate field number the other message's
 * entry wins.
 */
private fun HqBasicDataPullDataRequest.protoMergeImpl(plus: Message?): HqBasicDataPullDataRequest =
    (plus as? HqBasicDataPullDataRequest)?.copy(
        unknownFields = unknownFields + plus.unknownFields
    ) ?: this
