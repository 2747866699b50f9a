package com.hs.kmp.baselib.logger

import com.hs.kmp.baselib.utils.getRandomUUID

/**
 * 链路追踪上下文
 *
 * 管理链路追踪 traceId 的生成。
 */
internal class TraceContext {
    internal companion object {
        /** 链路追踪 ID */
        private var traceId: String = ""

        /**
         * 生成并设置一个新的 traceId
         * 如果当前 traceId 已存在，则返回现有值
         */
        fun generateTraceId(): String {
            // Only the first call generates an id. Every later call returns that same value for
            // the life of the process.
            return traceId.ifEmpty {
                val newTraceId = getRandomUUID()
                traceId = newTraceId
                newTraceId
            }
        }
    }
}
