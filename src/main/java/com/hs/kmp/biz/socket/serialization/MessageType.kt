package com.hs.kmp.biz.socket.serialization

// 协议类型枚举
enum class MessageType {
    /**
     * Ordinals are the 4-bit wire type, so their order must not change.
     */
    HEARTBEAT,   // 心跳包
    REQUEST,     // 请求包
    RESPONSE,    // 响应包
    NOTIFY,      // 通知包
    UNKNOWN
}
