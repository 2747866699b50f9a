/*
 * Holds a notification as nine immutable fields and describes them to the pbandk protobuf runtime.
 * The companion's lazy descriptor maps each field's wire number and type to a property getter, and
 * pbandk uses that mapping to encode, size and read the values. decodeWith builds instances from a
 * decoder, and plus merges two messages. Fields with numbers the descriptor does not list are kept
 * in unknownFields rather than dropped.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export

/**
 * 盯盘通知消息
 *
 * @property securityCode 证券代码
 * @property dataType 数据类型
 * @property changeType 变更类型
 * @property sideType 买卖标志
 * @property changeName 变更名称
 * @property data1 详细数据1
 * @property data2 详细数据2
 * @property occurTime 发生时间
 * @property dataId 数据id
 */
@Export
data class StareNotify(
    val securityCode: String = "",
    val dataType: String = "",
    val changeType: Int = 0,
    val sideType: Int = 0,
    val changeName: String = "",
    val data1: String = "",
    val data2: String = "",
    val occurTime: Long = 0L,
    val dataId: String = "",
    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {
    /**
     * Merging is handed to protoMergeImpl, and the result is returned as a StareNotify; the
     * receiver is not changed, since all its properties are vals.
     */
    override operator fun plus(other: pbandk.Message?): StareNotify = protoMergeImpl(other)
    override val descriptor: pbandk.MessageDescriptor<StareNotify> get() = Companion.descriptor
    /**
     * Computed on first access and then cached per instance; caching is sound only because every
     * property is a val, so the encoded size cannot change after construction.
     */
    override val protoSize: Int by lazy { super.protoSize }
    companion object : pbandk.Message.Companion<StareNotify> {
        /**
         * Built once on first use; every field holds its default value, so it encodes to no field
         * bytes under implicit presence.
         */
        val defaultInstance: StareNotify by lazy { StareNotify() }
        /**
         * Decoding is handed to decodeWithImpl, which produces a new instance from the decoder's
         * input.
         */
        override fun decodeWith(u: pbandk.MessageDecoder): StareNotify = StareNotify.decodeWithImpl(u)

        /**
         * Lazy so the field list is built once. It is shared by every instance through the
         * descriptor property above.
         */
        override val descriptor: pbandk.MessageDescriptor<StareNotify> by lazy {
            // fullName is the bare type name with no package prefix; code that matches messages by
            // full name must use exactly this string.
            pbandk.MessageDescriptor(
                fullName = "StareNotify",
                messageClass = StareNotify::class,
                messageCompanion = this,
                fields = ArrayList<pbandk.FieldDescriptor<StareNotify, *>>(9).apply {
                    // Each entry passes descriptor as a property reference rather than its value,
                    // so building the list does not re-enter this lazy initializer. Here the JSON
                    // key is "SecurityCode" with a capital S, unlike the Kotlin property.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "SecurityCode",
                            number = 1,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            jsonName = "SecurityCode",
                            value = StareNotify::securityCode
                        )
                    )
                    // With hasPresence false, an empty string counts as unset, so "" and a missing
                    // field decode the same way.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "dataType",
                            number = 2,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            jsonName = "dataType",
                            value = StareNotify::dataType
                        )
                    )
                    // Wire numbers 1 to 9 identify fields in encoded bytes; changing one makes
                    // existing data decode into the wrong property or into unknownFields.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "changeType",
                            number = 3,
                            type = pbandk.FieldDescriptor.Type.Primitive.Int32(hasPresence = false),
                            jsonName = "changeType",
                            value = StareNotify::changeType
                        )
                    )
                    // Int32 with no presence, so a value of 0 is not written when encoding.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "sideType",
                            number = 4,
                            type = pbandk.FieldDescriptor.Type.Primitive.Int32(hasPresence = false),
                            jsonName = "sideType",
                            value = StareNotify::sideType
                        )
                    )
                    // Same string handling as field 2.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "changeName",
                            number = 5,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            jsonName = "changeName",
                            value = StareNotify::changeName
                        )
                    )
                    // Same string handling as field 2.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "data1",
                            number = 6,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            jsonName = "data1",
                            value = StareNotify::data1
                        )
                    )
                    // Same string handling as field 2.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "data2",
                            number = 7,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            jsonName = "data2",
                            value = StareNotify::data2
                        )
                    )
                    // Int64 maps to the Kotlin Long; 0L is the default and is treated as unset.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "occurTime",
                            number = 8,
                            type = pbandk.FieldDescriptor.Type.Primitive.Int64(hasPresence = false),
                            jsonName = "occurTime",
                            value = StareNotify::occurTime
                        )
                    )
                    // Last of the nine entries, matching the ArrayList capacity of 9 above.
                    add(
                        pbandk.FieldDescriptor(
                            messageDescriptor = this@Companion::descriptor,
                            name = "dataId",
                            number = 9,
                            type = pbandk.FieldDescriptor.Type.Primitive.String(hasPresence = false),
                            jsonName = "dataId",
                            value = StareNotify::dataId
                        )
                    )
                }
            )
        }
    }
}
