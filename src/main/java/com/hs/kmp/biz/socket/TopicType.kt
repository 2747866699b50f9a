package com.hs.kmp.biz.socket

import pbandk.Message

object TopicType {
    data object HqCommonBizData {
        /**
         * The Nothing? return type means these handlers can only ever yield null.
         */
        operator fun invoke(message: Message): Nothing? = handle(message)

        // 消息暂不处理，返回 null
        private val handle: (Message) -> Nothing? = { null }
    }

    data object StockDeliver {
        operator fun invoke(message: Message): Nothing? = handle(message)

        // 消息暂不处理，返回 null
        private val handle: (Message) -> Nothing? = { null }
    }

    data object StockStare {
        operator fun invoke(message: Message): Nothing? = handle(message)

        // 消息暂不处理，返回 null
        private val handle: (Message) -> Nothing? = { null }
    }
}
