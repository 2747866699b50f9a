/*
 * Holds one security's quote snapshot as an immutable pbandk protobuf message: 41 data fields plus
 * any unknown fields kept from the wire, with every field a string except lotSize, which is an
 * Int. The companion object serves the shared, lazily built MessageDescriptor, and each instance
 * hands it back through its own descriptor property. Decoding, merging and size all go through
 * pbandk helpers (decodeWithImpl, protoMergeImpl, super.protoSize) that rely on that descriptor's
 * field list. Field numbers, not property names, identify values on the wire, so both sides of the
 * push channel must keep the same numbering.
 */
package com.hs.kmp.protos.push.protobuf.vo.hq

import pbandk.Export
import pbandk.FieldDescriptor
import pbandk.Message
import pbandk.MessageDecoder
import pbandk.MessageDescriptor
import pbandk.UnknownField

/** 股票快照详情 **/
@Export
public data class HqBasicDataVo(
    /** 证券代码 **/
    public val securityCode: String = "",
    /** 证券名称 **/
    public val name: String = "",
    /** 证券类型 **/
    public val type: String = "",
    /** 证券日期 **/
    public val tradingDay: String = "",
    /** 开盘价 **/
    public val openPrice: String = "",
    /** 上一收盘价 **/
    public val preClosePrice: String = "",
    /** 最高 **/
    public val highPrice: String = "",
    /** 最低 **/
    public val lowPrice: String = "",
    /** 最新价 **/
    public val lastPrice: String = "",
    /** 每手数量 **/
    public val lotSize: Int = 0,
    /** 52周内最高价 **/
    public val high52: String = "",
    /** 52周内最低价 **/
    public val low52: String = "",
    /** 历史最高价 **/
    public val highest: String = "",
    /** 历史最低价 **/
    public val lowest: String = "",
    /** 成交额 **/
    public val turnOver: String = "",
    /** 成交量 **/
    public val volume: String = "",
    /** 总股本 **/
    public val totShr: String = "",
    /** 市盈率 **/
    public val perProfit: String = "",
    /** 交易状态 **/
    public val tradeStatus: String = "",
    /** 证券状态 **/
    public val securityStatus: String = "",
    /** 流通股本 **/
    public val issueShr: String = "",
    /** 每股净资产 **/
    public val pernetAssets: String = "",
    /** 股票市场类型 **/
    public val marketType: String = "",
    /** 委比 **/
    public val relativeRatio: String = "",
    /** 委差 **/
    public val entrustRatio: String = "",
    /** 买入家数 **/
    public val buyCount: String = "",
    /** 卖出家数 **/
    public val sellCount: String = "",
    /** 加权平均价 **/
    public val avgCount: String = "",
    /** 上涨家数 **/
    public val upCount: String = "",
    /** 下跌家数 **/
    public val downCount: String = "",
    /** 行权价 **/
    public val strikePrice: String = "",
    /** 到期日 **/
    public val dueDate: String = "",
    /** 换股比率 **/
    public val exchangeRate: String = "",
    /** 收回价 **/
    public val recoveryPrice: String = "",
    /** 街货占比 **/
    public val streetGoodRatio: String = "",
    /** 对冲值（delta） **/
    public val delta: String = "",
    /** 最后交易日 **/
    public val lTradeDate: String = "",
    /** 认购认沽 **/
    public val warrantType: String = "",
    /** 引申波幅 **/
    public val impliedVolatili: String = "",
    /** 价内/价外 **/
    public val spreadLevel: String = "",
    /** 对应正股现价 **/
    public val stockPrice: String = "",
    override val unknownFields: Map<Int, UnknownField> = emptyMap()
) : Message {
    // Merging is delegated to protoMergeImpl, and the result is always a new HqBasicDataVo because
    // the class is immutable. The parameter is nullable, so callers may pass null or a message of
    // another type; what happens then is up to protoMergeImpl.
    override operator fun plus(other: Message?): HqBasicDataVo = protoMergeImpl(other)
    // Every instance returns the one companion descriptor rather than building its own, so the
    // 41-entry field list is created once per process, however many snapshots are decoded.
    override val descriptor: MessageDescriptor<HqBasicDataVo> get() = HqBasicDataVo.descriptor

    // Computed once, since the message is immutable
    override val protoSize: Int by lazy { super.protoSize }

    // The companion is the Message.Companion that pbandk is given as messageCompanion below. It is
    // the entry point for decoding raw bytes into this type and for reaching its schema without an
    // instance.
    public companion object : Message.Companion<HqBasicDataVo> {
        /**
         * A snapshot with every string empty, lotSize 0 and no unknown fields, built on first
         * access and then reused. Because the class is immutable, sharing this one object is
         * enough.
         */
        public val defaultInstance: HqBasicDataVo by lazy { HqBasicDataVo() }
        /**
         * Parsing is handed to decodeWithImpl. Any failure on bad input comes from that helper.
         */
        override fun decodeWith(u: MessageDecoder): HqBasicDataVo = HqBasicDataVo.decodeWithImpl(u)

        /**
         * Built lazily because each FieldDescriptor refers back to this very property. Building it
         * eagerly during companion initialization would make those references point at a value
         * that is not finished yet.
         */
        override val descriptor: MessageDescriptor<HqBasicDataVo> by lazy {
            // The capacity of 41 matches the 41 add calls below, so the list never has to grow.
            // Change it if fields are added or removed.
            val fieldsList = ArrayList<FieldDescriptor<HqBasicDataVo, *>>(41)
            // Each entry ties a wire number to a Kotlin property. Here name and jsonName are
            // always the same as the property name, and value is the property reference that the
            // runtime uses to read the field when encoding. Passing this@Companion::descriptor as
            // a reference rather than a value means the back-link is not evaluated while the list
            // is being filled.
            fieldsList.apply {
                // Numbers 1 to 10 fit in a one-byte tag. For example, securityCode's tag is (1 <<
                // 3) | 2 = 10, where wire type 2 means length-delimited.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "securityCode", number = 1, type = FieldDescriptor.Type.Primitive.String(), jsonName = "securityCode", value = HqBasicDataVo::securityCode))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "name", number = 2, type = FieldDescriptor.Type.Primitive.String(), jsonName = "name", value = HqBasicDataVo::name))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "type", number = 3, type = FieldDescriptor.Type.Primitive.String(), jsonName = "type", value = HqBasicDataVo::type))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "tradingDay", number = 4, type = FieldDescriptor.Type.Primitive.String(), jsonName = "tradingDay", value = HqBasicDataVo::tradingDay))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "openPrice", number = 5, type = FieldDescriptor.Type.Primitive.String(), jsonName = "openPrice", value = HqBasicDataVo::openPrice))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "preClosePrice", number = 6, type = FieldDescriptor.Type.Primitive.String(), jsonName = "preClosePrice", value = HqBasicDataVo::preClosePrice))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "highPrice", number = 7, type = FieldDescriptor.Type.Primitive.String(), jsonName = "highPrice", value = HqBasicDataVo::highPrice))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "lowPrice", number = 8, type = FieldDescriptor.Type.Primitive.String(), jsonName = "lowPrice", value = HqBasicDataVo::lowPrice))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "lastPrice", number = 9, type = FieldDescriptor.Type.Primitive.String(), jsonName = "lastPrice", value = HqBasicDataVo::lastPrice))
                // lotSize is the only Int32 field, written as a varint rather than as
                // length-delimited text. For instance, 100 encodes as the tag byte (10 << 3) | 0 =
                // 80 followed by the single byte 100.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "lotSize", number = 10, type = FieldDescriptor.Type.Primitive.Int32(), jsonName = "lotSize", value = HqBasicDataVo::lotSize))
                // The numbering jumps here to 101. This is the first of the grouped blocks
                // 101–104, 201–202, 301–304, 401–403, 501–502, 601–605 and 801–811. Numbers above
                // 15 need a two-byte tag, so high52's tag is (101 << 3) | 2 = 810, which as a
                // varint is 0xAA 0x06.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "high52", number = 101, type = FieldDescriptor.Type.Primitive.String(), jsonName = "high52", value = HqBasicDataVo::high52))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "low52", number = 102, type = FieldDescriptor.Type.Primitive.String(), jsonName = "low52", value = HqBasicDataVo::low52))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "highest", number = 103, type = FieldDescriptor.Type.Primitive.String(), jsonName = "highest", value = HqBasicDataVo::highest))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "lowest", number = 104, type = FieldDescriptor.Type.Primitive.String(), jsonName = "lowest", value = HqBasicDataVo::lowest))
                // turnOver and volume, like every other amount in this message, are carried as
                // strings. Any numeric parsing or precision handling happens in the code that
                // reads them, not here.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "turnOver", number = 201, type = FieldDescriptor.Type.Primitive.String(), jsonName = "turnOver", value = HqBasicDataVo::turnOver))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "volume", number = 202, type = FieldDescriptor.Type.Primitive.String(), jsonName = "volume", value = HqBasicDataVo::volume))
                // The gap from 202 to 301 carries no field. Data encoded with numbers that are not
                // listed here is not lost: it ends up in unknownFields.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "totShr", number = 301, type = FieldDescriptor.Type.Primitive.String(), jsonName = "totShr", value = HqBasicDataVo::totShr))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "perProfit", number = 302, type = FieldDescriptor.Type.Primitive.String(), jsonName = "perProfit", value = HqBasicDataVo::perProfit))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "tradeStatus", number = 303, type = FieldDescriptor.Type.Primitive.String(), jsonName = "tradeStatus", value = HqBasicDataVo::tradeStatus))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "securityStatus", number = 304, type = FieldDescriptor.Type.Primitive.String(), jsonName = "securityStatus", value = HqBasicDataVo::securityStatus))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "issueShr", number = 401, type = FieldDescriptor.Type.Primitive.String(), jsonName = "issueShr", value = HqBasicDataVo::issueShr))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "pernetAssets", number = 402, type = FieldDescriptor.Type.Primitive.String(), jsonName = "pernetAssets", value = HqBasicDataVo::pernetAssets))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "marketType", number = 403, type = FieldDescriptor.Type.Primitive.String(), jsonName = "marketType", value = HqBasicDataVo::marketType))
                // relativeRatio and entrustRatio form the 501–502 block. The property names and
                // their wire positions must stay paired exactly as written, even where a name does
                // not match its field's comment.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "relativeRatio", number = 501, type = FieldDescriptor.Type.Primitive.String(), jsonName = "relativeRatio", value = HqBasicDataVo::relativeRatio))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "entrustRatio", number = 502, type = FieldDescriptor.Type.Primitive.String(), jsonName = "entrustRatio", value = HqBasicDataVo::entrustRatio))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "buyCount", number = 601, type = FieldDescriptor.Type.Primitive.String(), jsonName = "buyCount", value = HqBasicDataVo::buyCount))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "sellCount", number = 602, type = FieldDescriptor.Type.Primitive.String(), jsonName = "sellCount", value = HqBasicDataVo::sellCount))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "avgCount", number = 603, type = FieldDescriptor.Type.Primitive.String(), jsonName = "avgCount", value = HqBasicDataVo::avgCount))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "upCount", number = 604, type = FieldDescriptor.Type.Primitive.String(), jsonName = "upCount", value = HqBasicDataVo::upCount))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "downCount", number = 605, type = FieldDescriptor.Type.Primitive.String(), jsonName = "downCount", value = HqBasicDataVo::downCount))
                // The 801–811 block covers the derivative-style fields, from strikePrice through
                // stockPrice. None of the numbers 701–799 are used.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "strikePrice", number = 801, type = FieldDescriptor.Type.Primitive.String(), jsonName = "strikePrice", value = HqBasicDataVo::strikePrice))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "dueDate", number = 802, type = FieldDescriptor.Type.Primitive.String(), jsonName = "dueDate", value = HqBasicDataVo::dueDate))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "exchangeRate", number = 803, type = FieldDescriptor.Type.Primitive.String(), jsonName = "exchangeRate", value = HqBasicDataVo::exchangeRate))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "recoveryPrice", number = 804, type = FieldDescriptor.Type.Primitive.String(), jsonName = "recoveryPrice", value = HqBasicDataVo::recoveryPrice))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "streetGoodRatio", number = 805, type = FieldDescriptor.Type.Primitive.String(), jsonName = "streetGoodRatio", value = HqBasicDataVo::streetGoodRatio))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "delta", number = 806, type = FieldDescriptor.Type.Primitive.String(), jsonName = "delta", value = HqBasicDataVo::delta))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "lTradeDate", number = 807, type = FieldDescriptor.Type.Primitive.String(), jsonName = "lTradeDate", value = HqBasicDataVo::lTradeDate))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "warrantType", number = 808, type = FieldDescriptor.Type.Primitive.String(), jsonName = "warrantType", value = HqBasicDataVo::warrantType))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "impliedVolatili", number = 809, type = FieldDescriptor.Type.Primitive.String(), jsonName = "impliedVolatili", value = HqBasicDataVo::impliedVolatili))
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "spreadLevel", number = 810, type = FieldDescriptor.Type.Primitive.String(), jsonName = "spreadLevel", value = HqBasicDataVo::spreadLevel))
                // This is the last of the 41 entries. Its number, 811, is the highest tag this
                // descriptor recognizes.
                add(FieldDescriptor(messageDescriptor = this@Companion::descriptor, name = "stockPrice", number = 811, type = FieldDescriptor.Type.Primitive.String(), jsonName = "stockPrice", value = HqBasicDataVo::stockPrice))
            }
            // fullName has no package prefix, so any lookup by type name has to use exactly
            // "HqBasicDataVo". messageCompanion = this lets code that holds only the descriptor
            // reach decodeWith. fields = fieldsList hands over the list above, in declaration
            // order.
            MessageDescriptor(
                fullName = "HqBasicDataVo",
                messageClass = HqBasicDataVo::class,
                messageCompanion = this,
                fields = fieldsList
            )
        }
    }
}
