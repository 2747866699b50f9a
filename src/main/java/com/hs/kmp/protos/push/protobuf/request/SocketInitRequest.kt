/*
 * Defines an immutable protobuf message that a client fills in to open a push-socket session, with
 * ten scalar settings and a repeated list of SocketExtAttr entries. Reading, writing and sizing
 * all go through the lazily built companion descriptor, which maps each property to its wire
 * number and type. Decoding starts at decodeWith, and merging through plus. The descriptor must
 * stay in step with the constructor parameters, because it lists the properties the pbandk runtime
 * serializes.
 */
package com.hs.kmp.protos.push.protobuf.request

/**
 * Every property defaults to protobuf's zero value (empty string, 0, empty list), so a decoded
 * message that lacks a field holds these values, and SocketInitRequest() equals the default
 * message.
 */
@pbandk.Export
data class SocketInitRequest(
        val sellClient: String = "",
        val sellChannel: String = "",
        val appType: Int = 0,
        val lang: String = "",
        val deviceNo: String = "",
        val clientIp: String = "",
        val version: String = "",
        val requireCompress: String = "",
        val acceptAlgorithm: String = "",
        val connPointInfo: String = "",
    val extAttr: List<SocketExtAttr> = emptyList(),
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
        /**
         * Merging is delegated to protoMergeImpl, which receives other even when it is null.
         */
        override operator fun plus(other: pbandk.Message?) = protoMergeImpl(other)
    /**
     * Forwards to the shared companion descriptor, so every instance reports the same field table.
     */
    override val descriptor: pbandk.MessageDescriptor<SocketInitRequest>
        get() =  Companion.descriptor
    /**
     * The size is computed on first use and then cached; every property is a val, so one
     * computation per instance matches the data it measures.
     */
    override val protoSize: Int by lazy { super.protoSize }
    companion object : pbandk.Message.Companion<SocketInitRequest> {
        /**
         * A single default instance is built on first access and reused after that.
         */
        val defaultInstance: SocketInitRequest by lazy { SocketInitRequest() }
        /**
         * Decoding is delegated to decodeSocketInitRequest, which reads from the given decoder.
         */
        override fun decodeWith(u: pbandk.MessageDecoder): SocketInitRequest = SocketInitRequest.decodeSocketInitRequest(u)

        /**
         * Built lazily, because each field descriptor refers back to this descriptor.
         */
        override val descriptor: pbandk.MessageDescriptor<SocketInitRequest> by lazy {
            // The initial capacity of 11 equals the number of fields added below, so the list
            // never needs to grow.
            val fieldsList = ArrayList<pbandk.FieldDescriptor<SocketInitRequest, *>>(11)
            fieldsList.apply {
                // Each entry passes this@Companion::descriptor as a property reference rather than
                // its value, because reading the value while this lazy initializer is still
                // running would recurse into it.
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sellClient",
                        number = 1,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sellClient",
                        value = SocketInitRequest::sellClient
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sellChannel",
                        number = 2,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sellChannel",
                        value = SocketInitRequest::sellChannel
                    )
                )
                // appType is the only numeric scalar; it is written as an Int32.
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "appType",
                        number = 3,
                        type = pbandk.FieldDescriptor.Type.Primitive.Int32(),
                        jsonName = "appType",
                        value = SocketInitRequest::appType
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "lang",
                        number = 4,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "lang",
                        value = SocketInitRequest::lang
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "deviceNo",
                        number = 5,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "deviceNo",
                        value = SocketInitRequest::deviceNo
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "clientIp",
                        number = 6,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "clientIp",
                        value = SocketInitRequest::clientIp
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "version",
                        number = 7,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "version",
                        value = SocketInitRequest::version
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "requireCompress",
                        number = 8,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "requireCompress",
                        value = SocketInitRequest::requireCompress
                    )
                )
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "acceptAlgorithm",
                        number = 9,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "acceptAlgorithm",
                        value = SocketInitRequest::acceptAlgorithm
                    )
                )
                // Numbers 1 to 10 are wire tags. Changing one, or reusing it for another field,
                // makes this code unable to read messages from peers that still use the old
                // numbering.
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "connPointInfo",
                        number = 10,
                        type = pbandk.FieldDescriptor.Type.Primitive.String(),
                        jsonName = "connPointInfo",
                        value = SocketInitRequest::connPointInfo
                    )
                )
                // Repeated field of SocketExtAttr messages; each element is encoded and decoded
                // through SocketExtAttr.Companion, and an empty list is the default.
                add(
                    pbandk.FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "extAttr",
                        number = 11,
                        type = pbandk.FieldDescriptor.Type.Repeated<SocketExtAttr>(valueType = pbandk.FieldDescriptor.Type.Message(messageCompanion = SocketExtAttr.Companion)),
                        jsonName = "extAttr",
                        value = SocketInitRequest::extAttr
                    )
                )
            }
                // The type is identified by the plain name SocketInitRequest with no package
                // prefix, and its field table is the list built above.
                pbandk.MessageDescriptor(
                        fullName = "SocketInitRequest",
                        messageClass = SocketInitRequest::class,
                        messageCompanion = this,
                fields = fieldsList
        )
        }
    }
}
