/*
 * Maps push notification message types onto a fixed set of notify categories, each with a string
 * id and the protobuf companion used to decode its payload. The companion builds a reverse lookup
 * from every listed NotifyMsgType to its category on first use. Callers then resolve an incoming
 * message type with findByNotifyMsgType.
 */
package com.hs.kmp.biz.socket

import com.hs.kmp.protos.push.protobuf.notify.BizNotify
import com.hs.kmp.protos.push.protobuf.notify.HqPermissionChangeNotify
import com.hs.kmp.protos.push.protobuf.notify.NotifyMsgType
import com.hs.kmp.protos.push.protobuf.notify.SocketServerIpChangedNotify
import com.hs.kmp.protos.push.protobuf.notify.StockRiskRemindNotify
import com.hs.kmp.protos.push.protobuf.notify.ToQueryBasicNotify
import pbandk.Message

sealed class NotifyType {
    abstract val id: String
    abstract val notifyMsgTypes: List<NotifyMsgType>
    /**
     * Companion of the payload message type; null means the category carries no payload type here,
     * as with HqLv2Changed.
     */
    abstract val notifyPayloadType: Message.Companion<out Message>?

    data object Biz : NotifyType() {
        override val id: String = "0"
        override val notifyMsgTypes: List<NotifyMsgType> = listOf(NotifyMsgType.BizNotifyMsgType)
        override val notifyPayloadType: Message.Companion<out Message> = BizNotify
    }

    data object ToQueryBasic : NotifyType() {
        override val id: String = "1"
        override val notifyMsgTypes: List<NotifyMsgType> = listOf(NotifyMsgType.ToQueryBasicMsgType)
        override val notifyPayloadType: Message.Companion<out Message> = ToQueryBasicNotify
    }

    /**
     * Two message types map to this one category, and both are decoded with the
     * SocketServerIpChangedNotify companion.
     */
    data object ConnectionPointChanged : NotifyType() {
        override val id: String = "2"
        override val notifyMsgTypes: List<NotifyMsgType> =
            listOf(
                NotifyMsgType.SocketServerIpChangedMsgType,
                NotifyMsgType.SocketConnectionPointChangedMsgType
            )
        override val notifyPayloadType: Message.Companion<out Message> = SocketServerIpChangedNotify
    }

    data object HqLv2Changed : NotifyType() {
        override val id: String = "3"
        override val notifyMsgTypes: List<NotifyMsgType> = listOf(NotifyMsgType.HqLv2ChangeNotifyMsgType)
        override val notifyPayloadType: Message.Companion<out Message>? = null
    }

    data object HqPermissionChanged : NotifyType() {
        override val id: String = "4"
        override val notifyMsgTypes: List<NotifyMsgType> = listOf(NotifyMsgType.HqPermissionChangeNotifyMsgType)
        override val notifyPayloadType: Message.Companion<out Message> = HqPermissionChangeNotify
    }

    data object StockRiskRemind : NotifyType() {
        override val id: String = "5"
        override val notifyMsgTypes: List<NotifyMsgType> = listOf(NotifyMsgType.StockRiskRemindNotifyMsgType)
        override val notifyPayloadType: Message.Companion<out Message> = StockRiskRemindNotify
    }

    companion object {
        /**
         * Built from allValues on first access; if the same NotifyMsgType were listed under two
         * categories, toMap would keep the one that comes later in allTypes order.
         */
        private val typesMap by lazy {
            allValues
                .flatMap { type ->
                    type.notifyMsgTypes.map { it to type }
                }
                .toMap()
        }

        /**
         * Every subclass is listed by hand here. A category left out gets no entries in typesMap,
         * and findByNotifyMsgType returns null for its message types.
         */
        private val allTypes by lazy {
            listOf(
                Biz,
                ToQueryBasic,
                ConnectionPointChanged,
                HqLv2Changed,
                HqPermissionChanged,
                StockRiskRemind
            )
        }

        val allValues: List<NotifyType>
            get() = allTypes

        /**
         * Returns null for any message type that no category lists.
         */
        fun findByNotifyMsgType(notifyMsgType: NotifyMsgType): NotifyType? {
            return typesMap[notifyMsgType]
        }
    }
}
