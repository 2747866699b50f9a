package com.hs.kmp.biz.socket

/**
 * 断开连接的原因。
 */
enum class DisconnectReason {
    /**
     * 用户主动断开连接。
     */
    User,

    /**
     * 服务器断开连接。
     */
    Server,
}
