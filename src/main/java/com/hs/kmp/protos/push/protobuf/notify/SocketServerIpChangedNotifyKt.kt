/*
 * Reads a SocketServerIpChangedNotify from a MessageDecoder by filling locals and then building
 * the message, merges two messages, and maps null to the shared default instance. The JvmName
 * annotation fixes the JVM class name that holds these top-level functions.
 */
@file:JvmName("SocketServerIpChangedNotifyKt")

package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder

private fun decodeWithImpl(companionDecode: SocketServerIpChangedNotify.Companion, u: MessageDecoder): SocketServerIpChangedNotify {
    // Starts at 0, so a message without field 1 decodes with serverType 0.
    var serverType: Int = 0
    // readMessage calls the lambda for each field it reads and returns the unknown fields it
    // collected; if field 1 appears twice, the later value overwrites the earlier one.
    val unknownFields = u.readMessage(companionDecode) { fieldNum, fieldVal ->
        when (fieldNum) {
            // Field 1 is described as Int32, so the decoder passes an Int here.
            1 -> serverType = fieldVal as Int
            else -> {
            }
        }
    }
    return SocketServerIpChangedNotify(serverType, unknownFields)
}

public fun decode(companionDecode: SocketServerIpChangedNotify.Companion, decoder: MessageDecoder): SocketServerIpChangedNotify {
    return decodeWithImpl(companionDecode, decoder)
}

public fun plusMessages(thisSocketServerIpChangedNotify: SocketServerIpChangedNotify, plus: Message?): SocketServerIpChangedNotify {
    return mergeMessages(thisSocketServerIpChangedNotify, plus)
}

@Export
@JsName(name = "orDefaultForSocketServerIpChangedNotify")
public fun SocketServerIpChangedNotify?.orDefault(): SocketServerIpChangedNotify {
    return this ?: SocketServerIpChangedNotify.defaultInstance
}

// The other message wins; unknown fields of both are combined.
private fun mergeMessages(thisSocketServerIpChangedNotify: SocketServerIpChangedNotify, plus: Message?): SocketServerIpChangedNotify {
    // Null or any other message type becomes null here, and the receiver is then returned as is.
    val p = plus as? SocketServerIpChangedNotify
    return if (p != null)
        // Map plus lets p win on a duplicate field number, e.g. {5:a} + {5:b, 6:c} gives {5:b,
        // 6:c}.
        p.copy(unknownFields = thisSocketServerIpChangedNotify.unknownFields + p.unknownFields)
    else thisSocketServerIpChangedNotify
}
