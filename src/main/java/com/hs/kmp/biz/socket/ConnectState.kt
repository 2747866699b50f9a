package com.hs.kmp.biz.socket

/**
 * 表示连接的状态。
 */
enum class ConnectState {
    /**
     * 未连接
     */
    Disconnected,

    /**
     * 正在连接
     */
    Connecting,

    /**
     * 已连接
     */
    Connected,
}
