/*
 * Defines the immutable HqGeneralDataNotify message, which holds a push message type enum and an
 * optional pbandk Any payload. Decoding and merging are delegated to decodeWithImpl and
 * protoMergeImpl in the companion Kt file. The lazily built descriptor gives pbandk each field's
 * number, type, property getter and JSON name for encoding and reflection.
 */
package com.hs.kmp.protos.push.protobuf.notify

import com.hs.kmp.protos.push.protobuf.response.GeneralPushMsgType
import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField
import pbandk.wkt.Any

@Export
data class HqGeneralDataNotify(val generalPushMsgType: GeneralPushMsgType = GeneralPushMsgType.fromValue(0), val payload: Any? = null, override val unknownFields: Map<Int, UnknownField> = emptyMap()) : Message {
    override operator fun plus(other: Message?): HqGeneralDataNotify = protoMergeImpl(other)
    override val descriptor: MessageDescriptor<HqGeneralDataNotify> get() = Companion.descriptor
    /**
     * Computed once on first access, which holds because all properties are vals.
     */
    override val protoSize: Int by lazy { super.protoSize }
    companion object : Message.Companion<HqGeneralDataNotify> {
        /**
         * A single shared instance with field 1 at enum value 0 and no payload, returned by
         * orDefault for null.
         */
        val defaultInstance: HqGeneralDataNotify by lazy { HqGeneralDataNotify() }
        override fun decodeWith(u: MessageDecoder): HqGeneralDataNotify = HqGeneralDataNotify.decodeWithImpl(u)
        override val descriptor: MessageDescriptor<HqGeneralDataNotify> by lazy {
            val fieldsList = ArrayList<FieldDescriptor<HqGeneralDataNotify, *>>(2)
            fieldsList.add(
                FieldDescriptor(
                    this@Companion::descriptor,
                    "generalPushMsgType",
                    1,
                    FieldDescriptor.Type.Enum(GeneralPushMsgType.Companion),
                    HqGeneralDataNotify::generalPushMsgType,
                    jsonName = "generalPushMsgType"
                )
            )
            fieldsList.add(
                FieldDescriptor(
                    this@Companion::descriptor,
                    "payload",
                    2,
                    FieldDescriptor.Type.Message(Any.Companion),
                    HqGeneralDataNotify::payload,
                    jsonName = "payload"
                )
            )
            MessageDescriptor(
                "HqGeneralDataNotify",
                HqGeneralDataNotify::class,
                this,
                fieldsList
            )
        }
    }
}
