/*
 * Defines the push response message as a pbandk protobuf type. An immutable data class holds seven
 * fields, each with a default, plus any unknown fields. A companion object builds one shared
 * MessageDescriptor that maps field numbers 1–7 to their properties and wire types. Instances and
 * decoding both rely on that descriptor to convert the message to and from protobuf data.
 */
package com.hs.kmp.protos.push.protobuf.response

import com.hs.kmp.protos.push.protobuf.request.RequestMsgType
import pbandk.Export
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.FieldDescriptor
import pbandk.UnknownField
import pbandk.wkt.Any

/**
 * 定义返回数据
 *
 * @param responseMsgType 前置服务 返回消息类型，用于标识具体推送的是哪一个类别的消息
 * @param requestId 前置服务 会话 ID，用于标识后台的同一次请求，可以用作同一次请求多次响应
 * @param responseCode 前置服务 状态码
 * @param responseMsg 前置服务 错误信息
 * @param payload 前置服务 返回的 any 实体，根据消息类型映射响应实体类
 * @param requestMsgType 前置服务 标识具体请求消息
 * @param sign  返回消息签名
 */
@Export
data class PBResponse(
    val responseMsgType: ResponseMsgType = ResponseMsgType.fromValue(0),
    val requestId: String = "",
    val responseCode: Int = 0,
    val responseMsg: String = "",
    val payload: Any? = null,
    val requestMsgType: RequestMsgType = RequestMsgType.fromValue(0),
    val sign: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    /**
     * Merging with another message is handed to plusImpl, so callers can write a + b.
     */
    override operator fun plus(other: Message?) = plusImpl(other)
    /**
     * The encoded size is computed on first access and then cached, since every property is a
     * read-only val.
     */
    override val protoSize by lazy { super.protoSize }
    /**
     * Each instance returns the companion's single descriptor rather than building its own field
     * table.
     */
    override val descriptor get() = Companion.descriptor

    companion object : Message.Companion<PBResponse> {
        /**
         * Holds every default: both enums come from value 0, the strings are empty, responseCode
         * is 0 and payload is null.
         */
        val defaultInstance by lazy { PBResponse() }
        /**
         * Decoding from a MessageDecoder is handed to decodeWithImpl, which yields a new
         * PBResponse.
         */
        override fun decodeWith(u: MessageDecoder) = PBResponse.decodeWithImpl(u)

        /**
         * Each FieldDescriptor takes this::descriptor as a property reference, not a value, so it
         * can point back to this descriptor while it is still being built. The numbers 1–7 are the
         * wire tags, so changing one breaks compatibility with data encoded under the old number.
         */
        override val descriptor: MessageDescriptor<PBResponse> by lazy {
            val kclass = PBResponse::class
            val messageName = "PBResponse"
            // payload, field 5, is typed as the well-known Any message, so its content is matched
            // to a concrete response type separately, according to responseMsgType.
            MessageDescriptor(
            messageName,
            kclass,
            this,
            listOf(
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "responseMsgType",
                    number = 1,
                    type = FieldDescriptor.Type.Enum(enumCompanion = ResponseMsgType),
                    jsonName = "responseMsgType",
                    value = PBResponse::responseMsgType
                ),
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "requestId",
                    number = 2,
                    type = FieldDescriptor.Type.Primitive.String(),
                    jsonName = "requestId",
                    value = PBResponse::requestId
                ),
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "responseCode",
                    number = 3,
                    type = FieldDescriptor.Type.Primitive.Int32(),
                    jsonName = "responseCode",
                    value = PBResponse::responseCode
                ),
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "responseMsg",
                    number = 4,
                    type = FieldDescriptor.Type.Primitive.String(),
                    jsonName = "responseMsg",
                    value = PBResponse::responseMsg
                ),
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "payload",
                    number = 5,
                    type = FieldDescriptor.Type.Message(messageCompanion = Any),
                    jsonName = "payload",
                    value = PBResponse::payload
                ),
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "requestMsgType",
                    number = 6,
                    type = FieldDescriptor.Type.Enum(enumCompanion = RequestMsgType),
                    jsonName = "requestMsgType",
                    value = PBResponse::requestMsgType
                ),
                FieldDescriptor(
                    messageDescriptor = this::descriptor,
                    name = "sign",
                    number = 7,
                    type = FieldDescriptor.Type.Primitive.String(),
                    jsonName = "sign",
                    value = PBResponse::sign
                )
            )
        ) }
    }
}
