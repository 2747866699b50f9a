/*
 * Models a protobuf message with one int32 field, serverType at field number 1, and keeps any
 * unknown fields read during decoding. Decoding and merging are handed to top-level functions in
 * the companion Kt file. The lazily built descriptor lists the field so pbandk can encode and size
 * the message.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
data class SocketServerIpChangedNotify constructor(
    val serverType: Int = 0,
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    
    /**
     * Delegates to plusMessages: a null or differently typed argument gives back this instance
     * unchanged.
     */
    override operator fun plus(other: Message?): SocketServerIpChangedNotify = plusMessages(this, other)
    
    /**
     * Computed once on first read; the class's properties are vals, so the cached size stays valid
     * for the instance's lifetime.
     */
    override val protoSize: Int by lazy { super.protoSize }
    
    override val descriptor: MessageDescriptor<SocketServerIpChangedNotify>
        get() = Companion.descriptor
    
    companion object : Message.Companion<SocketServerIpChangedNotify> {
        /**
         * All-defaults instance (serverType 0, no unknown fields) that orDefault returns in place
         * of null.
         */
        val defaultInstance: SocketServerIpChangedNotify by lazy { SocketServerIpChangedNotify() }
        
        /**
         * FieldDescriptor takes Companion::descriptor as a reference back to this same descriptor,
         * which is only read once the lazy value is requested.
         */
        override val descriptor: MessageDescriptor<SocketServerIpChangedNotify> by lazy {
            val messageClass = SocketServerIpChangedNotify::class
            val companion = Companion
            MessageDescriptor(
                "SocketServerIpChangedNotify",
                messageClass,
                companion,
                mutableListOf(FieldDescriptor(
                    Companion::descriptor,
                    "serverType",
                    1,
                    FieldDescriptor.Type.Primitive.Int32(),
                    SocketServerIpChangedNotify::serverType,
                    jsonName = "serverType"
                ))
            )
        }
        
        /**
         * Routes pbandk's decode call to the top-level decode function.
         */
        override fun decodeWith(u: MessageDecoder): SocketServerIpChangedNotify = decode(Companion, u)
    }
}
