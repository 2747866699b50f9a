/*
 * Models a protobuf message with no declared fields, so each instance carries only the unknown
 * fields read from the wire. The companion's decodeWith builds instances through decodeWithImpl.
 * plus merges them, and the argument's entry wins when both hold the same field number.
 */
package com.hs.kmp.protos.push.protobuf.heartbeat

import pbandk.Export
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
public data class HeartBeat(
    override val unknownFields: Map<Int, UnknownField> = emptyMap(),
) : Message {
    override val protoSize: Int by lazy { super.protoSize }

    override fun plus(other: Message?): HeartBeat = protoMergeImpl(other)

    override val descriptor: MessageDescriptor<HeartBeat>
        get() = Companion.descriptor

    public companion object : Message.Companion<HeartBeat> {
        public val defaultInstance: HeartBeat by lazy { HeartBeat() }

        override fun decodeWith(u: MessageDecoder): HeartBeat = HeartBeat.decodeWithImpl(u)

        override val descriptor: MessageDescriptor<HeartBeat> by lazy {
            // An empty field list sends every decoded field number into unknownFields.
            MessageDescriptor(
                fullName = "HeartBeat",
                messageClass = HeartBeat::class,
                messageCompanion = this,
                fields = listOf()
            )
        }
    }
}
