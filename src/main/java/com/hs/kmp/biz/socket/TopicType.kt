/*
 * Defines the fixed set of push subscription topics as a sealed hierarchy, each fixing an id, a
 * channel, a subscription parameter kind, the notify message types it accepts and the pbandk
 * companion used for its payload. Each topic also supplies a function that builds a MonitorBean
 * from a message, and, except StockDeliver, a function that turns a message into a ThrottleConfig,
 * usually keyed by stock code. Market-data topics throttle in one of three ways: Merge for
 * snapshots, Replace with a side predicate for order books and broker queues, and Full for tickers
 * and the platform topics. The companion lists the topics and resolves them by id or by notify
 * type, building both lookups lazily on first use.
 */
package com.hs.kmp.biz.socket

import com.hs.kmp.baselib.utils.getCurrentTimestamp
import com.hs.kmp.biz.socket.bean.MonitorBean
import com.hs.kmp.protos.push.protobuf.notify.BrokerQueueNotify
import com.hs.kmp.protos.push.protobuf.notify.HqGeneralDataNotify
import com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
import com.hs.kmp.protos.push.protobuf.notify.OrderBookFullNotify
import com.hs.kmp.protos.push.protobuf.notify.OrderBookNotify
import com.hs.kmp.protos.push.protobuf.notify.SpStockDeliverNotify
import com.hs.kmp.protos.push.protobuf.notify.StareNotify
import com.hs.kmp.protos.push.protobuf.notify.StatisticsNotify
import com.hs.kmp.protos.push.protobuf.notify.StockDeliverNotify
import com.hs.kmp.protos.push.protobuf.notify.TradeTickerNotify
import com.hs.kmp.protos.push.protobuf.response.GeneralPushMsgType
import com.hs.kmp.protos.push.protobuf.response.HqQueryVcmTirggerDataResponse
import pbandk.Message

/**
 * 推送订阅主题类型定义
 */
sealed abstract class TopicType {
    /**
     * Matched exactly by findById and copied into MonitorBean.topicId by every getMonitor here;
     * the topics in allValues all use distinct values.
     */
    abstract val id: String
    /**
     * Label only; nothing in this hierarchy looks a topic up by it.
     */
    abstract val description: String
    /**
     * Quote for the market-data topics, Platform for StockStare and StockDeliver.
     */
    abstract val channelType: ChannelType
    /**
     * Stock for every Quote topic here, Other for the two Platform topics.
     */
    abstract val subscribeParamType: SubscribeParamType
    /**
     * Every entry is mapped back to this topic by createNotifyTypeMap, so a type listed by two
     * topics would resolve to whichever comes later in allValues.
     */
    abstract val notifyMsgTypes: List<NotifyMsgType>
    /**
     * Single decoder for topics whose notify types all carry the same message; null by default,
     * and StockDeliver keeps that null because its two notify types carry different messages,
     * given instead by getNotifyPayloadTypes.
     */
    open fun getPayloadType(): Message.Companion<out Message>? {
        return null
    }

    /**
     * Decoder per notify type for a topic whose types carry different messages; null unless
     * overridden, which only StockDeliver does here.
     */
    open fun getNotifyPayloadTypes(): Map<NotifyMsgType, Message.Companion<out Message>>? {
        return null
    }

    /**
     * Returns a function rather than a bean: each call of that function reads getCurrentTimestamp,
     * so deviceRecTime reflects when the function is invoked, not when getMonitor was called.
     */
    abstract fun getMonitor(): (Message) -> MonitorBean
    /**
     * A null result means the topic gets no throttle config at all; StockDeliver is the only topic
     * here that returns null.
     */
    abstract fun getThrottleConfig(): ((Message) -> ThrottleConfig)?

    // 行情快照：StatisticsNotify
    data object Statistics : TopicType() {
        // Ids are strings compared with ==, so findById("11") finds this object but
        // findById("011") finds nothing.
        override val id = "11"
        override val description = "行情快照"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        // Both the regular and the pre-IPO snapshot types resolve to this object through
        // findByNotifyMsgType.
        override val notifyMsgTypes = listOf(
            NotifyMsgType.StatisticsMsgType,
            NotifyMsgType.StatisticsPreIpoMsgType,
        )
        override fun getPayloadType() = StatisticsNotify
        // Keyed per stock; a message that is not a StatisticsNotify gets an empty key, so all such
        // messages share one key. The Merge lambda takes new first and old second: if old is not a
        // StatisticsNotify it returns new, if new is not one it returns old unchanged, and
        // otherwise it returns old + new, pbandk's plus, which merges new onto old.
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? StatisticsNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Merge { new, old ->
                    if (old !is StatisticsNotify) {
                        new
                    } else if (new !is StatisticsNotify) {
                        old
                    } else {
                        old + new
                    }
                }
            )
        }
        // Takes the three source timestamps and the stock code from the notify; for any other
        // message type those four stay null while deviceRecTime and topicId are still filled.
        override fun getMonitor() = { message: Message ->
            val notify = message as? StatisticsNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 买卖档推送：OrderBookNotify
    data object OrderBooker : TopicType() {
        override val id = "15"
        override val description = "买卖档推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * The regular and pre-IPO order book types resolve here; OrderBookerOne uses the same
         * payload message but its own notify type.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.OrderBookerMsgType,
            NotifyMsgType.OrderBookerPreIpoMsgType,
        )
        override fun getPayloadType() = OrderBookNotify
        /**
         * Replace receives a predicate rather than a merge: it is true only when both messages are
         * OrderBookNotify with equal side, so a bid update and an ask update of one stock never
         * match, while two updates of the same side do.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? OrderBookNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is OrderBookNotify && new is OrderBookNotify && old.side == new.side
                }
            )
        }
        /**
         * Same fields as the Statistics monitor, read from OrderBookNotify instead.
         */
        override fun getMonitor() = { message: Message ->
            val notify = message as? OrderBookNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 买卖档推送(订阅1档)：OrderBookNotify
    data object OrderBookerOne : TopicType() {
        override val id = "22"
        override val description = "买卖一档推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * One notify type only, so findByNotifyMsgType(OrderBookerOneMsgType) returns this object
         * and not OrderBooker, though both decode OrderBookNotify.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.OrderBookerOneMsgType,
        )
        override fun getPayloadType() = OrderBookNotify
        /**
         * Same per-stock key and side predicate as OrderBooker, with ThrottleConfig's default
         * interval.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? OrderBookNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is OrderBookNotify && new is OrderBookNotify && old.side == new.side
                }
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? OrderBookNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 买卖经纪推送：BrokerQueueNotify
    data object BrokerQueue : TopicType() {
        override val id = "16"
        override val description = "买卖经纪推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Regular and pre-IPO broker queue types both map to this topic.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.BrokerQueueMsgType,
            NotifyMsgType.BrokerQueuePreIpoMsgType,
        )
        override fun getPayloadType() = BrokerQueueNotify
        /**
         * BrokerQueueNotify is matched by side just as the order books are; any other message type
         * makes the predicate false and the key empty.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? BrokerQueueNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is BrokerQueueNotify && new is BrokerQueueNotify && old.side == new.side
                }
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? BrokerQueueNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 全量买卖盘(10档)：OrderBookFullNotify
    data object OrderBookerFull : TopicType() {
        override val id = "17"
        override val description = "全量买卖10档推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * The regular and pre-IPO full order book types; the before-and-after-hours and overnight
         * full books have their own topics with the same payload.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.OrderBookerFullMsgType,
            NotifyMsgType.OrderBookerPreIpoFullMsgType,
        )
        override fun getPayloadType() = OrderBookFullNotify
        /**
         * Unlike OrderBooker and OrderDepthBooker this passes interval = 125L instead of
         * ThrottleConfig's default, as OrderBookerBf and OrderBookerOverNight also do.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? OrderBookFullNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is OrderBookFullNotify && new is OrderBookFullNotify && old.side == new.side
                },
                interval = 125L
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? OrderBookFullNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 盘前买卖档推送：OrderBookFullNotify
    data object OrderBookerBf : TopicType() {
        override val id = "24"
        override val description = "盘前买卖档推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Its single notify type maps to this object; payload, key, side predicate and 125L
         * interval are the same as OrderBookerFull.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.OrderBookerFullBfAfMsgType,
        )
        override fun getPayloadType() = OrderBookFullNotify
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? OrderBookFullNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is OrderBookFullNotify && new is OrderBookFullNotify && old.side == new.side
                },
                interval = 125L
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? OrderBookFullNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 夜盘买卖档推送：OrderBookFullNotify
    data object OrderBookerOverNight : TopicType() {
        override val id = "36"
        override val description = "夜盘买卖档推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Only OrderBookerOvernightMsgType resolves here, separate from the day-session full book.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.OrderBookerOvernightMsgType,
        )
        override fun getPayloadType() = OrderBookFullNotify
        /**
         * Same side predicate and 125L interval as the other full order book topics.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? OrderBookFullNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is OrderBookFullNotify && new is OrderBookFullNotify && old.side == new.side
                },
                interval = 125L
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? OrderBookFullNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // TradeTickerBf  盘前推送(逐笔数据)：TradeTickerNotify
    data object TradeTickerBf : TopicType() {
        override val id = "25"
        override val description = "盘前逐笔推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Only the before-hours ticker type resolves here; the regular, after-hours and overnight
         * tickers each have their own topic.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.TradeTickerBfMsgType,
        )
        override fun getPayloadType() = TradeTickerNotify
        /**
         * Full is passed with no lambda, so this config supplies no merge rule and no match
         * predicate; only the per-stock key sets ticks apart.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? TradeTickerNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Full
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? TradeTickerNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 逐笔推送：TradeTickerNotify
    data object TradeTicker : TopicType() {
        override val id = "14"
        override val description = "逐笔推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Regular and pre-IPO ticker types both map here.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.TradeTickerMsgType,
            NotifyMsgType.TradeTickerPreIpoMsgType,
        )
        override fun getPayloadType() = TradeTickerNotify
        /**
         * Same Full handling as the other ticker topics; a message that is not a TradeTickerNotify
         * is keyed by the empty string.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? TradeTickerNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Full
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? TradeTickerNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // TradeTickerAf  盘后推送(逐笔数据)：TradeTickerNotify
    data object TradeTickerAf : TopicType() {
        override val id = "26"
        override val description = "盘后逐笔推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Only the after-hours ticker type resolves to this object.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.TradeTickerAfMsgType,
        )
        override fun getPayloadType() = TradeTickerNotify
        /**
         * Full handling keyed by stock code, as for TradeTicker.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? TradeTickerNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Full
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? TradeTickerNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // TradeTickerOverNight  夜盘推送(逐笔数据)：TradeTickerNotify
    data object TradeTickerOverNight : TopicType() {
        override val id = "37"
        override val description = "盘后逐笔推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Only the overnight ticker type resolves to this object.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.TradeTickerOvernightMsgType,
        )
        override fun getPayloadType() = TradeTickerNotify
        /**
         * Full handling keyed by stock code; the monitor below reads TradeTickerNotify as the
         * other ticker topics do.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? TradeTickerNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Full
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? TradeTickerNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // StatisticsBfAf 盘前盘后推送(统计快照)：StatisticsNotify
    data object StatisticsBfAf : TopicType() {
        override val id = "23"
        override val description = "盘前盘后快照推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * The before-and-after-hours snapshot type has its own topic, apart from Statistics.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.StatisticsBfAfMsgType,
        )
        override fun getPayloadType() = StatisticsNotify
        /**
         * Same Merge rule as Statistics: with old a StatisticsNotify and new some other message
         * the lambda returns old unchanged, and with both StatisticsNotify the result is old +
         * new.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? StatisticsNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Merge { new, old ->
                    if (old !is StatisticsNotify) {
                        new
                    } else if (new !is StatisticsNotify) {
                        old
                    } else {
                        old + new
                    }
                }
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? StatisticsNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // StatisticsOverNight 夜盘快照推送(统计快照)：StatisticsNotify
    data object StatisticsOverNight : TopicType() {
        override val id = "35"
        override val description = "夜盘快快照推送"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * Only the overnight snapshot type maps here.
         */
        override val notifyMsgTypes = listOf(
            NotifyMsgType.StatisticsOvernightMsgType,
        )
        override fun getPayloadType() = StatisticsNotify
        /**
         * Merge rule identical to Statistics and StatisticsBfAf, keyed by stock code.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? StatisticsNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Merge { new, old ->
                    if (old !is StatisticsNotify) {
                        new
                    } else if (new !is StatisticsNotify) {
                        old
                    } else {
                        old + new
                    }
                }
            )
        }
        override fun getMonitor() = { message: Message ->
            val notify = message as? StatisticsNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    // 盯盘异动通知：StareNotify
    data object StockStare : TopicType() {
        /**
         * Lets the object be called like a function; since handle ignores its argument, every call
         * returns null.
         */
        operator fun invoke(message: Message): Nothing? = handle(message)

        // 消息暂不处理，返回 null
        private val handle: (Message) -> Nothing? = { null }

        override val id = "4"
        override val description = "盯盘异动通知"
        override val channelType = ChannelType.Platform
        override val subscribeParamType = SubscribeParamType.Other
        /**
         * One Platform notify type, decoded as StareNotify.
         */
        override val notifyMsgTypes = listOf(NotifyMsgType.StareNotifyMsgType)
        override fun getPayloadType() = StareNotify
        /**
         * The message is ignored, so sourceTime, sourceRecvTime, sourcePushTime and code are
         * always null and only deviceRecTime and topicId carry values.
         */
        override fun getMonitor(): (Message) -> MonitorBean = { _: Message ->
            MonitorBean(
                sourceTime = null,
                sourceRecvTime = null,
                sourcePushTime = null,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = null
            )
        }
        /**
         * The key comes from securityCode rather than stockCode, with Full handling; a message
         * that is not a StareNotify yields an empty key.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? StareNotify)?.securityCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Full
            )
        }
    }

    // 股票成交回报通知推送：StockDeliverNotify、SpStockDeliverNotify
    data object StockDeliver : TopicType() {
        /**
         * Like StockStare, calling the object returns null for any message.
         */
        operator fun invoke(message: Message): Nothing? = handle(message)

        // 消息暂不处理，返回 null
        private val handle: (Message) -> Nothing? = { null }

        override val id = "21"
        override val description = "股票成交回报通知"
        override val channelType = ChannelType.Platform
        override val subscribeParamType = SubscribeParamType.Other
        override val notifyMsgTypes =
            listOf(
                NotifyMsgType.StockDeliverNotifyMsgType,
                NotifyMsgType.SpStockDeliverNotifyMsgType
            )
        /**
         * Picks the decoder by notify type: StockDeliverNotifyMsgType gives StockDeliverNotify and
         * SpStockDeliverNotifyMsgType gives SpStockDeliverNotify; a new map is built on every
         * call, and getPayloadType stays null for this topic.
         */
        override fun getNotifyPayloadTypes(): Map<NotifyMsgType, Message.Companion<out Message>> {
            return mapOf(
                NotifyMsgType.StockDeliverNotifyMsgType to StockDeliverNotify,
                NotifyMsgType.SpStockDeliverNotifyMsgType to SpStockDeliverNotify,
            )
        }
        /**
         * Records only the device receive time and topic id, as StockStare does.
         */
        override fun getMonitor(): (Message) -> MonitorBean = { _: Message ->
            MonitorBean(
                sourceTime = null,
                sourceRecvTime = null,
                sourcePushTime = null,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = null
            )
        }
        // 成交回报不做节流
        override fun getThrottleConfig(): Nothing? = null
    }

    // 行情通用业务数据推送(港股冷静期)：HqGeneralDataNotify
    data object HqCommonBizData : TopicType() {
        /**
         * Calling the object returns null for any message, as for StockStare and StockDeliver.
         */
        operator fun invoke(message: Message): Nothing? = handle(message)

        // 消息暂不处理，返回 null
        private val handle: (Message) -> Nothing? = { null }

        override val id = "41"
        override val description = "港股冷静期"
        override val channelType = ChannelType.Quote
        /**
         * Although a Quote topic keyed per stock, its payload is a general wrapper rather than a
         * per-stock notify.
         */
        override val subscribeParamType = SubscribeParamType.Stock
        override val notifyMsgTypes = listOf(
            NotifyMsgType.HqGeneralDataNotifyMsgType,
        )
        override fun getPayloadType() = HqGeneralDataNotify
        /**
         * Builds the key as "<generalPushMsgType value>_<security code>": for a message whose type
         * value is 7 carrying a VCM trigger response with code 00700 the key is 7_00700, for any
         * other general type it is 7_ with nothing after the underscore, and a message that is not
         * an HqGeneralDataNotify gets an empty key.
         */
        override fun getThrottleConfig() = { message: Message ->
            val notify = message as? HqGeneralDataNotify
            val key = notify?.let {
                val hikSeq = it.generalPushMsgType.value
                // The payload is unpacked only for HqVcmTriggerDataType; a missing payload,
                // another type or a failed unpack all leave the code part empty.
                val msgType = it.payload?.let { payload ->
                    when (it.generalPushMsgType) {
                        GeneralPushMsgType.HqVcmTriggerDataType -> {
                            payload.unpackOrNull(HqQueryVcmTirggerDataResponse)?.securityCode
                        }
                        else -> null
                    }
                }.orEmpty()
                "${hikSeq}_${msgType}"
            }.orEmpty()
            ThrottleConfig(
                key = key,
                dataHandleType = DataHandleType.Full,
            )
        }
        /**
         * Like the Platform topics, records only the device receive time and topic id.
         */
        override fun getMonitor(): (Message) -> MonitorBean = { _: Message ->
            MonitorBean(
                sourceTime = null,
                sourceRecvTime = null,
                sourcePushTime = null,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = null
            )
        }
    }

    // 深度摆盘：OrderBookFullNotify
    data class OrderDepthBooker(
        override val id: String = "OrderDepthBookerDefault",
    ) : TopicType() {
        /**
         * As a data class, instances compare by id, so two with different ids are distinct topics;
         * allValues holds only the default-id instance, so findById finds no other.
         */
        override val description = "深度摆盘"
        override val channelType = ChannelType.Quote
        override val subscribeParamType = SubscribeParamType.Stock
        /**
         * OrderDepthBookerFullMsgType resolves to the default instance held in allValues.
         */
        override val notifyMsgTypes = listOf(NotifyMsgType.OrderDepthBookerFullMsgType)
        override fun getPayloadType() = OrderBookFullNotify
        /**
         * Same OrderBookFullNotify payload and side predicate as OrderBookerFull, but no interval
         * override, so ThrottleConfig's default applies.
         */
        override fun getThrottleConfig() = { message: Message ->
            val sCode = (message as? OrderBookFullNotify)?.stockCode
            ThrottleConfig(
                key = sCode.orEmpty(),
                dataHandleType = DataHandleType.Replace { old, new ->
                    old is OrderBookFullNotify && new is OrderBookFullNotify && old.side == new.side
                }
            )
        }
        /**
         * Stamps topicId with this instance's id, so instances with different ids produce beans
         * that differ in topicId.
         */
        override fun getMonitor() = { message: Message ->
            val notify = message as? OrderBookFullNotify
            MonitorBean(
                sourceTime = notify?.sourceTime,
                sourceRecvTime = notify?.sourceRecvTime,
                sourcePushTime = notify?.sourcePushTime,
                deviceRecTime = getCurrentTimestamp(),
                topicId = id,
                code = notify?.stockCode
            )
        }
    }

    companion object {
        /**
         * Built on first access; holds the data objects plus one OrderDepthBooker with the default
         * id.
         */
        val allValues: List<TopicType> by lazy { createTopicList() }
        /**
         * Reads allValues, so building this map also builds the topic list if it is not built yet.
         */
        private val typeMap: Map<NotifyMsgType, TopicType> by lazy { createNotifyTypeMap() }

        /**
         * Linear scan in list order returning the first topic with an equal id, or null when none
         * matches.
         */
        fun findById(id: String): TopicType? = allValues.firstOrNull { it.id == id }

        /**
         * A single map lookup; null when no topic lists the given type.
         */
        fun findByNotifyMsgType(notifyMsgType: NotifyMsgType): TopicType? = typeMap[notifyMsgType]

        /**
         * List order sets findById's search order and which topic toMap keeps if two ever listed
         * the same notify type; in this list no id and no notify type repeats.
         */
        private fun createTopicList(): List<TopicType> = listOf(
            Statistics, // 行情快照：StatisticsNotify
            OrderBooker,  // 买卖档推送：OrderBookNotify
            OrderBookerOne,  // 买卖档推送(订阅1档)：OrderBookNotify
            BrokerQueue,  // 买卖经纪推送：BrokerQueueNotify
            OrderBookerFull,  // 全量买卖盘(10档)：OrderBookFullNotify
            StatisticsBfAf,  // 盘前盘后快照推送：StatisticsNotify
            OrderBookerBf,  // 盘前买卖档推送：OrderBookFullNotify
            TradeTicker,  // 逐笔推送
            TradeTickerBf,  // 盘前逐笔推送
            TradeTickerAf,  // 盘后逐笔推送：TradeTickerNotify
            HqCommonBizData,  // 港股冷静期：HqGeneralDataNotify
            StockStare, // 盯盘异动通知：StareNotify
            StockDeliver, // 股票成交回报通知推送：StockDeliverNotify
            StatisticsOverNight,   // 夜盘快快照推送(统计快照)：StatisticsNotify
            TradeTickerOverNight,   // 夜盘逐笔推送(逐笔数据)：TradeTickerNotify
            OrderBookerOverNight,   // 夜盘买卖档推送：OrderBookFullNotify
            OrderDepthBooker(),  // 深度摆盘
        )

        /**
         * Pairs every listed notify type with its topic; toMap keeps the last pair for a repeated
         * key, so a type listed by the topics at positions 2 and 5 would map to the one at 5.
         */
        private fun createNotifyTypeMap(): Map<NotifyMsgType, TopicType> =
            allValues.flatMap { tt -> tt.notifyMsgTypes.map { it to tt } }.toMap()
    }
}
