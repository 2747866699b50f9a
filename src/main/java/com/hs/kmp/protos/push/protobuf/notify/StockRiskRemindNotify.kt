package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.MessageDescriptor

/**
 * @property stockCode        股票代码
 * @property stockName        股票名称
 * @property exchangeType     市场类型
 */
@Export
data class StockRiskRemindNotify(
    val stockCode: String = "",

    val stockName: String = "",

    val exchangeType: String = "",

    val dataType: String = "",

    val sendDate: String = "",

    val sendTime: String = "",

    val content: String = "",

    val title: String = "",

    val riskRemindType: String = "",

    override val unknownFields: Map<Int, pbandk.UnknownField> = emptyMap()
) : pbandk.Message {

    override operator fun plus(other: pbandk.Message?): StockRiskRemindNotify = mergeStockRiskRemindNotify(other)

    /**
     * Returns the companion's descriptor rather than building one per object, so every instance
     * shares the single lazily built descriptor.
     */
    override val descriptor: MessageDescriptor<StockRiskRemindNotify> get() = Companion.descriptor

    /**
     * The size is computed on first access by the inherited implementation and then reused.
     * Because every property is a val, the cached value stays valid for this instance. A copy()
     * produces a new instance with its own lazy size.
     */
    override val protoSize: Int by lazy { super.protoSize }

    /**
     * Acts as the pbandk companion for this message. It supplies the decode entry point and the
     * schema that encoding, size and JSON mapping rely on.
     */
    companion object : pbandk.Message.Companion<StockRiskRemindNotify> {
        /**
         * A message with all nine strings empty and no unknown fields. It is created only when
         * first read.
         */
        val defaultInstance: StockRiskRemindNotify by lazy { StockRiskRemindNotify() }

        override fun decodeWith(u: pbandk.MessageDecoder): StockRiskRemindNotify = StockRiskRemindNotify.decodeStockRiskRemindNotify(u)

        // Field numbers follow the wire format, not the constructor order (dataType is field 9).
        override val descriptor: MessageDescriptor<StockRiskRemindNotify> by lazy {
            // The initial capacity of 9 matches the nine add calls below.
            val fieldsList = ArrayList<FieldDescriptor<StockRiskRemindNotify, *>>(9)
            fieldsList.apply {
                // Each entry passes this@Companion::descriptor as a property reference rather than
                // its value. The descriptor is still being built inside its own lazy initializer,
                // so reading it here would re-enter that initializer.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "stockCode",
                        number = 1,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "stockCode",
                        value = StockRiskRemindNotify::stockCode
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "stockName",
                        number = 2,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "stockName",
                        value = StockRiskRemindNotify::stockName
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "exchangeType",
                        number = 3,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "exchangeType",
                        value = StockRiskRemindNotify::exchangeType
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sendDate",
                        number = 4,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sendDate",
                        value = StockRiskRemindNotify::sendDate
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "sendTime",
                        number = 5,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "sendTime",
                        value = StockRiskRemindNotify::sendTime
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "content",
                        number = 6,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "content",
                        value = StockRiskRemindNotify::content
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "title",
                        number = 7,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "title",
                        value = StockRiskRemindNotify::title
                    )
                )
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "riskRemindType",
                        number = 8,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "riskRemindType",
                        value = StockRiskRemindNotify::riskRemindType
                    )
                )
                // Adding this entry last keeps the list in ascending field-number order, 1 through
                // 9.
                add(
                    FieldDescriptor(
                        messageDescriptor = this@Companion::descriptor,
                        name = "dataType",
                        number = 9,
                        type = FieldDescriptor.Type.Primitive.String(),
                        jsonName = "dataType",
                        value = StockRiskRemindNotify::dataType
                    )
                )
            }
            // The fullName has no package prefix. messageCompanion = this ties the descriptor back
            // to the companion's decodeWith.
            MessageDescriptor(
                fullName = "StockRiskRemindNotify",
                messageClass = StockRiskRemindNotify::class,
                messageCompanion = this,
                fields = fieldsList
            )
        }
    }

}
