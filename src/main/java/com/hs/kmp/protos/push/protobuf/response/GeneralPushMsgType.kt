/*
 * A protobuf enum with one known constant, value 0, and a catch-all subclass for any other
 * integer, so decoding an unknown number never fails. Equality and hashing compare only the
 * numeric value, so UnrecognizedType(0) equals HqVcmTriggerDataType, while lookup by name throws
 * when nothing matches.
 */
package com.hs.kmp.protos.push.protobuf.response

import pbandk.Export
import pbandk.Message

@Export
public sealed class GeneralPushMsgType(override val value: Int, override val name: String? = null) : Message.Enum {
    public object HqVcmTriggerDataType : GeneralPushMsgType(0, "HqVcmTirggerDataMsgType")

    public class UnrecognizedType(value: Int) : GeneralPushMsgType(value)

    override fun equals(other: Any?): Boolean = other is GeneralPushMsgType && other.value == value
    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String =
        "GeneralPushMsgType.${name ?: "UNRECOGNIZED"}(value=$value)"

    public companion object : Message.Enum.Companion<GeneralPushMsgType> {
        public val values: List<GeneralPushMsgType> by lazy { listOf(HqVcmTriggerDataType) }
        /**
         * For example, fromValue(5) yields UnrecognizedType(5), which prints as
         * GeneralPushMsgType.UNRECOGNIZED(value=5).
         */
        override fun fromValue(value: Int): GeneralPushMsgType = values.find { it.value == value } ?: UnrecognizedType(value)
        override fun fromName(name: String): GeneralPushMsgType = values.find { it.name == name } ?: throw IllegalArgumentException("No GeneralPushMsgType with name: $name")
    }
}
