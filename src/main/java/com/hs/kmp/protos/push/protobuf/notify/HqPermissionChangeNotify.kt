/*
 * Defines a protobuf message with two string fields, type (number 1) and status (number 2), built
 * on the pbandk runtime. The companion's decodeWith hands the MessageDecoder to decodeWithImpl,
 * which fills local variables and then builds one immutable instance. The lazily built descriptor
 * lists the same field numbers that decodeWithImpl matches on, so the two must change together.
 * Merging with + keeps the other message's fields and combines unknown fields, and orDefault turns
 * null into a shared empty instance.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.JsName
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

@Export
public data class HqPermissionChangeNotify(
    public val type: String = "",
    public val status: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    override operator fun plus(other: Message?): HqPermissionChangeNotify =
        protoMergeImpl(other)

    override val descriptor: MessageDescriptor<HqPermissionChangeNotify>
        get() = Companion.descriptor

    /**
     * Computed on first access and then cached; this works because the data class's properties are
     * all vals.
     */
    override val protoSize: Int by lazy { super.protoSize }

    public companion object : Message.Companion<HqPermissionChangeNotify> {
        /**
         * Holds empty strings and no unknown fields, and is shared by every orDefault call on
         * null.
         */
        public val defaultInstance: HqPermissionChangeNotify by lazy { HqPermissionChangeNotify() }

        override fun decodeWith(u: MessageDecoder): HqPermissionChangeNotify = decodeWithImpl(u)

        override val descriptor: MessageDescriptor<HqPermissionChangeNotify> by lazy {
            MessageDescriptor(
                "HqPermissionChangeNotify",
                HqPermissionChangeNotify::class,
                this,
                ArrayList<FieldDescriptor<HqPermissionChangeNotify, *>>(2).apply {
                    // Number 1 here must match the branch for 1 in decodeWithImpl, or decoded
                    // values land in the wrong property.
                    add(
                        FieldDescriptor(
                            this@Companion::descriptor,
                            name = "type",
                            number = 1,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "type",
                            value = HqPermissionChangeNotify::type
                        )
                    )
                    add(
                        FieldDescriptor(
                            this@Companion::descriptor,
                            name = "status",
                            number = 2,
                            type = FieldDescriptor.Type.Primitive.String(),
                            jsonName = "status",
                            value = HqPermissionChangeNotify::status
                        )
                    )
                }
            )
        }
    }
}

@Export
@JsName("orDefaultForHqPermissionChangeNotify")
public fun HqPermissionChangeNotify?.orDefault(): HqPermissionChangeNotify =
    this ?: HqPermissionChangeNotify.defaultInstance

// Takes the other message and merges this message's unknown fields into it
private fun HqPermissionChangeNotify.protoMergeImpl(plus: Message?): HqPermissionChangeNotify {
    // A null or non-HqPermissionChangeNotify argument returns this unchanged. With Map plus, an
    // unknown field number present in both maps keeps the other message's entry.
    return (plus as? HqPermissionChangeNotify)?.let {
        it.copy(
            unknownFields = this.unknownFields + plus.unknownFields
        )
    } ?: this
}

private fun HqPermissionChangeNotify.Companion.decodeWithImpl(u: MessageDecoder): HqPermissionChangeNotify {
    // Fields absent from the input keep these empty-string defaults. If a field number appears
    // twice, the later value overwrites the earlier one.
    var type = ""
    var status = ""

    val unknownFields = u.readMessage(
        this
    ) { fieldNumber, fieldValue ->
        when (fieldNumber) {
            1 -> type = fieldValue as kotlin.String
            2 -> status = fieldValue as kotlin.String
        }
    }

    return HqPermissionChangeNotify(
        type = type,
        status = status,
        unknownFields = unknownFields
    )
}
