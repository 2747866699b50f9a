package com.hs.kmp.biz.socket

import pbandk.Message

/**
 * 数据处理策略类型。
 */
sealed class DataHandleType {


    /**
     * 全量推送
     */
    data object Full : DataHandleType()

    /**
     * 替换策略，可选地带一个判定谓词。
     *
     * @param predicate 判定谓词，参数为 `(newEvent, historyEvent?)`。
     */
    data class Replace(
        val predicate: ((newEvent: Message, historyEvent: Message?) -> Boolean)? = null,
    ) : DataHandleType()

    /**
     * 合并策略：自定义合并逻辑将新旧推送数据融合为单个 [Message]。
     *
     * @param method 合并函数，参数为 `(newEvent, historyEvent?) -> mergedResult`。
     */
    data class Merge(val method: (newEvent: Message, historyEvent: Message?) -> Message) :
        DataHandleType()

}
