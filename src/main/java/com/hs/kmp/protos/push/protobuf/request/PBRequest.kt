/*
 * Models one protobuf request envelope for the pbandk runtime: a message type, an id, a time, a
 * payload wrapped in pbandk's Any, and sid and sign strings. The companion builds a descriptor
 * that ties each property to its field number, wire type and JSON name. Decoding enters through
 * decodeWith and merging through plus, and both delegate to generated helpers.
 */
package com.hs.kmp.protos.push.protobuf.request

import pbandk.Export
import pbandk.wkt.Any

/**
 * Every default is the proto3 zero value, so PBRequest() equals an empty message. unknownFields
 * holds fields read from the wire whose numbers are not 1 to 6, keyed by number.
 */
@Export
public data class PBRequest(
    public val requestMsgType: RequestMsgType = RequestMsgType.fromValue(0),
    public val requestId: String = "",
    public val requestTime: Long = 0L,
    public val payload: Any? = null,
    public val sid: String = "",
    public val sign: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = mapOf(),
) : pbandk.Message {
    /**
     * Returns a new merged PBRequest and leaves this instance unchanged, because the data class is
     * immutable.
     */
    override operator fun plus(other: pbandk.Message?): PBRequest = protoMergeImpl(other)
    override val descriptor: pbandk.MessageDescriptor<PBRequest> get() = Companion.descriptor
    /**
     * Computed at most once per instance, because the fields can never change after construction.
     */
    override val protoSize: Int by lazy { super.protoSize }

    public companion object : pbandk.Message.Companion<PBRequest> {
        /**
         * Shared empty message, created on first access.
         */
        public val defaultInstance: PBRequest by lazy { PBRequest() }
        override fun decodeWith(u: pbandk.MessageDecoder): PBRequest = PBRequest.decodeWithImpl(u)

        /**
         * Field descriptors hold a reference to this property, not its value. That lets them be
         * built inside the lazy initializer before the descriptor exists.
         */
        override val descriptor: pbandk.MessageDescriptor<PBRequest> by lazy {
            // The capacity of 6 matches the six fields added below.
            val fieldsList = ArrayList<pbandk.FieldDescriptor<PBRequest, *>>(6)
            fieldsList.apply {
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "requestMsgType",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Enum(enumCompanion = RequestMsgType),
                        jsonName = "requestMsgType",
                        value = PBRequest::requestMsgType
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "requestId",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "requestId",
                        value = PBRequest::requestId
                    )
                )
                // Fixed64 always writes eight bytes, even for small values, where a varint would
                // be shorter.
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "requestTime",
                        number = 3,
                        type = pbandk.FieldDescriptor.Type.Primitive.Fixed64(),
                        jsonName = "requestTime",
                        value = PBRequest::requestTime
                    )
                )
                // A null payload means the field is absent from the message.
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "payload",
                        number = 4,
                        type = pbandk.FieldDescriptor.Type.Message(messageCompanion = pbandk.wkt.Any.Companion),
                        jsonName = "payload",
                        value = PBRequest::payload
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sid",
                        number = 5,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sid",
                        value = PBRequest::sid
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sign",
                        number = 6,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sign",
                        value = PBRequest::sign
                    )
                )
            }
            // The full name has no package prefix, so type lookups by name must use the bare
            // "PBRequest".
            pbandk.MessageDescriptor(
                fullName = "PBRequest",
                messageClass = PBRequest::class,
                messageCompanion = this,
                fields = fieldsList
            )
        }
    }
}
