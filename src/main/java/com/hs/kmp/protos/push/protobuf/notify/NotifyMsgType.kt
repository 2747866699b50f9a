/*
 * Defines the notify message types as a protobuf enum for the pbandk library, with each known type
 * a singleton object that carries a fixed wire number and name. Known numbers run from 0 to 48 and
 * then from 60 to 63. Decoding goes through the companion: fromValue maps a wire number to the
 * singleton with that number, and fromName maps a name to it. Both search the shared values list.
 * A number with no matching object is kept as an UnknownNotifyMsgType instead of being rejected,
 * so its number survives a round trip.
 */
package com.hs.kmp.protos.push.protobuf.notify

import pbandk.Export
import pbandk.Message

@Export
public sealed class NotifyMsgType(override val value: Int, override val name: String? = null) :
    Message.Enum {
    /**
     * Equality looks only at the number, so UnknownNotifyMsgType(3) == OrderBookerMsgType is true.
     * Compare instances with == rather than ===, because fromValue builds a new unknown instance
     * on each call.
     */
    override fun equals(other: Any?): Boolean = other is NotifyMsgType && other.value == value
    /**
     * Hashes the number alone, which keeps it consistent with equals, so a known type and an
     * unknown instance with the same number land in the same hash bucket.
     */
    override fun hashCode(): Int = value.hashCode()
    /**
     * Unknown instances have a null name, so UnknownNotifyMsgType(50) prints as
     * NotifyMsgType.UNRECOGNIZED(value=50).
     */
    override fun toString(): String = "NotifyMsgType.${name ?: "UNRECOGNIZED"}(value=$value)"

    /**
     * Numbers 0 through 48 follow one after another with no gaps. Any new object declared here
     * must also be added to the values list below, or neither lookup will find it.
     */
    public object StatisticsMsgType : NotifyMsgType(0, "StatisticsMsgType")
    public object ToQueryBasicMsgType : NotifyMsgType(1, "ToQueryBasicMsgType")

    public object TradeTickerMsgType : NotifyMsgType(2, "TradeTickerMsgType")
    public object OrderBookerMsgType : NotifyMsgType(3, "OrderBookerMsgType")

    public object HqNoticeMsgType : NotifyMsgType(4, "HqNoticeMsgType")
    public object HqLv2ChangeNotifyMsgType : NotifyMsgType(5, "HqLv2ChangeNotifyMsgType")

    public object StockFileUpdateNotifyMsgType : NotifyMsgType(6, "StockFileUpdateNotifyMsgType")

    public object BrokerQueueMsgType : NotifyMsgType(7, "BrokerQueueMsgType")

    public object SocketServerIpChangedMsgType : NotifyMsgType(8, "SocketServerIpChangedMsgType")

    public object OrderBookerFullMsgType : NotifyMsgType(9, "OrderBookerFullMsgType")

    public object MemberOptionalStockChangedMsgType : NotifyMsgType(10, "MemberOptionalStockChangedMsgType")

    public object MemberSessionKickedNotifyMsgType : NotifyMsgType(11, "MemberSessionKickedNotifyMsgType")

    public object StockDeliverNotifyMsgType : NotifyMsgType(12, "StockDeliverNotifyMsgType")

    public object TradeLoginAuthTypeChangedMsgType : NotifyMsgType(13, "TradeLoginAuthTypeChangedMsgType")

    public object MemberDeviceChangedMsgType : NotifyMsgType(14, "MemberDeviceChangedMsgType")

    public object StockRemindNotifyMsgType : NotifyMsgType(15, "StockRemindNotifyMsgType")

    public object StatisticsBeforeMsgType : NotifyMsgType(16, "StatisticsBeforeMsgType")

    public object OrderBookerFullBeforeMsgType : NotifyMsgType(17, "OrderBookerFullBeforeMsgType")

    public object StatisticsAfterMsgType : NotifyMsgType(18, "StatisticsAfterMsgType")

    public object OrderBookerFullAfterMsgType : NotifyMsgType(19, "OrderBookerFullAfterMsgType")

    public object StatisticsPreIpoMsgType : NotifyMsgType(20, "StatisticsPreIpoMsgType")
    public object TradeTickerPreIpoMsgType : NotifyMsgType(21, "TradeTickerPreIpoMsgType")
    public object OrderBookerPreIpoFullMsgType : NotifyMsgType(22, "OrderBookerPreIpoFullMsgType")
    public object StockCondOrderMsgType : NotifyMsgType(23, "StockCondOrderMsgType")
    public object BrokerQueuePreIpoMsgType : NotifyMsgType(24, "BrokerQueuePreIpoMsgType")
    public object OrderBookerPreIpoMsgType : NotifyMsgType(25, "OrderBookerPreIpoMsgType")
    public object HqClosedMsgType : NotifyMsgType(26, "HqClosedMsgType")

    public object StockRiskRemindNotifyMsgType : NotifyMsgType(27, "StockRiskRemindNotifyMsgType")

    public object OrderBookerOneMsgType : NotifyMsgType(28, "OrderBookerOneMsgType")

    public object SocketConnectionPointChangedMsgType : NotifyMsgType(29, "SocketConnectionPointChangedMsgType")

    public object StareNotifyMsgType : NotifyMsgType(30, "StareNotifyMsgType")

    public object SpStockDeliverNotifyMsgType : NotifyMsgType(31, "SpStockDeliverNotifyMsgType")

    public object StockLoginErrorNotifyMsgType : NotifyMsgType(32, "StockLoginErrorNotifyMsgType")

    public object StatisticsBfAfMsgType : NotifyMsgType(33, "StatisticsBfAfMsgType")

    public object OrderBookerFullBfAfMsgType : NotifyMsgType(34, "OrderBookerFullBfAfMsgType")

    public object MCMsgNotifyMsgType : NotifyMsgType(35, "MCMsgNotifyMsgType")

    public object TradeTickerBfMsgType : NotifyMsgType(36, "TradeTickerBfMsgType")
    public object TradeTickerAfMsgType : NotifyMsgType(37, "TradeTickerAfMsgType")
    public object OrderDepthBookerFullMsgType : NotifyMsgType(38, "OrderDepthBookerFullMsgType")

    public object HqPermissionChangeNotifyMsgType : NotifyMsgType(39, "HqPermissionChangeNotifyMsgType")

    public object ShortSellingChangedNotifyMsgType : NotifyMsgType(40, "ShortSellingChangedNotifyMsgType")

    public object HqGeneralDataNotifyMsgType : NotifyMsgType(41, "HqGeneralDataNotifyMsgType")

    public object TradeTickerBatchMsgType : NotifyMsgType(42, "TradeTickerBatchMsgType")

    public object HqPermissionSwitchNotifyMsgType : NotifyMsgType(43, "HqPermissionSwitchNotifyMsgType")

    public object QuoteStatementSignedNotifyMsgType : NotifyMsgType(44, "QuoteStatementSignedNotifyMsgType")

    public object TradeTickerBfBatchMsgType : NotifyMsgType(45, "TradeTickerBfBatchMsgType")
    public object TradeTickerAfBatchMsgType : NotifyMsgType(46, "TradeTickerAfBatchMsgType")
    public object TradeTickerPreIpoBatchMsgType : NotifyMsgType(47, "TradeTickerPreIpoBatchMsgType")

    public object BizNotifyMsgType : NotifyMsgType(48, "BizNotifyMsgType")

    /**
     * No object uses a number from 49 to 59, so fromValue(55) returns UnknownNotifyMsgType(55).
     */
    public object StatisticsOvernightMsgType : NotifyMsgType(60, "StatisticsOvernightMsgType")
    public object TradeTickerOvernightMsgType : NotifyMsgType(61, "TradeTickerOvernightMsgType")
    public object OrderBookerOvernightMsgType : NotifyMsgType(62, "OrderBookerOvernightMsgType")
    public object TradeTickerOvernightBatchMsgType : NotifyMsgType(63, "TradeTickerOvernightBatchMsgType")

    // A value that matches none of the known types; it carries no name.
    public class UnknownNotifyMsgType(value: Int) : NotifyMsgType(value)

    /**
     * The companion implements pbandk's enum companion interface. This is how the library turns
     * numbers and names into instances of this type.
     */
    public companion object : Message.Enum.Companion<NotifyMsgType> {
        /**
         * Matches the exact, case-sensitive name by a linear search over values. Unknown instances
         * are not in that list, so "UNRECOGNIZED" or any other name without a matching object
         * throws IllegalArgumentException.
         */
        override fun fromName(name: String): NotifyMsgType =
            values.firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("No NotifyMsgType with name: $name")

        /**
         * Unlike fromName, this lookup never throws. An unmatched number, such as 49 or a negative
         * one, yields a fresh UnknownNotifyMsgType that keeps the number. For example,
         * fromValue(62) returns OrderBookerOvernightMsgType, while fromValue(64) returns
         * UnknownNotifyMsgType(64).
         */
        override fun fromValue(value: Int): NotifyMsgType =
            values.firstOrNull { it.value == value } ?: UnknownNotifyMsgType(value)

        /**
         * Holds all 53 named objects in ascending number order, and both lookups scan it from the
         * start. Kotlin's default lazy builds the list once, on first access, with synchronized
         * initialization, rather than when the companion itself is initialized.
         */
        public val values: List<NotifyMsgType> by lazy {
            listOf(
                StatisticsMsgType, ToQueryBasicMsgType,
                TradeTickerMsgType, OrderBookerMsgType, HqNoticeMsgType, HqLv2ChangeNotifyMsgType, StockFileUpdateNotifyMsgType, BrokerQueueMsgType,
                SocketServerIpChangedMsgType, OrderBookerFullMsgType, MemberOptionalStockChangedMsgType, MemberSessionKickedNotifyMsgType,
                StockDeliverNotifyMsgType, TradeLoginAuthTypeChangedMsgType, MemberDeviceChangedMsgType, StockRemindNotifyMsgType,
                StatisticsBeforeMsgType, OrderBookerFullBeforeMsgType, StatisticsAfterMsgType, OrderBookerFullAfterMsgType,
                StatisticsPreIpoMsgType, TradeTickerPreIpoMsgType, OrderBookerPreIpoFullMsgType, StockCondOrderMsgType, BrokerQueuePreIpoMsgType,
                OrderBookerPreIpoMsgType, HqClosedMsgType, StockRiskRemindNotifyMsgType, OrderBookerOneMsgType,
                SocketConnectionPointChangedMsgType, StareNotifyMsgType, SpStockDeliverNotifyMsgType, StockLoginErrorNotifyMsgType, StatisticsBfAfMsgType,
                OrderBookerFullBfAfMsgType, MCMsgNotifyMsgType, TradeTickerBfMsgType, TradeTickerAfMsgType, OrderDepthBookerFullMsgType,
                HqPermissionChangeNotifyMsgType, ShortSellingChangedNotifyMsgType, HqGeneralDataNotifyMsgType, TradeTickerBatchMsgType,
                HqPermissionSwitchNotifyMsgType, QuoteStatementSignedNotifyMsgType,
                TradeTickerBfBatchMsgType, TradeTickerAfBatchMsgType, TradeTickerPreIpoBatchMsgType,
                BizNotifyMsgType, StatisticsOvernightMsgType, TradeTickerOvernightMsgType, OrderBookerOvernightMsgType, TradeTickerOvernightBatchMsgType
            )
        }
    }
}
